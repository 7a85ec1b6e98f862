package com.quavanor.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 未安装支付控件时的“确定”：打开微信下载页
 */
class OpenWeChatDownloadListener implements DialogInterface.OnClickListener {
	final AppUtils utils;
	private final Context context;
	private final AlertDialog.Builder builder;

	OpenWeChatDownloadListener(AppUtils utils, Context context, AlertDialog.Builder builder) {
		this.utils = utils;
		this.context = context;
		this.builder = builder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The download page address is fixed here; opening it is left to openUrlInBrowser.
		utils.openUrlInBrowser(context, "http://weixin.qq.com/");
		builder.create();
	}
}
