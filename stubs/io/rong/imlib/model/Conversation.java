// Stand-in for the RongCloud IM library: an in-process chat service.
package io.rong.imlib.model;

public class Conversation {
	public enum ConversationType {
		PRIVATE, CUSTOMER_SERVICE
	}
}
