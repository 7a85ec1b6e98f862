package com.quavanor.bean;

import java.util.List;

/**
 * 分页列表的公共字段：总数、每页条数、当前页、总页数和本页的条目
 */
public class Page<T> {
	/**
	 * For example, count 45 with listRows 10 spans 5 pages, and the last page holds 5 entries.
	 */
	private int count;
	private int listRows;
	private int nowPages;
	private int totalPages;
	private List<T> info;

	public int getCount() {
		return count;
	}
	public int getListRows() {
		return listRows;
	}
	public int getNowPages() {
		return nowPages;
	}
	public int getTotalPages() {
		return totalPages;
	}
	public List<T> getInfo() {
		return info;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setListRows(int listRows) {
		this.listRows = listRows;
	}
	public void setNowPages(int nowPages) {
		this.nowPages = nowPages;
	}
	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
	/**
	 * The setters let a caller build or adjust a page without a response.
	 */
	public void setInfo(List<T> info) {
		this.info = info;
	}
}
