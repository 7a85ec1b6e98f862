package com.quavanor.express;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入意见时在下方显示已输入字数（最多200字）
 */
class FeedbackTextWatcher implements TextWatcher {
	final FeedbackActivity activity;

	FeedbackTextWatcher(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Shows only the count, e.g. 37 characters as "37/200"; the limit is not enforced here.
		activity.tipView.setText(s.length() + "/200");
	}
}
