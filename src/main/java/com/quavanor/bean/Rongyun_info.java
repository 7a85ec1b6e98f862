/*
 * Holds a head image URL, nickname and ry_id as strings, with getters, setters and a toString
 * listing all three.
 */
package com.quavanor.bean;

public class Rongyun_info {
	
	private String headimgurl;
	private String nickname;
	/**
	 * Same field name and type as ry_id in Users.
	 */
	private String ry_id;
	
	public String getHeadimgurl() {
		return headimgurl;
	}
	public String getNickname() {
		return nickname;
	}
	public String getRy_id() {
		return ry_id;
	}
	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setRy_id(String ry_id) {
		this.ry_id = ry_id;
	}
	@Override
	public String toString() {
		return "Rongyun_info [ headimgurl=" + headimgurl + ", nickname="
				+ nickname + ", ry_id=" + ry_id + "]";
	}
}
