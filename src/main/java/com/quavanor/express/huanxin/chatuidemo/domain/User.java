package com.quavanor.express.huanxin.chatuidemo.domain;

/**
 * 环信好友：用户名、昵称和分组用的首字母 header
 */
public class User {
	/**
	 * username is the primary key when ContactDbHelper saves contacts.
	 */
	private String username;
	private String nick;
	private String header;

	public String getUsername() {
		return username;
	}
	public String getNick() {
		return nick;
	}
	public String getHeader() {
		return header;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public void setHeader(String header) {
		this.header = header;
	}
}
