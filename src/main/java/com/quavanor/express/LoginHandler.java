package com.quavanor.express;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;

/**
 * Handles the login result: -1 closes the screen, 0 completes sign-in.
 */
class LoginHandler extends Handler {

	LoginHandler(Long_ceshi activity) {
		super();
		this.activity = activity;
	}

	final Long_ceshi activity;

	final void bindAlias() {
		// The push alias combines user id and device identifier, e.g. "42_abc".
		JPushInterface.setAlias(activity, App.currentUser.getId() + "_" + AppUtils.getInstance().getDeviceIdentifier(activity), new AliasCallback(LoginHandler.this));
	}

	@Override
	public void handleMessage(Message msg) {
		// The popup is dismissed before any result is handled, including unknown codes.
		AppUtils.getInstance().dismissPopup(activity.popupWindow);
		switch (msg.what) {
		case -1:
			AppUtils.getInstance().showToast(activity, "登陆失败~！");
			activity.finish();
			break;
		case 0:
			bindAlias();
			AppUtils.getInstance().sendCardsCountBroadcast(activity, App.currentUser.getCardscount());
			AppUtils.getInstance().showToast(activity, "登陆成功~！");
			// Other screens on the stack are closed before this one finishes.
			ActivityStack.getInstance().finishActivities(1);
			activity.finish();
			break;
		}
	}
}
