// Stand-in for the Sina Weibo SDK (obfuscated name as called): makes the share API.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class n {

	public static f a(Context context, String appKey) {
		return new f();
	}
}
