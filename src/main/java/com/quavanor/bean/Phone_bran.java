/*
 * Wraps a list of Phone_info_bran entries with an integer next_cursor and a status string; it has
 * only getters and setters and no toString.
 */
package com.quavanor.bean;

import java.util.List;

public class Phone_bran {
	private List<Phone_info_bran> data;
	private int next_cursor;
	private String status;

	public List<Phone_info_bran> getData() {
		return data;
	}
	public int getNext_cursor() {
		return next_cursor;
	}
	public String getStatus() {
		return status;
	}
	public void setData(List<Phone_info_bran> data) {
		this.data = data;
	}
	public void setNext_cursor(int next_cursor) {
		this.next_cursor = next_cursor;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
