/*
 * Flat, serializable order record holding order details like those in the nested Film_Order, all
 * as strings, plus a uid and an image path. Every setter stores its argument as given except
 * setFeatureTime, which rewrites a full timestamp into a shorter display form and keeps the raw
 * text when it cannot be parsed.
 */
package com.quavanor.bean;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class Film_Order_bean implements Serializable{
	private String uid;
	private String orderId;
	private String movieName;
	private String mobile;
	private String unitPrice;
	private String orderStatus;
	private String seatNo;
	private String screenType;
	private String hallName;
	private String featureTime;
	/**
	 * planId is a String here, while the Plan class inside Film_Order keeps it as an int.
	 */
	private String planId;
	private String movieimg;

	public String getFeatureTime() {
		return featureTime;
	}
	public String getHallName() {
		return hallName;
	}
	public String getMobile() {
		return mobile;
	}
	public String getMovieName() {
		return movieName;
	}
	public String getMovieimg() {
		return movieimg;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public String getPlanId() {
		return planId;
	}
	public String getScreenType() {
		return screenType;
	}
	public String getSeatNo() {
		return seatNo;
	}
	public String getUid() {
		return uid;
	}
	public String getUnitPrice() {
		return unitPrice;
	}
	/**
	 * 设置时间
	 * @param featureTime
	 */
	public void setFeatureTime(String featureTime) {
		// Input pattern uses dashes between date parts and includes seconds; output pattern uses
		// dots and stops at minutes. Both formatters are created per call, so no SimpleDateFormat
		// instance is shared between calls or threads.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat fmt1 = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		try {
			// Parse then format: a value written with dashes and seconds comes back with dots and
			// without the seconds.
			this.featureTime = fmt1.format(fmt.parse(featureTime));
		} catch (ParseException e){
			// Text that does not match the input pattern, such as a value already in the dotted
			// form, fails at the first dot and is stored unchanged, so feeding the setter its own
			// output keeps it as is.
			this.featureTime = featureTime;
			e.printStackTrace();
		}
	}
	
	public void setHallName(String hallName) {
		this.hallName = hallName;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setMovieName(String movieName) {
		this.movieName = movieName;
	}
	public void setMovieimg(String movieimg) {
		this.movieimg = movieimg;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	public void setPlanId(String planId) {
		this.planId = planId;
	}
	public void setScreenType(String screenType) {
		this.screenType = screenType;
	}
	public void setSeatNo(String seatNo) {
		this.seatNo = seatNo;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}
	@Override
	public String toString() {
		// movieimg is not part of the text.
		return "Film_Order_bean [uid=" + uid + ", orderId=" + orderId
				+ ", movieName=" + movieName + ", mobile=" + mobile
				+ ", unitPrice=" + unitPrice + ", orderStatus=" + orderStatus
				+ ", seatNo=" + seatNo + ", screenType=" + screenType
				+ ", hallName=" + hallName + ", featureTime=" + featureTime
				+ ", planId=" + planId + "]";
	}
}
