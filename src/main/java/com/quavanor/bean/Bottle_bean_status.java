package com.quavanor.bean;

/**
 * 漂流瓶状态：type 与 message 说明捞到的结果，bottle_data 是捞到的瓶子
 */
public class Bottle_bean_status {
	private Data data;
	private String status;

	public Data getData() {
		return data;
	}
	public String getStatus() {
		return status;
	}

	public static class Data {
		private Bottle_bean bottle_data;
		/**
		 * type is an int while status above is a string, so each must be compared as its own kind.
		 */
		private int type;
		private String message;

		public Bottle_bean getBottle_data() {
			return bottle_data;
		}
		public int getType() {
			return type;
		}
		public String getMessage() {
			return message;
		}
	}
}
