package com.quavanor.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 对话框的按钮（确定或取消）：只关闭对话框
 */
class SimpleDialogListener implements DialogInterface.OnClickListener {
	final AppUtils utils;
	private final AlertDialog.Builder builder;

	SimpleDialogListener(AppUtils utils, AlertDialog.Builder builder) {
		this.utils = utils;
		this.builder = builder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Both buttons share this listener; which is ignored.
		builder.create();
	}
}
