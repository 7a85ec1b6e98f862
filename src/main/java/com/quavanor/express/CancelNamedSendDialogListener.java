package com.quavanor.express;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 取消发送给通讯录联系人，什么都不发
 */
class CancelNamedSendDialogListener implements DialogInterface.OnClickListener {
	final Send_Express_Activity activity;
	private final AlertDialog.Builder builder;

	CancelNamedSendDialogListener(Send_Express_Activity activity, AlertDialog.Builder builder) {
		this.activity = activity;
		this.builder = builder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// create() builds another dialog from the builder but never shows it, so nothing is sent.
		builder.create();
	}
}
