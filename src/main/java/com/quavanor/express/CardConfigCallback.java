package com.quavanor.express;

import com.quavanor.bean.Card_configurtion;
import com.quavanor.http.HttpCallback;
import com.quavanor.util.JsonUtils;
import com.quavanor.util.LogUtils;
import com.lidroid.xutils.c.b_2;
import com.lidroid.xutils.d.e;

class CardConfigCallback extends HttpCallback<String> {

	final Tab_card_one owner;

	CardConfigCallback(Tab_card_one owner) {
		this.owner = owner;
	}

	@Override
	public void a(b_2 error, String msg) {
		super.a(error, msg);
		LogUtils.log("onFailure:" + msg);
		App.cardConfiguration = null;
	}

	@Override
	public void a(e<String> response) {
		super.a(response);
		LogUtils.log(response.a);
		Card_configurtion bean = JsonUtils
				.fromJson(response.a, Card_configurtion.class);
		if (bean != null && bean.getData() != null) {
			App.cardConfiguration = bean.getData();
			owner.checkTime = System.currentTimeMillis();
		}
	}

}
