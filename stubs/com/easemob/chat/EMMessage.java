// Stand-in for the EaseMob chat SDK: an in-process chat service.
package com.easemob.chat;

import java.util.UUID;

/**
 * 一条聊天消息。发出的消息 from 是当前用户，收到的消息 to 是当前用户。
 */
public class EMMessage {
	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE
	}

	public enum Direct {
		SEND, RECEIVE
	}

	private final Type type;
	private final Direct direct;
	private String from;
	private String to;
	private String msgId = UUID.randomUUID().toString();
	private long msgTime = System.currentTimeMillis();
	private MessageBody body;
	boolean unread;

	private EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
	}

	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(type, Direct.SEND);
		message.from = EMChatManager.getInstance().getCurrentUser();
		return message;
	}

	public static EMMessage createReceiveMessage(Type type) {
		EMMessage message = new EMMessage(type, Direct.RECEIVE);
		message.to = EMChatManager.getInstance().getCurrentUser();
		message.unread = true;
		return message;
	}

	/**
	 * 接收方
	 */
	public void setReceipt(String to) {
		this.to = to;
	}

	public String getTo() {
		return to;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getFrom() {
		return from;
	}

	public void setAttribute(String name, boolean value) {
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public Type getType() {
		return type;
	}

	public Direct getDirect() {
		return direct;
	}

	/**
	 * 会话的对方
	 */
	String getPeer() {
		return direct == Direct.SEND ? to : from;
	}

	/**
	 * 对方收到的那一份：同一 msgId 和内容，未读。
	 */
	EMMessage deliveredCopy() {
		EMMessage copy = new EMMessage(type, Direct.RECEIVE);
		copy.from = from;
		copy.to = to;
		copy.msgId = msgId;
		copy.msgTime = msgTime;
		copy.body = body;
		copy.unread = true;
		return copy;
	}
}
