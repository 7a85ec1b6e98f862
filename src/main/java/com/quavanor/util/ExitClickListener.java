package com.quavanor.util;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * 账号在其他设备登录提示上的“确定”：移除提示，重新打开登录界面
 */
class ExitClickListener implements View.OnClickListener {
	final AppUtils utils;
	private final Context context;
	private final WindowManager windowManager;
	private final View overlay;

	ExitClickListener(AppUtils utils, Context context, WindowManager windowManager, View overlay) {
		this.utils = utils;
		this.context = context;
		this.windowManager = windowManager;
		this.overlay = overlay;
	}

	@Override
	public void onClick(View v) {
		// The overlay is taken off the window manager before the login screen is opened again.
		windowManager.removeView(overlay);
		utils.openLoginActivity(context, 1);
	}
}
