/*
 * Dialog button handler that, on each click, creates a dialog from the builder it was given; the
 * created dialog is not kept or shown here.
 */
package com.quavanor.express;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DialogBuilderClickListener implements DialogInterface.OnClickListener {
	final Confirmation_order_Activity activity;
	private final AlertDialog.Builder builder;

	DialogBuilderClickListener(Confirmation_order_Activity confirmation_order_Activity, AlertDialog.Builder builder) {
		this.activity = confirmation_order_Activity;
		this.builder = builder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		builder.create();
	}
}
