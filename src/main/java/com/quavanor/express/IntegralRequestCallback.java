package com.quavanor.express;

import com.quavanor.http.HttpCallback;
import com.quavanor.util.LogUtils;
import com.lidroid.xutils.c.b_2;
import com.lidroid.xutils.d.e;

import org.json.JSONObject;

class IntegralRequestCallback extends HttpCallback<String> {

	final Tab_card_one owner;

	IntegralRequestCallback(Tab_card_one owner) {
		this.owner = owner;
	}

	@Override
	public void a(b_2 error, String msg) {
		super.a(error, msg);
		if (owner.jifen == 0) {
			owner.jifenView.setText("0");
		}
		owner.userIdView.setText("");
		if (owner.receivedCount == 0) {
			owner.updateLevel();
		}
	}

	@Override
	public void a(e<String> response) {
		super.a(response);
		LogUtils.log("responseInfo:" + response.a);
		JSONObject message;
		try {
			message = new JSONObject(response.a);
			if ("200".equals(message.getString("status"))) {
				JSONObject info = message.getJSONObject("data");
				String integral_s = info.getString("integral");
				if (integral_s == null || "".equals(integral_s)
						|| "null".equals(integral_s)) {
					integral_s = "0";
				}
				owner.jifen = Integer.parseInt(integral_s);

				owner.receivedCount = Integer.parseInt(info.getString("count"));

				owner.jifenView.setText(owner.jifen + "");
				owner.updateLevel();
			} else {
				if (owner.jifen == 0) {
					owner.jifenView.setText("0");
				}
				if (owner.receivedCount == 0) {
					owner.updateLevel();
				}
			}
		} catch (Exception e) {
			if (owner.jifen == 0) {
				owner.jifenView.setText("0");
			}
			if (owner.receivedCount == 0) {
				owner.updateLevel();
			}
			e.printStackTrace();
		}
	}
}
