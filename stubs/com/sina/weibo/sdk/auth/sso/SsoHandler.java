// Stand-in for the Sina Weibo SDK: single sign-on; no Weibo client or Weibo host here, so it ends in the error callback.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

public class SsoHandler {

	private final Activity activity;
	private final com.sina.weibo.sdk.auth.AuthInfo authInfo;

	public SsoHandler(Activity activity, com.sina.weibo.sdk.auth.AuthInfo authInfo) {
		this.activity = activity;
		this.authInfo = authInfo;
	}

	public void authorize(com.sina.weibo.sdk.auth.WeiboAuthListener listener) {
		listener.onWeiboException(new com.sina.weibo.sdk.exception.WeiboException("未安装微博客户端，无法授权"));
	}

	/** 没有启动过授权界面，所以没有结果归它处理 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
