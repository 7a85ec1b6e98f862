package com.quavanor.express;

import android.content.Context;
import android.view.View;

import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.AppUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of sending invites for the current selection.
 */
class InviteFriendsCallback extends HttpCallback<String> {

	InviteFriendsCallback(Invite_friends_Activity parent, boolean isShowBar, Context defCtx) {
		super(isShowBar, defCtx);
		this.activity = parent;
	}

	final Invite_friends_Activity activity;

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		super.onFailure(arg0, arg1);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		super.onSuccess(responseInfo);
		try {
			JSONObject result = new JSONObject(responseInfo.result);
			String status = result.getString("status");
			// On success the server's info text is shown, the Weibo list refreshed, the selection
			// cleared and the popup hidden; on failure the selection is kept.
			if ("200".equals(status)) {
				AppUtils.getInstance().showToast(activity, result.getString("info"));
				Invite_xinlang.refreshAdapter();
				Invite_friends_Activity.selectedFriends = null;
				if (Invite_friends_Activity.popMainView.getVisibility() == View.VISIBLE) {
					Invite_friends_Activity.popMainView.startAnimation(Invite_friends_Activity.animOut);
				}
				Invite_friends_Activity.popMainView.setVisibility(View.INVISIBLE);
			} else {
				AppUtils.getInstance().showToast(activity, result.getString("info"));
			}
		} catch (JSONException e) {
			AppUtils.getInstance().showToast(activity, "邀请失败~！");
			e.printStackTrace();
		}
	}

}
