package com.quavanor.express;

import android.view.View;

import com.quavanor.adapter.InviteAdapter;
import com.quavanor.callbacks.HttpCallback;
import com.quavanor.bean.InviteXinlag;
import com.quavanor.util.AppUtils;
import com.quavanor.util.JsonUtils;
import com.quavanor.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Loads a page of Weibo friends and keeps the next-page cursor.
 */
class InviteXinlangLoadCallback extends HttpCallback<String> {

	InviteXinlangLoadCallback(Invite_xinlang activity) {
		super();
		this.activity = activity;
	}

	final Invite_xinlang activity;

	@Override
	public void onFailure(HttpException error, String msg) {
		super.onFailure(error, msg);
		LogUtils.log("onFailure:" + msg);
		activity.showState(3);
		AppUtils.getInstance().showToastResource(activity, R.string.jiazaishibai);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		super.onSuccess(responseInfo);
		LogUtils.log("onSuccess:" + responseInfo.result);
		InviteXinlag user = JsonUtils.fromJson(responseInfo.result, InviteXinlag.class);
		if (user != null && user.getStatus() != null && "200".equals(user.getStatus())) {
			// The cursor is kept before the empty check; the scroll listener treats 0 as no
			// further page.
			activity.cursor = user.getData().getNext_cursor();
			// getData() and getUsers() are used without a null check.
			if (user.getData().getUsers().size() > 0) {
				activity.addSelectedFriends(user.getData().getUsers());
				activity.footerView.setVisibility(View.GONE);
				activity.showState(1);
				if (Invite_xinlang.friendAdapter == null) {
					Invite_xinlang.friendAdapter = new InviteAdapter(activity, Invite_xinlang.selectedFriends, 2);
					activity.friendList.setAdapter(Invite_xinlang.friendAdapter);
				} else {
					Invite_xinlang.friendAdapter.setPhones(Invite_xinlang.selectedFriends);
				}
				// Allows the scroll listener to request the next page again.
				activity.loaded = true;
			} else {
				// A page with no users shows the same failure state as a bad reply.
				activity.showState(3);
				AppUtils.getInstance().showToastResource(activity, R.string.jiazaishibai);
			}
		} else {
			activity.showState(3);
			AppUtils.getInstance().showToastResource(activity, R.string.jiazaishibai);
		}
	}

}
