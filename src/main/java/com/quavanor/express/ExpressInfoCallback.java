/*
 * Handles the order detail response for Expressed_info_Activity, parsing it as goods info when
 * orderIdType is 2 and as film info otherwise. Status "200" shows the data, "300" logs the user
 * out, and a response that doesn't parse is treated like a network failure.
 */
package com.quavanor.express;

import com.quavanor.bean.Expressed_info_c;
import com.quavanor.bean.Expressed_info_f;
import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.AppUtils;
import com.quavanor.util.JsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class ExpressInfoCallback extends HttpCallback<String> {
	final Expressed_info_Activity activity;

	ExpressInfoCallback(Expressed_info_Activity expressed_info_Activity) {
		this.activity = expressed_info_Activity;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		super.onFailure(arg0, arg1);
		AppUtils.getInstance().showToastResource(activity,
				R.string.error);
		activity.showState(3);
		activity.refreshButton.setText("网络不给力，请稍后重试~！");
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		super.onSuccess(arg0);
		// Both branches run the same checks in the same order and differ only in which field and
		// bean class they use.
		if (2 == activity.orderIdType) {
			activity.goodsInfo = JsonUtils.fromJson(arg0.result,
					Expressed_info_c.class);
			if (activity.goodsInfo != null
					&& "200".equals(activity.goodsInfo.getStatus())) {
				activity.showState(1);
				activity.showData();
			} else if (activity.goodsInfo != null
					&& "300".equals(activity.goodsInfo.getStatus())) {
				AppUtils.getInstance().logout2(
						activity);
			} else if (activity.goodsInfo == null) {
				// Sending a failed parse to onFailure gives bad responses and network errors the
				// same error display.
				onFailure(null, null);
			} else {
				// Any other status shows the server's message.
				AppUtils.getInstance().showToast(activity,
						activity.goodsInfo.getInfo());
				activity.showState(3);
				activity.refreshButton.setText(activity.goodsInfo
						.getInfo());
			}
		} else {
			activity.filmInfo = JsonUtils.fromJson(arg0.result,
					Expressed_info_f.class);
			if (activity.filmInfo != null
					&& "200".equals(activity.filmInfo.getStatus())) {
				activity.showState(1);
				activity.showData();
			} else if (activity.filmInfo != null
					&& "300".equals(activity.filmInfo.getStatus())) {
				AppUtils.getInstance().logout2(
						activity);
			} else if (activity.filmInfo == null) {
				onFailure(null, null);
			} else {
				AppUtils.getInstance().showToast(activity,
						activity.filmInfo.getInfo());
				activity.showState(3);
				activity.refreshButton.setText(activity.filmInfo
						.getInfo());
			}
		}
	}
}
