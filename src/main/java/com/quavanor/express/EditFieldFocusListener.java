/*
 * When the location field gains focus, hides the menu frame, shows plain text, places the cursor
 * at the end, opens the soft keyboard and selects all the text.
 */
package com.quavanor.express;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;

class EditFieldFocusListener implements View.OnFocusChangeListener {
	final Express_Card_Activity activity;

	EditFieldFocusListener(Express_Card_Activity express_Card_Activity) {
		this.activity = express_Card_Activity;
	}

	@Override
	public void onFocusChange(View view, boolean focus) {
		if (focus) {
			activity.menuFrame.setVisibility(View.GONE);
			activity.locationEdit
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			CharSequence text = activity.locationEdit.getText();
			// The keyboard is requested only when the text is Spannable, since the cursor move
			// needs a Spannable.
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
				activity.locationEdit.postInvalidate();
				activity.inputManager.showSoftInput(activity.locationEdit,
						0);
			}
			// Runs after the cursor move, so the whole entry ends up selected and typing replaces
			// it.
			activity.locationEdit.selectAll();
		}
	}
}
