package com.quavanor.bean;

import java.util.List;

/**
 * 未支付的电影订单：orderId 为合并订单号，orderinfo 为其中的两张票
 */
public class Film_Order_info {
	private Data data;
	private String status;

	public Data getData() {
		return data;
	}
	public String getStatus() {
		return status;
	}

	public static class Data {
		/**
		 * One order id covers every entry in orderinfo.
		 */
		private String orderId;
		private List<Film_Order_bean> orderinfo;

		public String getOrderId() {
			return orderId;
		}
		public List<Film_Order_bean> getOrderinfo() {
			return orderinfo;
		}
	}
}
