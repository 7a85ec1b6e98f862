/*
 * Turns ProductsInfoRunnable's result codes into UI for Products_Activity. Code 0 binds the
 * fetched goods info and shows state 1. Code -1 shows the error toast, state 3 and a retry message
 * on the refresh button. Other codes are ignored.
 */
package com.quavanor.express;

import android.os.Handler;
import android.os.Message;

import com.quavanor.util.AppUtils;

class ProductsHandler extends Handler {
	final Products_Activity activity;

	ProductsHandler(Products_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
                activity.bindGoodsInfo();
                activity.showState(1);
				break;
			case -1:
                AppUtils.getInstance().showToastResource(activity, R.string.error);
                activity.showState(3);
                activity.refreshButton.setText("网络不给力，请稍后重试~！");
				break;
			default:
				break;
		}

	}
}
