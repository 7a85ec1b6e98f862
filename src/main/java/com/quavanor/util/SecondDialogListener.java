package com.quavanor.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 单按钮提示框的按钮：只关闭对话框
 */
class SecondDialogListener implements DialogInterface.OnClickListener {
	final AppUtils utils;
	private final AlertDialog.Builder builder;

	SecondDialogListener(AppUtils utils, AlertDialog.Builder builder) {
		this.utils = utils;
		this.builder = builder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		builder.create();
	}
}
