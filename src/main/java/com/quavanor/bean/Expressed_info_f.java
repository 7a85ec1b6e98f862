package com.quavanor.bean;

import java.io.Serializable;

/**
 * 电影票礼券详情
 */
public class Expressed_info_f {
	private Data data;
	private String info;
	private String status;

	/**
	 * The no-argument constructor lets a wrapper be made empty and filled through setData.
	 */
	public Expressed_info_f() {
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
	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Serializable so a ticket voucher can be passed in an Intent. The outer class is not, so pass
	 * only this Data.
	 */
	public static class Data implements Serializable {
		private String anonymous;
		private String cardsid;
		/**
		 * featuretime is kept exactly as the response sends it, as a string.
		 */
		private String featuretime;
		private String friend_id;
		private String hallname;
		private String headimgurl;
		private String imname;
		private String movieimg;
		private String moviename;
		private String nickname;
		private String ordermsg;
		private String ticketsid;
		private String ticketsorder;
		private String ticketstatus;

		public String getAnonymous() {
			return anonymous;
		}
		public String getCardsid() {
			return cardsid;
		}
		public String getFeaturetime() {
			return featuretime;
		}
		public String getFriend_id() {
			return friend_id;
		}
		public String getHallname() {
			return hallname;
		}
		public String getHeadimgurl() {
			return headimgurl;
		}
		public String getImname() {
			return imname;
		}
		public String getMovieimg() {
			return movieimg;
		}
		public String getMoviename() {
			return moviename;
		}
		public String getNickname() {
			return nickname;
		}
		public String getOrdermsg() {
			return ordermsg;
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
