// Stand-in for the RongCloud IM library: an in-process chat service.
package io.rong.imlib.model;

/**
 * 消息内容；extra 是随消息带给对方的附加文字。
 */
public abstract class MessageContent {
	private String extra;

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getExtra() {
		return extra;
	}
}
