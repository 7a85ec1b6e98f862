package com.quavanor.express;

import com.quavanor.util.AppUtils;
import com.quavanor.util.LogUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台提交意见反馈，结果发给activity.handler：0 成功，-1 失败
 */
class FeedbackSubmitTask implements Runnable {
	final FeedbackActivity activity;

	FeedbackSubmitTask(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Without a logged-in user no uid is sent, only the content and the device token.
		if (App.currentUser != null && !"".equals(App.currentUser.getId())) {
			params.add(new BasicNameValuePair("uid", App.currentUser.getId()));
		}
		params.add(new BasicNameValuePair("content", activity.inputView.getText().toString()));
		params.add(new BasicNameValuePair("token", AppUtils.getInstance().getDeviceIdentifier(activity)));
		try {
			String result = AppUtils.getInstance().httpPost(App.baseUrl + "/user/feedback", params);
			LogUtils.log(result);
			if ("200".equals(new JSONObject(result).getString("status"))) {
				activity.handler.sendEmptyMessage(0);
				// Returning here keeps the failure message below from also being sent.
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached for a non-200 status, a network error, or a body that is not JSON.
		activity.handler.sendEmptyMessage(-1);
	}
}
