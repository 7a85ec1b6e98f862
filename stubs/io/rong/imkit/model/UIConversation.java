// Stand-in for the RongCloud IM kit: an item of its conversation list (ConversationListView).
package io.rong.imkit.model;

/**
 * 会话列表里的一项。
 */
public class UIConversation {
	/**
	 * Carries only the target id; the kit's item also holds the conversation type, title and
	 * unread count.
	 */
	private final String targetId;

	public UIConversation(String targetId) {
		this.targetId = targetId;
	}

	public String getConversationTargetId() {
		return targetId;
	}
}
