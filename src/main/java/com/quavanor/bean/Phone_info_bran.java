/*
 * Holds one contact entry as eight string fields: mobile, head image URI, nickname, friend id,
 * type, friend flag, and a blog name and id, each with a getter and setter that store or return it
 * unchanged.
 */
package com.quavanor.bean;

public class Phone_info_bran {
	private String mobile;
	private String headImgUri;
	private String nickname;
	private String friendId;
	private String type;
	/**
	 * isFriend is a String here, whereas Users keeps its isFriend as a boolean, so reading it here
	 * gives text rather than true or false.
	 */
	private String isFriend;
	private String blog_name;
	private String blog_id;
	
	public String getBlog_id() {
		return blog_id;
	}
	public String getBlog_name() {
		return blog_name;
	}
	public String getFriendId() {
		return friendId;
	}
	public String getHeadImgUri() {
		return headImgUri;
	}
	public String getIsFriend() {
		return isFriend;
	}
	public String getMobile() {
		return mobile;
	}
	public String getNickname() {
		return nickname;
	}
	public String getType() {
		return type;
	}
	public void setBlog_id(String blog_id) {
		this.blog_id = blog_id;
	}
	public void setBlog_name(String blog_name) {
		this.blog_name = blog_name;
	}
	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}
	public void setHeadImgUri(String headImgUri) {
		this.headImgUri = headImgUri;
	}
	public void setIsFriend(String isFriend) {
		this.isFriend = isFriend;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setType(String type) {
		this.type = type;
	}
}
