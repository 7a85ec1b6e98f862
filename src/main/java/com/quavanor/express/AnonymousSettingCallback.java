/*
 * Handles the response to an HTTP request made from Tab_card_one: when the JSON body has status
 * "200", the anonymous value under data is stored app-wide through App.setNiming, and other
 * statuses or failures leave it unchanged.
 */
package com.quavanor.express;

import com.quavanor.callbacks.HttpCallback;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class AnonymousSettingCallback extends HttpCallback<String> {

	final Tab_card_one owner;

	AnonymousSettingCallback(Tab_card_one tab_card_one) {
		owner = tab_card_one;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		super.onFailure(error, msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		super.onSuccess(response);
		JSONObject json;
		try {
			json = new JSONObject(response.result);
			if ("200".equals(json.getString("status"))) {
				App.setNiming(json.getJSONObject("data")
						.getString("anonymous"));
			}
		} catch (JSONException e) {
			// JSON errors, including a missing data or anonymous key, are printed and swallowed.
			e.printStackTrace();
		}
	}
}
