// Stand-in for the Sina Weibo SDK: a Weibo user read from the user JSON.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

	public String id;
	public String idstr;
	public String name;
	public String profile_image_url;

	/** 解析失败返回 null */
	public static User parse(String json) {
		try {
			JSONObject object = new JSONObject(json);
			User user = new User();
			user.id = object.optString("id", "");
			user.idstr = object.optString("idstr", "");
			user.name = object.optString("name", "");
			user.profile_image_url = object.optString("profile_image_url", "");
			return user;
		} catch (JSONException e) {
			return null;
		}
	}
}
