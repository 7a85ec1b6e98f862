/*
 * Posted by LayoutHeightListener after a layout height change, this task realigns the menu scroll
 * view against the menu frame's height.
 */
package com.quavanor.express;

import android.view.View;

class AdjustScrollTask implements Runnable {
	final LayoutHeightListener listener;

	AdjustScrollTask(LayoutHeightListener layoutHeightListener) {
		this.listener = layoutHeightListener;
	}

	@Override
	public void run() {
		// A hidden 300-pixel frame inside an 800-pixel scroll view gives scrollTo(0, -300); any
		// other case resets the scroll to the top.
		if (listener.activity.menuScroll.getHeight() > listener.activity.menuFrame.getHeight()
				&& listener.activity.menuFrame.getHeight() > 0
				&& listener.activity.menuFrame.getVisibility() == View.GONE) {
			listener.activity.menuScroll.scrollTo(0, -listener.activity.menuFrame.getHeight());
		} else {
			listener.activity.menuScroll.scrollTo(0, 0);
		}
	}
}
