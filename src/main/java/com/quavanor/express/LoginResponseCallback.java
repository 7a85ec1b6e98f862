package com.quavanor.express;

import android.content.Intent;

import com.quavanor.bean.User_Bean;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.JsonUtils;
import com.quavanor.util.LogUtils;

/**
 * Handles the login reply; an account without a mobile number is sent to binding before any chat
 * login.
 */
class LoginResponseCallback extends com.lidroid.xutils.d.a.d<String> {
	final User_loginActivity owner;

	LoginResponseCallback(User_loginActivity owner) {
		this.owner = owner;
	}

	@Override
	public void a(com.lidroid.xutils.c.b_2 exception, String msg) {
		LogUtils.log(msg);
		AppUtils.getInstance().logout2(owner);
		if (null != owner.loadingDialog && owner.loadingDialog.isShowingDialog()) {
			owner.loadingDialog.dismiss();
		}
		AppUtils.getInstance().showToastResource(owner, R.string.denglushibai);
	}

	@Override
	public void a(com.lidroid.xutils.d.e<String> responseInfo) {
		LogUtils.log(responseInfo.a);
		User_Bean user = JsonUtils.fromJson(responseInfo.a, User_Bean.class);
		if (null != user && null != user.getData()
				&& "200".equals(user.getStatus())) {
			App.saveUser(user);
			// An empty or null mobile means the account is not bound to a phone, so chat login is
			// skipped.
			if (null != user.getData().getMobile()
					&& !"".equals(user.getData().getMobile())) {
				owner.loginChatServer();
			} else {
				//仅清除自身登录模块
				App.currentUser.setId("");
				if (null != owner.loadingDialog && owner.loadingDialog.isShowingDialog()) {
					owner.loadingDialog.dismiss();
				}
				AppUtils.getInstance().showToastResource(owner, R.string.weilnindezhanghuanquan);
				Intent intent=new Intent(owner, Binding_Activity.class);
				owner.startActivity(intent);
				ActivityStack.getInstance().removeActivity(owner);
			}
		} else {
			AppUtils.getInstance().logout2(owner);
			if (null != owner.loadingDialog && owner.loadingDialog.isShowingDialog()) {
				owner.loadingDialog.dismiss();
			}
			AppUtils.getInstance().showToastResource(owner, R.string.denglushibai);
		}
	}
}
