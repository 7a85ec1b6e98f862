/*
 * Fetches card details for Preview_Express_Activity with a blocking GET and reports back through
 * activity.handler using codes that PreviewHandler handles. It sends 0 when Express_bean was
 * parsed and -300 for status "300". Every other outcome, including any exception, sends -1.
 */
package com.quavanor.express;

import com.google.gson.Gson;
import com.quavanor.bean.Express_bean;
import com.quavanor.util.AppUtils;

import org.json.JSONObject;

class PreviewDetailRunnable implements Runnable {
	final Preview_Express_Activity activity;
	
    PreviewDetailRunnable(Preview_Express_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
            // The request's card type is the activity type minus 3, so type 6 sends cardstype=3.
            int cardstype = activity.type - 3;
            String result = AppUtils.getInstance().httpGet(
                    "http://api.cardapp.example/cards/cardsdetail" + "&token="
                            + AppUtils.getInstance().getDeviceIdentifier(activity) + "&uid="
                            + App.currentUser.getId() + "&cardsid="
                            + activity.cardsId + "&cardstype="
                            + cardstype);

			JSONObject object = new JSONObject(result);
			// "data" is read before the status check, so a reply without it throws and is reported
			// as -1, even when the status is "300".
			String data = object.getString("data");
			if ("200".equals(object.getString("status"))) {
				// 请求成功
				Gson gson = new Gson();
				activity.expressBean = gson.fromJson(data, Express_bean.class);

                if (activity.expressBean != null) {
                    activity.handler.sendEmptyMessage(0);
                } else {
                    activity.handler.sendEmptyMessage(-1);
                }
            } else if ("300".equals(object.getString("status"))) {
                // token失效
                activity.handler.sendEmptyMessage(-300);
            } else {
                activity.handler.sendEmptyMessage(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(-1);
        }
    }
}
