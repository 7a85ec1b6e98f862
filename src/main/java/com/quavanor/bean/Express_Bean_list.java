package com.quavanor.bean;

import java.util.List;

/**
 * 卡片列表（分页）
 */
public class Express_Bean_list {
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
		private String cardscount;
		private List<Express_bean> info;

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
		public String getCardscount() {
			return cardscount;
		}
		public List<Express_bean> getInfo() {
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
		public void setCardscount(String cardscount) {
			this.cardscount = cardscount;
		}
	}
}
