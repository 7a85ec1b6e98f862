/*
 * Holds one record of string fields with plain getters and setters, and nothing is validated or
 * copied. Three getters, for alignment, page and wordtype, report "0" when their field is null, so
 * callers of those three never get null. getTime differs from the rest: it runs the stored time
 * through AppUtils' convertPmTime and writes the result back into the field before returning it.
 */
package com.quavanor.bean;

import com.quavanor.util.AppUtils;

public class Bottle_bean {

    private String id;
    private String juid;
    private String address;
    private String read;
    private String status;
    private String ordertype;
    private String type;
    private String cards_status;
    private String usercardsimg;
    private String headimgurl;
    private String s_status;
    private String uid;
    private String j_status;
    private String name;
    /**
     * Left null until setAlignment runs; getAlignment masks that null, but an empty string is kept
     * and returned as is.
     */
    private String alignment;
    private String wordtype;
    /**
     * Raw text from setTime until the first getTime call; from then on it holds convertPmTime's
     * output, because getTime stores its result here.
     */
    private String time;
    private String pageurl;
    private String page;
    private String content;
    private String card_id;
    private String random;
    private String anonymous;
    private String orderid;

    public String getAddress() {
        return address;
    }

    public String getAlignment() {
        // Null becomes "0" and any other value, "" included, comes back unchanged: null gives "0",
        // "2" gives "2", "" gives "".
        return alignment==null?"0":alignment;
    }

    public String getAnonymous() {
        return anonymous;
    }

    public String getCard_id() {
        return card_id;
    }

    public String getCards_status() {
        return cards_status;
    }

    public String getContent() {
        return content;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getId() {
        return id;
    }

    public String getJ_status() {
        return j_status;
    }

    public String getJuid() {
        return juid;
    }

    public String getName() {
        return name;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public String getPage() {
        // Same rule as getAlignment: a page never set reads as "0".
        return page==null?"0":page;
    }

    public String getPageurl() {
        return pageurl;
    }

    public String getRandom() {
        return random;
    }

    public String getRead() {
        return read;
    }

    public String getS_status() {
        return s_status;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        // Converts whatever the field holds now, so a second call passes the first call's output
        // back through convertPmTime rather than the value setTime stored.
        String time = AppUtils.getInstance().convertPmTime(this.time);
        // Writing back changes the bean itself, so the value setTime stored is no longer held
        // after this line.
        this.time = time;
        return this.time;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUsercardsimg() {
        return usercardsimg;
    }

    public String getWordtype() {
        // Null becomes "0" here too, matching getAlignment and getPage.
        return wordtype==null?"0":wordtype;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAlignment(String align) {
        this.alignment = align;
    }

    public void setAnonymous(String anonymous) {
        this.anonymous = anonymous;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public void setCards_status(String cards_status) {
        this.cards_status = cards_status;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJ_status(String j_status) {
        this.j_status = j_status;
    }

    public void setJuid(String juid) {
        this.juid = juid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPageurl(String pageurl) {
        this.pageurl = pageurl;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public void setS_status(String s_status) {
        this.s_status = s_status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Stores the text unconverted; conversion happens only when getTime is called.
     */
    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsercardsimg(String usercardsimg) {
        this.usercardsimg = usercardsimg;
    }

    public void setWordtype(String wordtype) {
        this.wordtype = wordtype;
    }
}
