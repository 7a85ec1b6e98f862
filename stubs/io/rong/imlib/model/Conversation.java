// Stand-in for the RongCloud IM library: an in-process chat service.
package io.rong.imlib.model;

/**
 * 会话列表里的一个会话：类型、对方 id、最后一条消息和未读数。
 */
public class Conversation {
	private final ConversationType conversationType;
	private final String targetId;
	private final Message latestMessage;
	private final int unreadMessageCount;

	public Conversation(ConversationType conversationType, String targetId, Message latestMessage, int unreadMessageCount) {
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.latestMessage = latestMessage;
		this.unreadMessageCount = unreadMessageCount;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public Message getLatestMessage() {
		return latestMessage;
	}

	public int getUnreadMessageCount() {
		return unreadMessageCount;
	}

	public enum ConversationType {
		/**
		 * Only two types in this stub; the library also has group, discussion, chat room and
		 * system conversations.
		 */
		PRIVATE, CUSTOMER_SERVICE
	}
}
