// Stand-in for the Sina Weibo SDK (obfuscated name as called): the app's key, redirect address and scope for sign-in.
package com.sina.weibo.sdk.a;

import android.content.Context;

public class a_2 {

	final String appKey;
	final String redirectUrl;
	final String scope;

	public a_2(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}
}
