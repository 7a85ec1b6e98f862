package com.quavanor.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 安装支付控件提示的“取消”：只关闭对话框
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
	final AppUtils utils;
	private final AlertDialog.Builder builder;

	CancelDialogListener(AppUtils utils, AlertDialog.Builder builder) {
		this.utils = utils;
		this.builder = builder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		builder.create();
	}
}
