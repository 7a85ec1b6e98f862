/*
 * Keeps a static list of open activities so they can be finished later, either the newest few or
 * all of them. getInstance must run before the other methods, because it creates the list, and
 * creates it again after finishAll has set it to null. Adding and removing compare activities by
 * reference, not by equals.
 */
package com.quavanor.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
	/**
	 * Shared by every caller. It is null until getInstance runs, and null again after finishAll.
	 */
	private static List<Activity> activities = null;
	
	private static ActivityStack instance = null;
	
	private ActivityStack() {}
	
	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		if (activities == null) {
			activities = new ArrayList<Activity>();
		}
		return instance;
	}
	
	public int getCount() {
		return activities != null ? activities.size() : 0;
	}
	
	public void addActivity(Activity activity) {
		// Looks for the activity by identity, so adding one that is already tracked leaves the
		// list unchanged.
		int index = -1;
		if (activities.size() > 0) {
			for (int i = 0, size = activities.size(); i < size; i ++) {
				if (activities.get(i) == activity) {
					index = i;
					break;
				}
			}
		}
		
		if (index == -1) {
			activities.add(activity);
		}
	}
	
	public void removeActivity(Activity activity) {
		int index = -1;
		for (int i = 0, size = activities.size(); i < size; i ++) {
			if (activities.get(i) == activity) {
				index = i;
				// Removing an activity also finishes it. An activity that is not in the list is
				// neither finished nor removed.
				activities.get(i).finish();
				break;
			}
		}
		
		if (index != -1) {
			activities.remove(index);
		}
	}
	
	/**
	 * 关闭activities
	 * 
	 * @param count 需要退出的activity个数
	 */
	public void finishActivities(int count) {
		if (activities != null) {
			// The count is limited to the list size: with 3 tracked and count 5, three are
			// finished. A count of zero or less finishes none.
			if (count > activities.size()) {
				count = activities.size();
			}
			
			for (int i = 0; i < count; i ++) {
				// Always takes the last element, so activities finish in the reverse of the order
				// they were added.
				int index = activities.size() - 1;
				activities.get(index).finish();
				activities.remove(index);
			}
		}
	}
	
	/**
	 * 关闭所有activities
	 */
	public void finishAll() {
		for (int i = 0, size = activities.size(); i < size; i ++) {
			// Null entries are skipped here, but the list is dropped whole at the end.
			if (activities.get(i) != null) {
				activities.get(i).finish();
			}
		}
		activities = null;
	}
}
