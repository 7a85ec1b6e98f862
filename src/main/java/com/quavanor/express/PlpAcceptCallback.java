/*
 * Handles the reply to an accept request from PlpActivity by reading the JSON "status" field.
 * Status "200" counts as success and "300" logs the user out through AppUtils.logout2. Any other
 * status, a transport failure or a body that can't be parsed shows the qingqiushibai toast.
 */
package com.quavanor.express;

import android.content.Context;

import com.quavanor.express.fragment.Tab_two_Fragment1;
import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.AppUtils;
import com.quavanor.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

// 标瓶纸请求响应类
class PlpAcceptCallback extends HttpCallback<String> {
    final PlpActivity activity;
    private final boolean showSuccess;

    PlpAcceptCallback(PlpActivity activity, boolean hasHeader,
                      Context context, boolean showSuccess) {
        super(hasHeader, context);
        this.activity = activity;
        this.showSuccess = showSuccess;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        AppUtils.getInstance().showToastResource(activity, R.string.qingqiushibai);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        super.onSuccess(responseInfo);
        // 请求成功
        LogUtils.log(responseInfo.result);
        try {
            JSONObject object = new JSONObject(responseInfo.result);
            // getString throws JSONException when "status" is absent, so a body without it ends in
            // the catch below, the same as malformed JSON.
            if ("200".equals(object.getString("status"))) {
                // A success flags Tab_two_Fragment1 for refresh and shows a toast only when the
                // caller asked for feedback. With showSuccess false, a "200" reply has no visible
                // effect.
                if (showSuccess) {
                    Tab_two_Fragment1.needsRefresh = true;
                    AppUtils.getInstance().showToastResource(activity,
                            R.string.jieshouchenggong);
                }

            } else if ("300".equals(object.getString("status"))) {
                // token失效
                AppUtils.getInstance().logout2(activity);
            } else {
                AppUtils.getInstance().showToastResource(activity, R.string.qingqiushibai);
            }
        } catch (JSONException e) {
            AppUtils.getInstance().showToastResource(activity, R.string.qingqiushibai);
            e.printStackTrace();
        }
    }

}
