/*
 * Holds one record as a Serializable bean mixing string fields with int fields, exposed through
 * plain getters and setters. The int fields type, page, alignment, anonymous, wordtype and
 * ordertype start at 0 when never set, while the string fields start as null. getTime runs the
 * stored time through AppUtils' convertPmTime and keeps the result in the field, and toString
 * builds a one-line dump of most fields.
 */
package com.quavanor.bean;

import com.quavanor.util.AppUtils;

import java.io.Serializable;

/**
 * Every field is a String or an int, both serializable, so default Java serialization writes the
 * whole state; with no declared serialVersionUID, Java derives one from the class structure, so
 * adding or removing fields changes it.
 */
public class Express_bean implements Serializable {
    // 我的快递
    private String id;
    private String usercardsimg;
    private String headimgurl;
    private String nickheadimgurl;
    private String name;
    private String nickname;
    private String content;
    private String time;
    private String address;
    /**
     * An int, so a value never set reads as 0, never null.
     */
    private int type;
    private int page;
    private int alignment;
    private int anonymous;
    private int wordtype;
    private String imname;
    private String orderid;
    /**
     * Also an int defaulting to 0, unlike orderid above, which is a string.
     */
    private int ordertype;
    private String friend_id;
    private String read;
    private String url;

    public String getAddress() {
        return address;
    }

    public int getAlignment() {
        return alignment;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public String getContent() {
        return content;
    }

    public String getFriend_id() {
        return friend_id;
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

    public String getName() {
        return name;
    }

    public String getNickheadimgurl() {
        return nickheadimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOrderid() {
        return orderid;
    }

    public int getOrdertype() {
        return ordertype;
    }

    public int getPage() {
        return page;
    }

    public String getRead() {
        return read;
    }

    public String getTime() {
        // Converts the field's current value, which after an earlier call is that call's output
        // rather than the text setTime stored.
        String time = AppUtils.getInstance().convertPmTime(this.time);
        // Storing the result here is also what toString shows afterwards, since toString reads the
        // field directly.
        this.time = time;
        return this.time;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUsercardsimg() {
        return usercardsimg;
    }

    public int getWordtype() {
        return wordtype;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setNickheadimgurl(String nickheadimgurl) {
        this.nickheadimgurl = nickheadimgurl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setOrdertype(int ordertype) {
        this.ordertype = ordertype;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRead(String read) {
        this.read = read;
    }

    /**
     * Stores the text as given; conversion waits for getTime.
     */
    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUsercardsimg(String usercardsimg) {
        this.usercardsimg = usercardsimg;
    }

    public void setWordtype(int wordtype) {
        this.wordtype = wordtype;
    }

    @Override
    public String toString() {
        // Reads time straight from the field, so it shows the raw value before any getTime call
        // and the converted one after; imname, friend_id and url are not included.
        return "Express_bean [id=" + id + ", usercardsimg=" + usercardsimg
                + ", headimgurl=" + headimgurl + ", nickheadimgurl="
                + nickheadimgurl + ", name=" + name + ", nickname=" + nickname
                + ", content=" + content + ", time=" + time + ", address="
                + address + ", type=" + type + ", page=" + page
                + ", alignment=" + alignment + ", anonymous=" + anonymous
                + ", wordtype=" + wordtype + ", orderid=" + orderid
                + ", ordertype=" + ordertype + ", read=" + read + "]";
    }
}
