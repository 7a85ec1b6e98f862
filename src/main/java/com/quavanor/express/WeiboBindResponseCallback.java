/*
 * Handles the Weibo binding reply for User_infoActivity. On status "200" it copies the Weibo
 * user's id string and name into App.currentUser and adds the stored token and its expiry,
 * formatted as yyyy-MM-dd HH:mm:ss. It then saves the user in a fresh User_Bean, refreshes the
 * screen and shows the server's info. Status "102" and every other code only show that info.
 */
package com.quavanor.express;

import android.content.Context;

import com.quavanor.bean.User_Bean;
import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.AppUtils;
import com.quavanor.util.WeiboTokenStore;

import org.json.JSONObject;

class WeiboBindResponseCallback extends HttpCallback<String> {
	final User_infoActivity owner;
	private final com.sina.weibo.sdk.openapi.models.User weiboUser;

	WeiboBindResponseCallback(User_infoActivity owner, boolean dialog,
									Context context, com.sina.weibo.sdk.openapi.models.User weiboUser) {
		super(dialog, context);
		this.owner = owner;
		this.weiboUser = weiboUser;
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException exception,
					 String msg) {
		super.onFailure(exception, msg);
		AppUtils.getInstance().showToastResource(owner, R.string.bangdingshibai);
	}

	@Override
	public void onSuccess(
			com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
		super.onSuccess(responseInfo);
		User_Bean user = new User_Bean();
		try {
			JSONObject json = new JSONObject(responseInfo.result);
			if ("200".equals(json.getString("status"))) {
				App.currentUser.setBlogid(weiboUser.idstr);
				App.currentUser.setBlogname(weiboUser.name);
				// The token and its time come from WeiboTokenStore; the Weibo user holds neither.
				App.currentUser.setBlogtoken(WeiboTokenStore.loadToken(owner).getToken());
				// loadToken is called a second time here for the expiry, so the token and the
				// expiry come from two separate loads.
				App.currentUser.setBlogtime(AppUtils.getInstance().formatDate(
						"yyyy-MM-dd HH:mm:ss",
						WeiboTokenStore.loadToken(owner).getExpiresTime()));
				user.setData(App.currentUser);
				App.saveUser(user);
				owner.refreshUserInfo();
				AppUtils.getInstance().showToast(owner, json.getString("info"));
			}else if("102".equals(json.getString("status"))){
				AppUtils.getInstance().showToast(owner, json.getString("info"));
			}else {
				AppUtils.getInstance().showToast(owner, json.getString("info"));
			}
		} catch (Exception e) {
			// Any exception, such as a missing "status" key, lands here and shows the generic
			// binding failure toast.
			AppUtils.getInstance().showToastResource(owner, R.string.bangdingshibai);
			e.printStackTrace();
		}
	}
}
