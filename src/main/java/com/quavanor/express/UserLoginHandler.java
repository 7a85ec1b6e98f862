/*
 * Runs User_loginActivity's UI updates on the handler's thread. Message 2 is one tick of the
 * verification code countdown, -14 undoes a failed login, and -15 completes a successful one.
 */
package com.quavanor.express;

import android.os.Handler;
import android.os.Message;

import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.LogUtils;

class UserLoginHandler extends Handler {
	
	final User_loginActivity owner;

	UserLoginHandler(User_loginActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			// Each tick shows the current count and then decrements it. At 1 the label shows (1),
			// and the next tick sees 0, cancels the timer, restores the button and resets the
			// count to 60.
			if (owner.countdownSeconds == 0) {
				owner.countdownTimer.purge();
				owner.countdownTimer.cancel();
				owner.updateGetCodeButton(1, "点击获取\n验证码");
				owner.countdownSeconds = 60;
			} else {
				owner.updateGetCodeButton(0, "("
						+ owner.countdownSeconds + ")秒后\n重新发送");
				owner.countdownSeconds--;
			}
			break;
		case -14:
			AppUtils.getInstance().logout2(owner);
			if (null != owner.loadingDialog && owner.loadingDialog.checkShowing()) {
				owner.loadingDialog.dismiss();
			}
			AppUtils.getInstance().showToastResource(owner, R.string.denglushibai);
			break;
		case -15:
			LogUtils.log("登录成功");
			if (null != owner.loadingDialog && owner.loadingDialog.checkShowing()) {
				owner.loadingDialog.dismiss();
			}
			AppUtils.getInstance().sendCardsCountBroadcast(owner,
					App.currentUser.getCardscount());
			AppUtils.getInstance().showToastResource(owner, R.string.dengluchenggong);
			ActivityStack.getInstance().removeActivity(owner);
			break;
		}
	}
}
