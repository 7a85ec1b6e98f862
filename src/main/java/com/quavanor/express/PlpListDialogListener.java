/*
 * Dialog button listener for PlpListActivity. Its click only calls create() on the stored builder;
 * it neither closes the popup nor sends a request.
 */
package com.quavanor.express;

import android.app.AlertDialog;
import android.content.DialogInterface;

class PlpListDialogListener implements DialogInterface.OnClickListener {
	final PlpListActivity activity;
	private final AlertDialog.Builder builder;
	
    PlpListDialogListener(PlpListActivity activity, AlertDialog.Builder builder) {
		this.activity = activity;
		this.builder = builder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        builder.create();
	}
}
