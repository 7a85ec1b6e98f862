// Stand-in for the RongCloud IM library: an in-process chat service.
package io.rong.imlib.model;

/**
 * 一条消息；id 在本进程内唯一。
 */
public class Message {
	private static int nextMessageId = 1;
	private final int messageId;
	private final String senderUserId;
	private final MessageContent content;

	public Message(String senderUserId, MessageContent content) {
		synchronized (Message.class) {
			messageId = nextMessageId++;
		}
		this.senderUserId = senderUserId;
		this.content = content;
	}

	public int getMessageId() {
		return messageId;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public MessageContent getContent() {
		return content;
	}
}
