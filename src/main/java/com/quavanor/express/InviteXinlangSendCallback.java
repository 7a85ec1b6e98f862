package com.quavanor.express;

import android.content.Context;

import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.AppUtils;
import com.quavanor.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of an invite sent to one Weibo friend at a given list position.
 */
class InviteXinlangSendCallback extends HttpCallback<String> {

	InviteXinlangSendCallback(Invite_xinlang activity, boolean isShowBar, Context defCtx, int position) {
		super(isShowBar, defCtx);
		this.activity = activity;
		this.position = position;
	}

	final Invite_xinlang activity;
	private final int position;

	@Override
	public void onFailure(HttpException error, String msg) {
		super.onFailure(error, msg);
		LogUtils.log("onFailure:" + msg);
		AppUtils.getInstance().showToastResource(activity, R.string.qingqiushibai);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		super.onSuccess(responseInfo);
		LogUtils.log("onSuccess:" + responseInfo.result);
		try {
			JSONObject result = new JSONObject(responseInfo.result);
			String status = result.getString("status");
			if ("200".equals(status)) {
				// Removal by stored position assumes the list is unchanged since the request was
				// sent.
				Invite_xinlang.selectedFriends.remove(position);
				Invite_xinlang.friendAdapter.setPhones(Invite_xinlang.selectedFriends);
				AppUtils.getInstance().showToastResource(activity, R.string.fasongchenggongdengdai);
			} else if ("300".equals(status)) {
				AppUtils.getInstance().logout2(activity);
			} else {
				AppUtils.getInstance().showToast(activity, result.getString("info"));
			}
		} catch (JSONException e) {
			AppUtils.getInstance().showToastResource(activity, R.string.qingqiushibai);
			e.printStackTrace();
		}
	}

}
