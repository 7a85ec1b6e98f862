/*
 * Handles the JSON reply of a request whose callback belongs to Film_Order_Activity, and the
 * reply's status string decides the outcome. Status 300 hands the activity to logout2. Status 200
 * and every other status both show the reply's info text and close the activity.
 */
package com.quavanor.express;

import android.content.Context;

import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.AppUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消订单回调
 */
class CancelOrderCallback extends HttpCallback<String> {

    private final Film_Order_Activity activity;

    /**
     * instance and context go to HttpCallback as given; activity is kept for the toast, finish and
     * logout calls.
     */
    CancelOrderCallback(Film_Order_Activity activity, boolean instance, Context context) {
        super(instance, context);
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        super.onFailure(arg0, arg1);
    }

    @Override
    public void onSuccess(ResponseInfo<String> arg0) {
        super.onSuccess(arg0);
        try {
            // A body that is not JSON, or that lacks status or info, goes to the catch: the stack
            // trace is printed and the activity stays open.
            JSONObject jsonObject = new JSONObject(arg0.result);
            String status = jsonObject.getString("status");
            if ("200".equals(status)) {
                AppUtils.getInstance().showToast(activity, jsonObject.getString("info"));
                activity.finish();
            } else if ("300".equals(status)) {
                AppUtils.getInstance().logout2(activity);
            } else {
                AppUtils.getInstance().showToast(activity, jsonObject.getString("info"));
                activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
