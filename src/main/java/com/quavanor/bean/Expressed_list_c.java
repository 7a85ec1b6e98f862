package com.quavanor.bean;

import java.util.List;

/**
 * 商品礼券列表（分页）
 */
public class Expressed_list_c {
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
		private List<Expressed_info_c.Data> info;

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
		public List<Expressed_info_c.Data> getInfo() {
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
	}
}
