package com.quavanor.bean;

import java.util.List;

/**
 * 品牌下的商品（分页）
 */
public class Goods_List_Bean {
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

		public static class Info {
			private int id;
			private String name;
			private String img;
			private String price;
			private String oldprice;
			private String popular;

			public int getId() {
				return id;
			}
			public String getName() {
				return name;
			}
			public String getImg() {
				return img;
			}
			public String getPrice() {
				return price;
			}
			public String getOldprice() {
				return oldprice;
			}
			public String getPopular() {
				return popular;
			}
		}
	}
}
