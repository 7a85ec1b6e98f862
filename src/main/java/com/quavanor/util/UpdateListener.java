package com.quavanor.util;

import android.content.Context;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

/**
 * 版本检查结果：有新版本时由更新对话框提示；手动检查（showResult）时提示没有新版本或超时
 */
class UpdateListener implements UmengUpdateListener {
	private final boolean showResult;
	private final Context context;

	UpdateListener(boolean showResult, Context context) {
		this.showResult = showResult;
		this.context = context;
	}

	@Override
	public void onUpdateReturned(int status, UpdateResponse response) {
		// Automatic checks stay silent for every status.
		if (!showResult) {
			return;
		}
		switch (status) {
		case UpdateStatus.No:
			AppUtils.getInstance().showToast(context, "已经是最新版本了~！");
			break;
		case UpdateStatus.Timeout:
			AppUtils.getInstance().showToast(context, "连接超时，请稍后重试~！");
			break;
		// Any other status, including a found update, shows no toast here.
		default:
			break;
		}
	}
}
