/*
 * Watches layout passes and, only when the watched view's height differs from the stored prevY,
 * disables menu scrolling, posts AdjustScrollTask and records the new height.
 */
package com.quavanor.express;

import android.view.View;
import android.view.ViewTreeObserver;

class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final Express_Card_Activity activity;
	private final View view;

	LayoutHeightListener(Express_Card_Activity express_Card_Activity, View underlineView) {
		this.activity = express_Card_Activity;
		this.view = underlineView;
	}

	@Override
	public void onGlobalLayout() {
		if (activity.prevY != view.getHeight()) {
			activity.menuScrollable = false;
			activity.menuScroll.post(new AdjustScrollTask(this));
			// Recording the height stops repeated layouts of the same size from posting the task
			// again.
			activity.prevY = view.getHeight();
		}
	}
}
