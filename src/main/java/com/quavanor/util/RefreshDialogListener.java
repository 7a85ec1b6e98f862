package com.quavanor.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

/**
 * 确认对话框的“确定”：在后台执行，结果交给handler
 */
class RefreshDialogListener implements DialogInterface.OnClickListener {
	final AppUtils utils;
	private final Context context;
	private final Handler handler;
	private final AlertDialog.Builder builder;

	RefreshDialogListener(AppUtils utils, Context context, Handler handler, AlertDialog.Builder builder) {
		this.utils = utils;
		this.context = context;
		this.handler = handler;
		this.builder = builder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		utils.startBackgroundTask(context, handler);
		builder.create();
	}
}
