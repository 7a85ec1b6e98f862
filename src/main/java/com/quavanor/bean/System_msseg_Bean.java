package com.quavanor.bean;

import java.util.List;

/**
 * 系统消息（分页）
 */
public class System_msseg_Bean {
	private Data data;
	private String status;

	public Data getData() {
		return data;
	}
	public String getStatus() {
		return status;
	}

	public static class Data {
		private int count;
		private int listRows;
		private int nowPages;
		private int totalPages;
		private List<Info> info;

		public int getCount() {
			return count;
		}
		public int getListRows() {
			return listRows;
		}
		public int getNowPages() {
			return nowPages;
		}
		public int getTotalPages() {
			return totalPages;
		}
		public List<Info> getInfo() {
			return info;
		}
		public void setCount(int count) {
			this.count = count;
		}
		public void setListRows(int listRows) {
			this.listRows = listRows;
		}
		public void setNowPages(int nowPages) {
			this.nowPages = nowPages;
		}
		public void setTotalPages(int totalPages) {
			this.totalPages = totalPages;
		}
		public void setInfo(List<Info> info) {
			this.info = info;
		}

		public static class Info {
			private String add_time;
			private String content;
			private String id;

			public String getAdd_time() {
				return add_time;
			}
			public String getContent() {
				return content;
			}
			public String getId() {
				return id;
			}
		}
	}
}
