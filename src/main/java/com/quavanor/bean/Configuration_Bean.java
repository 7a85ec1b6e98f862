/*
 * Carries six text values, a status, three fields with a v prefix and two counts, each with a
 * plain getter and setter and no defaults, so any field never set reads as null.
 */
package com.quavanor.bean;

public class Configuration_Bean {
    private String status;
    private String vnum;
    private String vmsg;
    private String vurl;
    /**
     * The counts are stored as strings, so a caller needing numbers has to parse them and decide
     * what null or non-numeric text means.
     */
    private String cardscount;
    private String friendRequestCount;

    public String getCardscount() {
        return cardscount;
    }

    public String getFriendRequestCount() {
        return friendRequestCount;
    }

    public String getStatus() {
        return status;
    }

    public String getVmsg() {
        return vmsg;
    }

    public String getVnum() {
        return vnum;
    }

    public String getVurl() {
        return vurl;
    }

    public void setCardscount(String cardscount) {
        this.cardscount = cardscount;
    }

    public void setFriendRequestCount(String friendRequestCount) {
        this.friendRequestCount = friendRequestCount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVmsg(String vmsg) {
        this.vmsg = vmsg;
    }

    public void setVnum(String vnum) {
        this.vnum = vnum;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }


}
