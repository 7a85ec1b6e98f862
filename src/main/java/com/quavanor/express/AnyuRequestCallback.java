/*
 * Handles the server reply to a request sent from Anyu_Activity, and HttpCallback's own handling
 * runs first in both outcomes. The reply's "status" string picks the path. "200" toasts, opens
 * Tab_card_two and finishes the owner. "100" and any unlisted code only toast, and "300" calls
 * logout2. A body that is not JSON or has no "status" key falls into the catch and gets the same
 * toast as an unknown code.
 */
package com.quavanor.express;

import android.content.Context;
import android.content.Intent;

import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.AppUtils;
import com.quavanor.util.LogUtils;

import org.json.JSONObject;

class AnyuRequestCallback extends HttpCallback<String> {
	
	final Anyu_Activity owner;

	AnyuRequestCallback(Anyu_Activity owner, boolean dialog,
			Context context) {
		super(dialog, context);
		this.owner = owner;
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException exception,
			String msg) {
		super.onFailure(exception, msg);
		AppUtils.getInstance().showToastResource(owner, R.string.wangluo);
	}

	@Override
	public void onSuccess(
			com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
		super.onSuccess(responseInfo);
		LogUtils.log(responseInfo.result);
		try {
			JSONObject json = new JSONObject(responseInfo.result);
			// Example: {"status":"300"} fails the first two tests and reaches logout2, with no
			// toast shown by this class.
			if ("200".equals(json.getString("status"))) {
				AppUtils.getInstance().showToastResource(owner, R.string.zhongyudengdaoni);
				Intent intentAnyu = new Intent(owner, Tab_card_two.class);
				owner.startActivity(intentAnyu);
				owner.finish();
			} else if ("100".equals(json.getString("status"))) {
				AppUtils.getInstance().showToastResource(owner, R.string.yanzhengmacuowu);
			} else if ("300".equals(json.getString("status"))) {
				AppUtils.getInstance().logout2(owner);
			} else {
				AppUtils.getInstance().showToastResource(owner, R.string.qingqiushibai);
			}

		} catch (Exception e) {
			AppUtils.getInstance().showToastResource(owner, R.string.qingqiushibai);
			e.printStackTrace();
		}
	}
}
