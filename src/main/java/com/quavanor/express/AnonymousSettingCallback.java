package com.quavanor.express;

import com.quavanor.http.HttpCallback;
import com.lidroid.xutils.c.b_2;
import com.lidroid.xutils.d.e;

import org.json.JSONException;
import org.json.JSONObject;

class AnonymousSettingCallback extends HttpCallback<String> {

	final Tab_card_one owner;

	AnonymousSettingCallback(Tab_card_one tab_card_one) {
		owner = tab_card_one;
	}

	@Override
	public void a(b_2 error, String msg) {
		super.a(error, msg);
	}

	@Override
	public void a(e<String> response) {
		super.a(response);
		JSONObject json;
		try {
			json = new JSONObject(response.a);
			if ("200".equals(json.getString("status"))) {
				App.setNiming(json.getJSONObject("data")
						.getString("anonymous"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
