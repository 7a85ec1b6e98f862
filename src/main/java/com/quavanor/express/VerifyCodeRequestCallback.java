/*
 * Handles the reply to a verification code request from User_loginActivity. Only status "200"
 * starts the owner's countdown, after showing the server's info. A non-200 status, a network
 * failure or a body that is not JSON each restore the get-code button to its original label with
 * first argument 1, and show a toast.
 */
package com.quavanor.express;

import android.content.Context;

import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.AppUtils;
import com.quavanor.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyCodeRequestCallback extends HttpCallback<String> {
	final User_loginActivity owner;

	VerifyCodeRequestCallback(User_loginActivity owner, boolean dialog,
			Context context) {
		super(dialog, context);
		this.owner = owner;
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException exception,
			String msg) {
		super.onFailure(exception, msg);
		LogUtils.log("onFailure:" + msg);
		// The button is restored on every failure path so that another code can be requested.
		owner.updateGetCodeButton(1, "点击获取\n验证码");
		AppUtils.getInstance().showToastResource(owner, R.string.yanzhengmafasongshibai);
	}

	@Override
	public void onSuccess(
			com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
		super.onSuccess(responseInfo);
		LogUtils.log("onSuccess:" + responseInfo.result);
		try {
			JSONObject json = new JSONObject(responseInfo.result);
			if ("200".equals(json.getString("status"))) {
				AppUtils.getInstance().showToast(owner, json.getString("info"));
				owner.startCountdown();
			} else {
				owner.updateGetCodeButton(1, "点击获取\n验证码");
				AppUtils.getInstance().showToast(owner, json.getString("info"));
			}
		} catch (JSONException e) {
			owner.updateGetCodeButton(1, "点击获取\n验证码");
			AppUtils.getInstance().showToastResource(owner, R.string.yanzhengmafasongshibai);
			e.printStackTrace();
		}
	}
}
