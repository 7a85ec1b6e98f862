/*
 * Cancel button handler for the unbind dialog. It calls create on the stored builder and, unlike
 * ConfirmDialogClickListener, does not call unbindAccount.
 */
package com.quavanor.express;

import android.app.AlertDialog;
import android.content.DialogInterface;

class UnbindCancelListener implements DialogInterface.OnClickListener {
	final User_infoActivity owner;
	private final AlertDialog.Builder dialogBuilder;

	UnbindCancelListener(User_infoActivity owner, final AlertDialog.Builder dialogBuilder) {
		this.owner = owner;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialogBuilder.create();
	}
}
