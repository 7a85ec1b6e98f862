/*
 * Toggles the card between anonymous modes 1 and 2, then refreshes the activity's display of the
 * mode.
 */
package com.quavanor.express;

import android.view.View;

import com.quavanor.util.AppUtils;

class ExpressCardToggleListener implements View.OnClickListener {
	final Express_Card_Activity activity;

	ExpressCardToggleListener(Express_Card_Activity express_Card_Activity) {
		this.activity = express_Card_Activity;
	}

	@Override
	public void onClick(View v) {
		// Any value other than 1 becomes 1. Switching to 2 opens the login screen with request
		// code 1 when no user id is present.
		if (activity.anonymousType == 1) {
			activity.anonymousType = 2;
			if (App.currentUser == null || App.currentUser.getId() == null
					|| "".equals(App.currentUser.getId())) {
				AppUtils.getInstance().openLoginActivity(activity, 1);
			}
		} else {
			activity.anonymousType = 1;
		}
		activity.refreshAnonymousState();
	}
}
