/*
 * Works like PreviewActionListener but closes activity.popupWindow through AppUtils. The tapped
 * view's tag, which must not be null, becomes the action string sent along with the stored
 * position.
 */
package com.quavanor.express;

import android.view.View;

import com.quavanor.util.AppUtils;

class PreviewClickListener implements View.OnClickListener {
	final Preview_Express_Activity activity;
	private final int position;

	PreviewClickListener(Preview_Express_Activity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
        AppUtils.getInstance().dismissPopup(activity.popupWindow);

        activity.sendMessage(view.getTag().toString(), position);
	}

}
