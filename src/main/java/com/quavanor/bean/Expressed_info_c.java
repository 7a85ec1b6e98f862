package com.quavanor.bean;

import java.io.Serializable;

/**
 * 商品礼券详情
 */
public class Expressed_info_c {
	private Data data;
	private String info;
	private String status;

	/**
	 * The no-argument constructor lets a wrapper be made empty and filled through setData.
	 */
	public Expressed_info_c() {
	}
	public Data getData() {
		return data;
	}
	public String getInfo() {
		return info;
	}
	public String getStatus() {
		return status;
	}
	/**
	 * Wraps a Data the caller already holds, such as an entry taken from a list page.
	 */
	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Only Data is Serializable, so only it can go into an Intent or Bundle. Every field must stay
	 * serializable, and all are strings now.
	 */
	public static class Data implements Serializable {
		/**
		 * anonymous is a string, not a boolean, so it is compared as text.
		 */
		private String anonymous;
		private String cardsid;
		private String channelmsg;
		private String friend_id;
		private String goodsexp;
		private String goodsid;
		private String goodsimg;
		private String goodsname;
		private String headimgurl;
		private String imname;
		private String nickname;
		private String ticketschange;
		private String ticketsid;
		private String ticketsorder;
		private String ticketstatus;

		public String getAnonymous() {
			return anonymous;
		}
		public String getCardsid() {
			return cardsid;
		}
		public String getChannelmsg() {
			return channelmsg;
		}
		public String getFriend_id() {
			return friend_id;
		}
		public String getGoodsexp() {
			return goodsexp;
		}
		public String getGoodsid() {
			return goodsid;
		}
		public String getGoodsimg() {
			return goodsimg;
		}
		public String getGoodsname() {
			return goodsname;
		}
		public String getHeadimgurl() {
			return headimgurl;
		}
		public String getImname() {
			return imname;
		}
		public String getNickname() {
			return nickname;
		}
		public String getTicketschange() {
			return ticketschange;
		}
		public String getTicketsid() {
			return ticketsid;
		}
		public String getTicketsorder() {
			return ticketsorder;
		}
		public String getTicketstatus() {
			return ticketstatus;
		}
	}
}
