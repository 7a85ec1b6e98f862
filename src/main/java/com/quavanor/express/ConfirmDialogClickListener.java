/*
 * Dialog button handler that passes its stored value to the owner's unbindAccount and then calls
 * create on the builder it was given.
 */
package com.quavanor.express;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
	final User_infoActivity owner;
	private final String value;
	private final AlertDialog.Builder dialogBuilder;

	ConfirmDialogClickListener(User_infoActivity owner, final String value,
							   final AlertDialog.Builder dialogBuilder) {
		this.owner = owner;
		this.value = value;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.unbindAccount(value);
		dialogBuilder.create();
	}
}
