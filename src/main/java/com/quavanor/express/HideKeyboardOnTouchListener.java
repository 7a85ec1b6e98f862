/*
 * Touch handler that hides the soft keyboard on a press and hides the menu frame on every touch
 * event.
 */
package com.quavanor.express;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardOnTouchListener implements View.OnTouchListener {
	final Express_Card_Activity activity;

	HideKeyboardOnTouchListener(Express_Card_Activity express_Card_Activity) {
		this.activity = express_Card_Activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Hiding the keyboard needs the focused view's window token, so nothing is hidden when
			// no view has focus.
			if (activity.getCurrentFocus() != null
					&& activity.getCurrentFocus().getWindowToken() != null) {
				activity.inputManager.hideSoftInputFromWindow(activity.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		activity.menuFrame.setVisibility(View.GONE);
		// Returning false leaves the touch to the view's own handling.
		return false;
	}
}
