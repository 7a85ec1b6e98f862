/*
 * When the name field gains focus, hides the menu frame, shows plain text, moves the cursor to the
 * end, opens the keyboard, then selects all the text so typing replaces it.
 */
package com.quavanor.express;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;

class TextFieldFocusListener implements View.OnFocusChangeListener {
	final Express_Card_Activity activity;

	TextFieldFocusListener(Express_Card_Activity express_Card_Activity) {
		this.activity = express_Card_Activity;
	}

	@Override
	public void onFocusChange(View view, boolean focus) {
		if (focus) {
			activity.menuFrame.setVisibility(View.GONE);
			activity.nameEdit.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			CharSequence text = activity.nameEdit.getText();
			// The keyboard is requested only for Spannable text, since the cursor move requires
			// it.
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
				activity.nameEdit.postInvalidate();
				activity.inputManager.showSoftInput(activity.nameEdit,
						0);
			}
			activity.nameEdit.selectAll();
		}
	}
}
