package com.quavanor.express;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Dialog button that only calls create() on its builder; the returned dialog is not shown.
 */
class DialogCreateListener implements DialogInterface.OnClickListener {

	DialogCreateListener(Invite_xinlang parent, AlertDialog.Builder dialogBuilder) {
		super();
		this.activity = parent;
		this.dialogBuilder = dialogBuilder;
	}

	final Invite_xinlang activity;
	private final AlertDialog.Builder dialogBuilder;

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		dialogBuilder.create();
	}

}
