package com.quavanor.express;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 取消发送给好友，什么都不发
 */
class CancelSendDialogListener implements DialogInterface.OnClickListener {
	final Send_Express_Activity activity;
	private final AlertDialog.Builder builder;

	CancelSendDialogListener(Send_Express_Activity activity, AlertDialog.Builder builder) {
		this.activity = activity;
		this.builder = builder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Nothing is sent; create() only builds a dialog from the builder and does not show it.
		builder.create();
	}
}
