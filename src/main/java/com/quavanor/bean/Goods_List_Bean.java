package com.quavanor.bean;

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

	public static class Data extends Page<Data.Info> {
		public static class Info {
			/**
			 * id is an int, unlike the string id in Goods_Info_Bean.
			 */
			private int id;
			private String name;
			private String img;
			private String price;
			private String oldprice;
			/**
			 * GoodsAdapter parses this as a float for the stars, so it must hold a number such as
			 * "4".
			 */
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
