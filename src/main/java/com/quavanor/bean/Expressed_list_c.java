package com.quavanor.bean;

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

	/**
	 * Each page entry is the same Data as the single-voucher detail, so a list item can be passed
	 * on directly.
	 */
	public static class Data extends Page<Expressed_info_c.Data> {
	}
}
