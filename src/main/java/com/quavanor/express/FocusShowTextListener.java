/*
 * When the content field gains focus, clears autoFillText, hides the menu frame, shows plain text,
 * puts the cursor at the end and opens the keyboard. Unlike the name and location listeners, it
 * leaves the text unselected.
 */
package com.quavanor.express;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;

class FocusShowTextListener implements View.OnFocusChangeListener {
	final Express_Card_Activity activity;

	FocusShowTextListener(Express_Card_Activity express_Card_Activity) {
		this.activity = express_Card_Activity;
	}

	@Override
	public void onFocusChange(View view, boolean focus) {
		if (focus) {
			activity.autoFillText = false;
			activity.menuFrame.setVisibility(View.GONE);
			activity.contentEdit.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			CharSequence text = activity.contentEdit.getText();
			// The cursor move and the keyboard request need Spannable text.
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
				activity.contentEdit.postInvalidate();
				activity.inputManager.showSoftInput(activity.contentEdit,
						0);
			}
		}
	}
}
