package com.quavanor.bean;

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

	public static class Data extends Page<Data.Info> {
		public static class Info {
			/**
			 * add_time is kept as the string the response sends.
			 */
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
