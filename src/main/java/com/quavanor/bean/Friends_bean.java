package com.quavanor.bean;

import java.util.List;

/**
 * 好友列表
 */
public class Friends_bean {
	private String info;
	private String status;
	/**
	 * data is the plain list of Users, with no paging.
	 */
	private List<Users> data;

	public String getInfo() {
		return info;
	}
	public String getStatus() {
		return status;
	}
	public List<Users> getData() {
		return data;
	}
}
