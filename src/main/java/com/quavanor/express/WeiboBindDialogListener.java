package com.quavanor.express;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Dialog button that opens the rebind flow for the given Weibo user.
 */
class WeiboBindDialogListener implements DialogInterface.OnClickListener {

	WeiboBindDialogListener(Invite_xinlang parent, com.sina.weibo.sdk.openapi.models.User weiboUser, AlertDialog.Builder dialogBuilder) {
		super();
		this.activity = parent;
		this.weiboUser = weiboUser;
		this.dialogBuilder = dialogBuilder;
	}

	final Invite_xinlang activity;
	private final com.sina.weibo.sdk.openapi.models.User weiboUser;
	private final AlertDialog.Builder dialogBuilder;

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.showRebindDialog(weiboUser);
		// The builder's dialog is created but never shown.
		dialogBuilder.create();
	}

}
