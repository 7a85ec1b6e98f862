package com.quavanor.bean;

import java.util.List;

/**
 * 我的瓶子列表
 */
public class Bottle_listbean {
	private String status;
	/**
	 * data is the list itself, not an object wrapping a list as in the paged beans.
	 */
	private List<Bottle_bean> data;

	public String getStatus() {
		return status;
	}
	public List<Bottle_bean> getData() {
		return data;
	}
}
