package com.quavanor.bean;

import java.io.Serializable;

/**
 * 下单的商品，由 Products_Activity 放进 Intent 传给 Confirmation_order_Activity
 */
public class User_info_bean implements Serializable {
	/**
	 * Every field must stay serializable to travel in the Intent.
	 */
	private String channel;
	private String id;
	private String name;
	/**
	 * num and price are strings. For example, "2" and "9.9" give 19.8 only after parsing.
	 */
	private String num;
	private String price;
	private String img;
	private String oldprice;
	private String type;

	public String getChannel() {
		return channel;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getNum() {
		return num;
	}
	public String getPrice() {
		return price;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setOldprice(String oldprice) {
		this.oldprice = oldprice;
	}
	public void setType(String type) {
		this.type = type;
	}
}
