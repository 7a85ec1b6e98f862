/*
 * Stores the card configuration fetched by Tab_card_one: a parsed body with non-null data becomes
 * App.cardConfiguration and stamps owner.checkTime with the current time, while a request failure
 * sets App.cardConfiguration to null.
 */
package com.quavanor.express;

import com.quavanor.bean.Card_configurtion;
import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.JsonUtils;
import com.quavanor.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class CardConfigCallback extends HttpCallback<String> {

	final Tab_card_one owner;

	CardConfigCallback(Tab_card_one owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		super.onFailure(error, msg);
		LogUtils.log("onFailure:" + msg);
		App.cardConfiguration = null;
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		super.onSuccess(response);
		LogUtils.log(response.result);
		Card_configurtion bean = JsonUtils
				.fromJson(response.result, Card_configurtion.class);
		// An unparseable body or missing data leaves both the previous configuration and checkTime
		// untouched.
		if (bean != null && bean.getData() != null) {
			App.cardConfiguration = bean.getData();
			owner.checkTime = System.currentTimeMillis();
		}
	}

}
