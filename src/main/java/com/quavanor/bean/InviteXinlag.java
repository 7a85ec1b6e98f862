package com.quavanor.bean;

import java.util.List;

/**
 * 可邀请的微博好友；next_cursor 为 0 时是最后一页
 */
public class InviteXinlag {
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
		 * This is the cursor for the next request. A value of 0 ends paging, so a loop must stop
		 * there.
		 */
		private int next_cursor;
		private List<Phone_info_bran> users;

		public int getNext_cursor() {
			return next_cursor;
		}
		public List<Phone_info_bran> getUsers() {
			return users;
		}
	}
}
