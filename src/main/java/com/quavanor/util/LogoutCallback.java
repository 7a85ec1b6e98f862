package com.quavanor.util;

import com.easemob.EMCallBack;

/**
 * 登录过期时环信退出的结果，只记日志（重新登录由退出提示负责）
 */
class LogoutCallback implements EMCallBack {
	final AppUtils utils;

	LogoutCallback(AppUtils utils) {
		this.utils = utils;
	}

	@Override
	public void onSuccess() {
		LogUtils.log("logout success");
	}

	/**
	 * Only the message is logged; the error code is dropped and nothing is retried.
	 */
	@Override
	public void onError(int code, String message) {
		LogUtils.log("logout error:" + message);
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
