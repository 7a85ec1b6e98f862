package com.quavanor.bean;

/**
 * 电影票礼券列表（分页）
 */
public class Expressed_list_f {
	private Data data;
	private String status;

	public Data getData() {
		return data;
	}
	public String getStatus() {
		return status;
	}

	/**
	 * Entries share Expressed_info_f.Data, so a list item serves as the detail without conversion.
	 */
	public static class Data extends Page<Expressed_info_f.Data> {
	}
}
