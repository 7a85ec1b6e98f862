package com.quavanor.express;

import android.content.Intent;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.LogUtils;

import org.json.JSONObject;

/**
 * 发送卡片（/user/mysend）的结果：成功后回到首页并通知列表刷新
 */
class SendCardPostCallback extends RequestCallBack<String> {
	final Send_Express_Activity activity;

	SendCardPostCallback(Send_Express_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		AppUtils.getInstance().dismissPopup(activity.loadingPopup);
		AppUtils.getInstance().showToastResource(activity, R.string.fasongshibai);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtils.log(responseInfo.result);
		// The popup is closed before parsing, so it goes away on every outcome, even a parse
		// error.
		AppUtils.getInstance().dismissPopup(activity.loadingPopup);
		try {
			String status = new JSONObject(responseInfo.result).getString("status");
			if ("200".equals(status)) {
				AppUtils.getInstance().showToastResource(activity, R.string.fasongchenggong);
				Intent intent = new Intent(activity, PageframeActivity.class);
				intent.putExtra("type", 1);
				activity.startActivity(intent);
				Intent broadcast = new Intent();
				// Sent after the activity is started so the receiving lists reload with the new
				// card.
				broadcast.setAction("com.quavanor.express.toudizhong");
				activity.sendBroadcast(broadcast);
			} else if ("100".equals(status)) {
				// 已送出的表白卡不能再次发送
				AppUtils.getInstance().showToastResource(activity, R.string.yisongchudebiaobaikabunengzaicifasong);
			} else if ("300".equals(status)) {
				// Status "300" logs the user out and shows no toast.
				AppUtils.getInstance().logout2(activity);
			} else {
				AppUtils.getInstance().showToastResource(activity, R.string.fasongshibai);
			}
		} catch (Exception e) {
			// A body that is not JSON, or has no status, is reported as a failed send.
			AppUtils.getInstance().showToastResource(activity, R.string.fasongshibai);
			e.printStackTrace();
		}
	}
}
