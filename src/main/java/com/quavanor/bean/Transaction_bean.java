package com.quavanor.bean;

/**
 * 交易记录（分页）
 */
public class Transaction_bean {
	private Data data;
	private String info;
	private String status;

	public Data getData() {
		return data;
	}
	public String getInfo() {
		return info;
	}
	public String getStatus() {
		return status;
	}

	public static class Data extends Page<Data.Info> {
		public static class Info {
			private String name;
			private String times;
			/**
			 * zprice is a string and must be parsed before summing.
			 */
			private String zprice;

			public String getName() {
				return name;
			}
			public String getTimes() {
				return times;
			}
			public String getZprice() {
				return zprice;
			}
		}
	}
}
