/*
 * Fetches goods info for activity.goodsId with a blocking GET and parses it with Gson through
 * GoodsInfoTypeToken. It then signals activity.handler with 0 for a "200" status or -1 otherwise.
 */
package com.quavanor.express;

import com.google.gson.Gson;
import com.quavanor.util.AppUtils;

import java.lang.reflect.Type;

class ProductsInfoRunnable implements Runnable {
	final Products_Activity activity;

	ProductsInfoRunnable(Products_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
            String result = AppUtils.getInstance().httpGet(
                    "http://api.cardapp.example/goods/goods_info/id/" + activity.goodsId);
			Gson gson = new Gson();
			Type type = new GoodsInfoTypeToken(this).getType();
            // goodsInfo is stored before the message is sent, so bindGoodsInfo reads the new
            // value. Any thrown exception also becomes -1.
            activity.goodsInfo = gson.fromJson(result, type);
            if (activity.goodsInfo != null
                    && "200".equals(activity.goodsInfo.getStatus())) {
                activity.handler.sendEmptyMessage(0);
			} else {
                activity.handler.sendEmptyMessage(-1);
			}

		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(-1);
		}

	}

}
