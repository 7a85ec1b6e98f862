package com.quavanor.util;

import android.os.Handler;

/**
 * 后台退出登录：退出不需要请求服务器，直接通知界面清除本地登录信息（消息0）
 */
class LogoutRunnable implements Runnable {
	final AppUtils utils;
	private final Handler handler;

	LogoutRunnable(AppUtils utils, Handler handler) {
		this.utils = utils;
		this.handler = handler;
	}

	@Override
	public void run() {
		// Message 0 is the only signal; the handler's looper thread acts on it.
		handler.sendEmptyMessage(0);
	}
}
