// Stand-in for the Sina Weibo SDK (obfuscated name as called): single sign-on; no Weibo client or Weibo host here, so it ends in the error callback.
package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;

public class a_2 {

	private final Activity activity;
	private final com.sina.weibo.sdk.a.a_2 authInfo;

	public a_2(Activity activity, com.sina.weibo.sdk.a.a_2 authInfo) {
		this.activity = activity;
		this.authInfo = authInfo;
	}

	public void a(com.sina.weibo.sdk.a.c listener) {
		listener.a(new com.sina.weibo.sdk.b.c("未安装微博客户端，无法授权"));
	}

	/** 没有启动过授权界面，所以没有结果归它处理 */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
