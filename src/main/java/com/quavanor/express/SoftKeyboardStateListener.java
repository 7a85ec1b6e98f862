/*
 * Reacts to the soft keyboard. On show, it enables menu scrolling, scrolls the menu or the card,
 * and hides the menu frame. On hide, it disables menu scrolling and resets both scroll views to
 * the top.
 */
package com.quavanor.express;

import android.os.Handler;
import android.view.View;

import com.quavanor.view.ResizeLayout;

class SoftKeyboardStateListener implements ResizeLayout.OnSoftKeyboardListener {
	final Express_Card_Activity activity;

	SoftKeyboardStateListener(Express_Card_Activity express_Card_Activity) {
		this.activity = express_Card_Activity;
	}

	@Override
	public void onHidden() {
		activity.menuScrollable = false;
		activity.menuScroll.post(new ResetScrollTask(this));
		// The outer reset waits 200 ms, so it runs after the posted menu reset.
		new Handler().postDelayed(new ResetOuterScrollTask(this), 200);
	}

	@Override
	public void onShown(int h) {
		activity.menuScrollable = true;
		// A keyboard shorter than menuHeight scrolls the menu. Otherwise the card scrolls after
		// 200 ms, by the underline view's height plus 20, or by 55 dp when that view is absent or
		// unmeasured.
		if (h < activity.menuHeight) {
			activity.menuScroll.post(new ScrollToOffsetTask(this));
		} else {
			View underlineView = activity.findViewById(R.id.express_caidan_back);
			if (underlineView != null && underlineView.getHeight() != 0) {
				new Handler().postDelayed(new ScrollByHeightTask(this, underlineView), 200);
			} else {
				new Handler().postDelayed(new ScrollDownTask(this), 200);
			}
		}
		activity.menuFrame.setVisibility(View.GONE);
	}
}
