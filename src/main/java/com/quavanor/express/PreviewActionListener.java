/*
 * Popup button listener for Preview_Express_Activity. It closes the popup through the activity,
 * then passes the clicked view's tag string and the stored position to sendMessage; the view must
 * carry a non-null tag.
 */
package com.quavanor.express;

import android.view.View;

class PreviewActionListener implements View.OnClickListener {
	final Preview_Express_Activity activity;
	private final int position;

	PreviewActionListener(Preview_Express_Activity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
        activity.dismissPopup();

        activity.sendMessage(view.getTag().toString(), position);
    }

}
