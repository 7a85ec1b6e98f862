package com.quavanor.express;

import android.content.Context;

import com.quavanor.callbacks.HttpCallback;
import com.quavanor.bean.User_Bean;
import com.quavanor.util.AppUtils;
import com.quavanor.util.WeiboTokenStore;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of binding a Weibo account; on success the account details are written into the current
 * user and saved.
 */
class WeiboBindCallback extends HttpCallback<String> {

	WeiboBindCallback(Invite_xinlang activity, boolean isShowBar, Context defCtx, com.sina.weibo.sdk.openapi.models.User weiboUser) {
		super(isShowBar, defCtx);
		this.activity = activity;
		this.weiboUser = weiboUser;
	}

	final Invite_xinlang activity;
	private final com.sina.weibo.sdk.openapi.models.User weiboUser;

	@Override
	public void onFailure(HttpException error, String msg) {
		super.onFailure(error, msg);
		AppUtils.getInstance().showToastResource(activity, R.string.bangdingshibai);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		super.onSuccess(responseInfo);
		try {
			JSONObject result = new JSONObject(responseInfo.result);
			String status = result.getString("status");
			if ("200".equals(status)) {
				App.currentUser.setBlogid(weiboUser.idstr);
				App.currentUser.setBlogname(weiboUser.name);
				// Token and expiry are read from the stored Weibo token, which must already be
				// saved before this reply arrives.
				App.currentUser.setBlogtoken(WeiboTokenStore.loadToken(activity).getToken());
				App.currentUser.setBlogtime(AppUtils.getInstance().formatDate("yyyy-MM-dd HH:mm:ss", WeiboTokenStore.loadToken(activity).getExpiresTime()));
				// The whole user object is saved again so the new Weibo fields last beyond this
				// session.
				User_Bean user = new User_Bean();
				user.setData(App.currentUser);
				App.saveUser(user);
				// The expiry check runs after the bind state is shown, using the time saved above.
				activity.showState(2);
				activity.checkAuthExpiry();
				AppUtils.getInstance().showToastResource(activity, R.string.bangdingchenggong);
			} else {
				AppUtils.getInstance().showToastResource(activity, R.string.bangdingshibai);
			}
		} catch (JSONException e) {
			AppUtils.getInstance().showToastResource(activity, R.string.bangdingshibai);
			e.printStackTrace();
		}
	}

}
