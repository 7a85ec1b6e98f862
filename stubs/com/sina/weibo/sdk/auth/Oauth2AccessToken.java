// Stand-in for the Sina Weibo SDK (obfuscated name as called): an OAuth2 access token (uid, token, expiry time in ms).
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

public class b_2 {

	private String uid = "";
	private String token = "";
	private long expiresTime;

	/** 从授权返回的 Bundle 取出 uid、access_token 和 expires_in（秒） */
	public static b_2 a(Bundle values) {
		b_2 accessToken = new b_2();
		accessToken.a(values.getString("uid"));
		accessToken.b(values.getString("access_token"));
		String expiresIn = values.getString("expires_in");
		if (!TextUtils.isEmpty(expiresIn)) {
			accessToken.a(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
		}
		return accessToken;
	}

	/** 有 token 且未过期 */
	public boolean a() {
		return !TextUtils.isEmpty(token) && expiresTime != 0 && System.currentTimeMillis() < expiresTime;
	}

	public String b() {
		return uid;
	}

	public String c() {
		return token;
	}

	public long d() {
		return expiresTime;
	}

	public void a(String uid) {
		this.uid = uid;
	}

	public void b(String token) {
		this.token = token;
	}

	public void a(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
