/*
 * Receives the result of the chat logout that LogoutHandler starts. On success it removes the user
 * info screen from ActivityStack and opens the login activity with argument 1. On error it only
 * shows a toast.
 */
package com.quavanor.express;

import com.easemob.EMCallBack;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;

class LogoutCallback implements EMCallBack {
	final LogoutHandler owner;

	LogoutCallback(LogoutHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess() {
		ActivityStack.getInstance().removeActivity(owner.owner);
		AppUtils.getInstance().openLoginActivity(owner.owner, 1);
	}

	@Override
	public void onProgress(int arg0, String arg1) {
	}

	@Override
	public void onError(int arg0, String arg1) {
		AppUtils.getInstance().showToastResource(owner.owner, R.string.tuichushibai);
	}
}
