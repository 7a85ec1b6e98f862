package com.quavanor.bean;

/**
 * 本城市的品牌（分页）
 */
public class Goods_Brand_Bean {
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
			 * id is an int here but a string in Goods_Info_Bean, so convert it when passing one to
			 * the other.
			 */
			private int id;
			private String name;
			private String img;
			private String lable;

			public int getId() {
				return id;
			}
			public String getName() {
				return name;
			}
			public String getImg() {
				return img;
			}
			public String getLable() {
				return lable;
			}
		}
	}
}
