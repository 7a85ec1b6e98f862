// Stand-in for the Sina Weibo SDK (obfuscated name as called): the users API; the Weibo host can't be reached here, so requests end in the error callback.
package com.sina.weibo.sdk.c;

import android.content.Context;

public class c {

	private final String appKey;
	private final com.sina.weibo.sdk.a.b_2 token;

	public c(Context context, String appKey, com.sina.weibo.sdk.a.b_2 token) {
		this.appKey = appKey;
		this.token = token;
	}

	/** 读取用户信息 */
	public void a(long uid, com.sina.weibo.sdk.net.d listener) {
		listener.a(new com.sina.weibo.sdk.b.c("无法连接微博服务器"));
	}
}
