package com.quavanor.bean;

/**
 * 商品详情
 */
public class Goods_Info_Bean {
	private Data data;
	private String status;

	public Data getData() {
		return data;
	}
	public String getStatus() {
		return status;
	}

	/**
	 * Every field is a string, including price, oldprice and num, so parse before doing
	 * arithmetic.
	 */
	public static class Data {
		private String batching;
		private String bname;
		private String channel;
		private String exp;
		/**
		 * id is a string here while the list beans use int.
		 */
		private String id;
		private String img;
		private String name;
		private String num;
		private String oldprice;
		/**
		 * popular is the same star value that GoodsAdapter parses as a float.
		 */
		private String popular;
		private String price;
		private String remark;
		private String yname;

		public String getBatching() {
			return batching;
		}
		public String getBname() {
			return bname;
		}
		public String getChannel() {
			return channel;
		}
		public String getExp() {
			return exp;
		}
		public String getId() {
			return id;
		}
		public String getImg() {
			return img;
		}
		public String getName() {
			return name;
		}
		public String getNum() {
			return num;
		}
		public String getOldprice() {
			return oldprice;
		}
		public String getPopular() {
			return popular;
		}
		public String getPrice() {
			return price;
		}
		public String getRemark() {
			return remark;
		}
		public String getYname() {
			return yname;
		}
	}
}
