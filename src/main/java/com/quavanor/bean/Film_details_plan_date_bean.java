/*
 * Plain holder for an action string, a status string and an array of date strings, filled either
 * through the three-argument constructor or through the no-argument one plus setters.
 */
package com.quavanor.bean;

import java.util.Arrays;

public class Film_details_plan_date_bean {

	private String action;
	private String[] dates;
	private String status;

	

	/**
	 * Keeps the caller's array reference, so later changes to that array are seen here.
	 */
	public Film_details_plan_date_bean(String action, String[] dates,
			String status) {
		super();
		this.action = action;
		this.dates = dates;
		this.status = status;
	}

	public Film_details_plan_date_bean() {

	}

	public String getAction() {
		return action;
	}

	public String[] getDates() {
		return dates;
	}

	public String getStatus() {
		return status;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setDates(String[] dates) {
		this.dates = dates;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		// Arrays.toString prints the elements, e.g. [a, b], and prints null for a null array.
		return "Film_details_plan_date_bean [action=" + action + ", dates="
				+ Arrays.toString(dates) + ", status=" + status + "]";
	}

}
