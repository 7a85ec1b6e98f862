/*
 * Dialog button handler that removes the order confirmation activity from the app's ActivityStack
 * when clicked.
 */
package com.quavanor.express;

import android.content.DialogInterface;

import com.quavanor.util.ActivityStack;

class LeaveOrderListener implements DialogInterface.OnClickListener {
	final Confirmation_order_Activity activity;

	LeaveOrderListener(Confirmation_order_Activity confirmation_order_Activity) {
		this.activity = confirmation_order_Activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ActivityStack.getInstance().removeActivity(activity);
	}
}
