package com.quavanor.bean;

import java.util.List;

/**
 * 推荐位：types 为 2 时 sid 是商品，否则是品牌
 */
public class Recommendation_Bean {
	private String status;
	private List<Data> data;

	public String getStatus() {
		return status;
	}
	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private int sid;
		/**
		 * MyPagerAdapter puts this value in each banner image's tag.
		 */
		private int t_id;
		/**
		 * The meaning of sid depends on types: 2 means sid is a product, anything else means a
		 * brand.
		 */
		private int types;
		private String name;
		private String img;

		public int getSid() {
			return sid;
		}
		public int getT_id() {
			return t_id;
		}
		public int getTypes() {
			return types;
		}
		public String getName() {
			return name;
		}
		public String getImg() {
			return img;
		}
	}
}
