// Stand-in for the Sina Weibo SDK (obfuscated name as called): a Weibo user read from the user JSON (a id, b idstr, d name, j profile_image_url).
package com.sina.weibo.sdk.c.a;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {

	public String a;
	public String b;
	public String d;
	public String j;

	/** 解析失败返回 null */
	public static a_2 a(String json) {
		try {
			JSONObject object = new JSONObject(json);
			a_2 user = new a_2();
			user.a = object.optString("id", "");
			user.b = object.optString("idstr", "");
			user.d = object.optString("name", "");
			user.j = object.optString("profile_image_url", "");
			return user;
		} catch (JSONException e) {
			return null;
		}
	}
}
