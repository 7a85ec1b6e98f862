/*
 * Handles the unbind reply for User_infoActivity; the platform label chooses which binding fields
 * of App.currentUser are blanked. On status "200", the fields for "微信" or "新浪微博" are cleared, the
 * user is saved in a new User_Bean wrapper, the screen is refreshed and the server's info is
 * shown. Any other platform label only refreshes the screen and shows the info.
 */
package com.quavanor.express;

import android.content.Context;

import com.quavanor.bean.User_Bean;
import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UnbindResponseCallback extends HttpCallback<String> {
	final User_infoActivity owner;
	private final String platform;

	UnbindResponseCallback(User_infoActivity owner, boolean dialog,
										 Context context, String platform) {
		super(dialog, context);
		this.owner = owner;
		this.platform = platform;
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException exception,
					 String msg) {
		super.onFailure(exception, msg);
		AppUtils.getInstance().showToastResource(owner, R.string.jiebangshibai);
	}

	@Override
	public void onSuccess(
			com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
		super.onSuccess(responseInfo);
		// Only the wrapper's data is ever set here; its other fields are left as constructed when
		// it is saved.
		User_Bean user = new User_Bean();
		try {
			JSONObject json = new JSONObject(responseInfo.result);
			if ("200".equals(json.getString("status"))) {
				if ("微信".equals(platform)) {
					App.currentUser.setUnionid("");
					App.currentUser.setWxname("");
					user.setData(App.currentUser);
					App.saveUser(user);
					owner.refreshUserInfo();
					// A reply without an "info" key throws here after the save, so the failure
					// toast appears even though the fields are already cleared.
					AppUtils.getInstance().showToast(owner, json.getString("info"));
				} else if ("新浪微博".equals(platform)) {
					App.currentUser.setBlogid("");
					App.currentUser.setBlogname("");
					App.currentUser.setBlogtime("");
					App.currentUser.setBlogtoken("");
					user.setData(App.currentUser);
					App.saveUser(user);
					owner.refreshUserInfo();
					AppUtils.getInstance().showToast(owner, json.getString("info"));
				} else {
					owner.refreshUserInfo();
					AppUtils.getInstance().showToast(owner, json.getString("info"));
				}
			} else {
				AppUtils.getInstance().showToast(owner, json.getString("info"));
			}
		} catch (JSONException e) {
			AppUtils.getInstance().showToastResource(owner, R.string.jiebangshibai);
			e.printStackTrace();
		}
	}
}
