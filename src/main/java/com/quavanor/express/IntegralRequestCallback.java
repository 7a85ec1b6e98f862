/*
 * Shows the user's points and received count on Tab_card_one. A "200" response parses integral and
 * count from data into owner.jifen and owner.receivedCount, sets jifenView and calls updateLevel.
 * Failures, other statuses and parse errors keep the earlier values; they write "0" and call
 * updateLevel only when those values are still 0.
 */
package com.quavanor.express;

import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONObject;

class IntegralRequestCallback extends HttpCallback<String> {

	final Tab_card_one owner;

	IntegralRequestCallback(Tab_card_one owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		super.onFailure(error, msg);
		if (owner.jifen == 0) {
			owner.jifenView.setText("0");
		}
		// A request failure also clears userIdView, which the other error paths do not do.
		owner.userIdView.setText("");
		if (owner.receivedCount == 0) {
			owner.updateLevel();
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		super.onSuccess(response);
		LogUtils.log("responseInfo:" + response.result);
		JSONObject message;
		try {
			message = new JSONObject(response.result);
			if ("200".equals(message.getString("status"))) {
				JSONObject info = message.getJSONObject("data");
				String integral_s = info.getString("integral");
				// An absent, empty or literal "null" integral is treated as 0 before parsing; for
				// example, "null" becomes jifen 0.
				if (integral_s == null || "".equals(integral_s)
						|| "null".equals(integral_s)) {
					integral_s = "0";
				}
				owner.jifen = Integer.parseInt(integral_s);

				// A non-numeric count throws NumberFormatException, which the catch below handles
				// after jifen has already been updated.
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
