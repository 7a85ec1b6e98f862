// Stand-in for the Sina Weibo SDK: the users API; the Weibo host can't be reached here, so requests end in the error callback.
package com.sina.weibo.sdk.openapi;

import android.content.Context;

public class UsersAPI {

	private final String appKey;
	private final com.sina.weibo.sdk.auth.Oauth2AccessToken token;

	public UsersAPI(Context context, String appKey, com.sina.weibo.sdk.auth.Oauth2AccessToken token) {
		this.appKey = appKey;
		this.token = token;
	}

	/** 读取用户信息 */
	public void show(long uid, com.sina.weibo.sdk.net.RequestListener listener) {
		listener.onWeiboException(new com.sina.weibo.sdk.exception.WeiboException("无法连接微博服务器"));
	}
}
