/*
 * Handles the reply to a verification-code request from Binding_Activity. When the body parses,
 * the server's info text is toasted and status "200" starts the countdown. Any other status, a
 * network failure or bad JSON puts the code button back to state 1.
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
 * 类名：SendCodeCallback
 * 说明：获取手机验证码
 */
class SendCodeCallback extends HttpCallback<String> {
    private final Binding_Activity activity;

    SendCodeCallback(Binding_Activity activity, boolean flag, Context context) {
        super(flag, context);
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        // The button is reset before the toast, so the user can request a code again right away.
        activity.setCodeButton(1, "点击获取\n验证码");
        AppUtils.getInstance().showToastResource(activity, R.string.yanzhengmafasongshibai);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        super.onSuccess(responseInfo);
        try {
            JSONObject jsonObject = new JSONObject(responseInfo.result);
            // The info toast comes before the status check, so the server's text is shown for both
            // success and rejection. A missing "info" key throws before the status is read and
            // goes to the catch.
            AppUtils.getInstance().showToast(activity, jsonObject.getString("info"));
            if ("200".equals(jsonObject.getString("status"))) {
                // Only this path starts the countdown. Every other path leaves the button in state
                // 1.
                activity.startCountdown();
            } else {
                activity.setCodeButton(1, "点击获取\n验证码");
            }
        } catch (JSONException e) {
            activity.setCodeButton(1, "点击获取\n验证码");
            AppUtils.getInstance().showToastResource(activity, R.string.yanzhengmafasongshibai);
            e.printStackTrace();
        }
    }
}
