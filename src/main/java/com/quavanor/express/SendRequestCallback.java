/*
 * Handles the reply to a request sent from Friends_Info_Activity and only shows toasts. A 200
 * status shows a fixed string resource, 300 calls logout2, and any other status shows the reply's
 * info text.
 */
package com.quavanor.express;

import android.content.Context;

import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.AppUtils;
import com.quavanor.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送请求好友回调
 */
class SendRequestCallback extends HttpCallback<String> {

    private final Friends_Info_Activity activity;

    /**
     * instance and context go to HttpCallback, while activity serves as the context for the toasts
     * and logout.
     */
    SendRequestCallback(Friends_Info_Activity activity, boolean instance, Context context) {
        super(instance, context);
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        super.onFailure(arg0, arg1);
        LogUtils.log("onFailure:" + arg1);
        // Failure shows a fixed string resource; arg1 is only logged.
        AppUtils.getInstance().showToastResource(activity, R.string.qingqiushibai);
    }

    @Override
    public void onSuccess(ResponseInfo<String> arg0) {
        super.onSuccess(arg0);
        LogUtils.log("onSuccess:" + arg0.result);
        try {
            JSONObject jsonObject = new JSONObject(arg0.result);

            String status = jsonObject.getString("status");
            if ("200".equals(status)) {
                AppUtils.getInstance().showToastResource(activity, R.string.fasongchenggongdengdai);
            } else if ("300".equals(status)) {
                AppUtils.getInstance().logout2(activity);
            } else {
                AppUtils.getInstance().showToast(activity, jsonObject.getString("info"));
            }
        } catch (JSONException e) {
            AppUtils.getInstance().showToastResource(activity, R.string.qingqiushibai);
            e.printStackTrace();
        }
    }

}
