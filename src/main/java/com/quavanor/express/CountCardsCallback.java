package com.quavanor.express;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.quavanor.util.LogUtils;

import org.json.JSONObject;

/**
 * 收到的表白数和积分：更新等级显示；请求失败时按已有的数显示
 */
class CountCardsCallback extends RequestCallBack<String> {
	final Tab_card_three owner;

	CountCardsCallback(Tab_card_three owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		owner.updateCardLevel();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtils.log("responseInfo:" + responseInfo.result);
		try {
			JSONObject message = new JSONObject(responseInfo.result);
			if ("200".equals(message.getString("status"))) {
				JSONObject info = message.getJSONObject("data");
				String integral = info.getString("integral");
				// An empty integral, or the literal text "null" in the JSON, counts as 0 points.
				if (integral == null || "".equals(integral) || "null".equals(integral)) {
					integral = "0";
				}
				owner.points = Integer.parseInt(integral);
				// count has no default; a non-number throws here, leaving points updated and
				// cardCount at its old value.
				owner.cardCount = Integer.parseInt(info.getString("count"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The level is redrawn even when parsing failed, from whatever points and cardCount now
		// hold.
		owner.updateCardLevel();
	}
}
