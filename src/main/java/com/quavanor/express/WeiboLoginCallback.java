/*
 * Handles the Weibo login reply for User_loginActivity. A reply with data and status "200" is
 * saved first. A non-empty mobile number then continues into loginChatServer. An empty or null
 * mobile blanks the user id, closes the dialog, shows a toast, opens Binding_Activity and removes
 * the login screen from the stack. A network failure or any other reply runs logout2, closes the
 * dialog and shows a toast.
 */
package com.quavanor.express;

import android.content.Intent;

import com.quavanor.bean.User_Bean;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.JsonUtils;
import com.quavanor.util.LogUtils;

class WeiboLoginCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
	final User_loginActivity owner;

	WeiboLoginCallback(User_loginActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException exception, String msg) {
		LogUtils.log(msg);
		AppUtils.getInstance().logout2(owner);
		if (null != owner.loadingDialog && owner.loadingDialog.checkShowing()) {
			owner.loadingDialog.dismiss();
		}
		AppUtils.getInstance().showToastResource(owner, R.string.denglushibai);
	}

	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
		LogUtils.log(responseInfo.result);
		User_Bean user = JsonUtils.fromJson(responseInfo.result, User_Bean.class);
		if (null != user && null != user.getData()
				&& "200".equals(user.getStatus())) {
			App.saveUser(user);
			// Example: a mobile of "" fails the second test and takes the binding branch, just as
			// a null mobile does.
			if (null != user.getData().getMobile()
					&& !"".equals(user.getData().getMobile())) {
				owner.loginChatServer();
			} else {
				//仅清除自身登录模块
				App.currentUser.setId("");
				if (null != owner.loadingDialog && owner.loadingDialog.checkShowing()) {
					owner.loadingDialog.dismiss();
				}
				AppUtils.getInstance().showToastResource(owner, R.string.weilnindezhanghuanquan);
				Intent intent=new Intent(owner, Binding_Activity.class);
				owner.startActivity(intent);
				ActivityStack.getInstance().removeActivity(owner);
			}
		} else {
			// logout2 runs here but not in the binding branch, where only the id is blanked.
			AppUtils.getInstance().logout2(owner);
			if (null != owner.loadingDialog && owner.loadingDialog.checkShowing()) {
				owner.loadingDialog.dismiss();
			}
			AppUtils.getInstance().showToastResource(owner, R.string.denglushibai);
		}
	}
}
