package com.quavanor.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

/**
 * 退出登录确认框的“确定”：在后台退出登录，结果交给handler
 */
class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final AppUtils utils;
	private final Context context;
	private final Handler handler;
	private final AlertDialog.Builder builder;

	LogoutConfirmListener(AppUtils utils, Context context, Handler handler, AlertDialog.Builder builder) {
		this.utils = utils;
		this.context = context;
		this.handler = handler;
		this.builder = builder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The logout outcome reaches the caller through handler, not through this listener or the
		// dialog.
		utils.startLogout(context, handler);
		builder.create();
	}
}
