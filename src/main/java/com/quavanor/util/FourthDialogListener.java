package com.quavanor.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 确认对话框的“取消”：只关闭对话框
 */
class FourthDialogListener implements DialogInterface.OnClickListener {
	final AppUtils utils;
	private final AlertDialog.Builder builder;

	FourthDialogListener(AppUtils utils, AlertDialog.Builder builder) {
		this.utils = utils;
		this.builder = builder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		builder.create();
	}
}
