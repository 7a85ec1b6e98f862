/*
 * Serializable user profile with twenty-six fields, all strings except the boolean isFriend, each
 * exposed by a getter and setter that store or return it unchanged. Times such as add_time,
 * login_time and blogtime and counts such as integral and bbCardCount stay as raw strings with no
 * parsing, unlike Film_Order_bean.setFeatureTime, which reformats its timestamp. No toString is
 * defined, so printing a Users gives Object's default class name and hash text instead of field
 * values.
 */
package com.quavanor.bean;

import java.io.Serializable;

/**
 * No field is transient, so Java serialization writes every field, pwd and the token fields
 * included.
 */
public class Users implements Serializable{
	private String id;
	private String nickname;
	private String imname;
	private String token;
	private String headimgurl;
	private String cityname;
	private String cityid;
	private String add_time;
	private String login_time;
	private String status;
	private String unionid;
	private String mobile;
	private String pwd;
	private String ry_id;
	private String biaobaiId;
	private String ry_token;
	/**
	 * The only non-String field; it reads false when never set.
	 */
	private boolean isFriend;
	private String blogid;
	private String blogname;
	private String integral;
	private String bbCardCount;
	private String deletesystem;
	private String wxname;
	private String blogtime;
	private String code;
	private String blogtoken;

	public String getAdd_time() {
		return add_time;
	}
	public String getBbCardCount() {
		return bbCardCount;
	}
	public String getBiaobaiId() {
		return biaobaiId;
	}
	public String getBlogid() {
		return blogid;
	}
	public String getBlogname() {
		return blogname;
	}
	public String getBlogtime() {
		return blogtime;
	}
	public String getBlogtoken() {
		return blogtoken;
	}
	public String getCityid() {
		return cityid;
	}
	public String getCityname() {
		return cityname;
	}
	public String getCode() {
		return code;
	}
	public String getDeletesystem() {
		return deletesystem;
	}
	public String getHeadimgurl() {
		return headimgurl;
	}
	public String getId() {
		return id;
	}
	public String getImname() {
		return imname;
	}
	public String getIntegral() {
		return integral;
	}
	public String getLogin_time(){
		return login_time;
	}
	public String getMobile() {
		return mobile;
	}
	public String getNickname() {
		return nickname;
	}
	public String getPwd() {
		return pwd;
	}
	public String getRy_id() {
		return ry_id;
	}
	public String getRy_token() {
		return ry_token;
	}
	public String getStatus() {
		return status;
	}
	public String getToken() {
		return token;
	}
	public String getUnionid() {
		return unionid;
	}
	public String getWxname() {
		return wxname;
	}
	/**
	 * Named isFriend and setFriend, so JavaBean introspection sees a boolean property called
	 * friend, not isFriend.
	 */
	public boolean isFriend(){
		return isFriend;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public void setBbCardCount(String bbCardCount) {
		this.bbCardCount = bbCardCount;
	}
	public void setBiaobaiId(String biaobaiId) {
		this.biaobaiId = biaobaiId;
	}
	public void setBlogid(String blogid) {
		this.blogid = blogid;
	}
	public void setBlogname(String blogname) {
		this.blogname = blogname;
	}
	public void setBlogtime(String blogtime) {
		this.blogtime = blogtime;
	}
	public void setBlogtoken(String blogtoken) {
		this.blogtoken = blogtoken;
	}
	public void setCityid(String cityid) {
		this.cityid = cityid;
	}
	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setDeletesystem(String deletesystem) {
		this.deletesystem = deletesystem;
	}
	/**
	 * Pairs with isFriend above; the parameter shares the field's name, so this.isFriend is needed
	 * to reach the field.
	 */
	public void setFriend(boolean isFriend){
		this.isFriend = isFriend;
	}
	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setImname(String imname) {
		this.imname = imname;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public void setLogin_time(String login_time){
		this.login_time = login_time;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public void setRy_id(String ry_id) {
		this.ry_id = ry_id;
	}
	public void setRy_token(String ry_token) {
		this.ry_token = ry_token;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}
	public void setWxname(String wxname){
		this.wxname = wxname;
	}
}
