// Stand-in for the Sina Weibo SDK (obfuscated name as called): the share API; no Weibo client here, so a share ends in a failed response.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public class f {

	f() {
	}

	/** 没有微博客户端可注册 */
	public boolean a() {
		return false;
	}

	/** 没有微博客户端会送回分享结果 */
	public boolean a(Intent intent, e.a_2 handler) {
		return false;
	}

	/** 分享请求交不出去：发起分享的界面收到失败（2） */
	public boolean a(Activity activity, h request) {
		if (activity instanceof e.a_2) {
			c response = new c();
			response.b = 2;
			response.c = "未安装微博客户端";
			((e.a_2) activity).a(response);
		}
		return false;
	}
}
