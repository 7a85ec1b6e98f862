/*
 * Handles the JSON reply that fills Friends_Info_Activity with one user's details. Both outcomes
 * first hide the progress bar and the content layout. A 200 status parses data into Users, stores
 * it in activity.user and calls showUserInfo. Status 300 calls logout2, and any other status shows
 * the reply's info text.
 */
package com.quavanor.express;

import android.view.View;

import com.quavanor.bean.Users;
import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.AppUtils;
import com.quavanor.util.JsonUtils;
import com.quavanor.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询用户信息回调
 */
class FriendsInfoCallback extends HttpCallback<String> {

    private final Friends_Info_Activity activity;

    /**
     * The implicit super() uses HttpCallback's no-argument constructor, while SendRequestCallback
     * passes an instance flag and context.
     */
    FriendsInfoCallback(Friends_Info_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        super.onFailure(arg0, arg1);
        LogUtils.log("msg:" + arg1);
        activity.progressBar.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.GONE);
        // A network failure shows a fixed string resource; arg1 is only logged.
        AppUtils.getInstance().showToastResource(activity, R.string.wangluo);
    }

    @Override
    public void onSuccess(ResponseInfo<String> arg0) {
        super.onSuccess(arg0);
        LogUtils.log(arg0.result);
        activity.progressBar.setVisibility(View.GONE);
        // contentLayout is hidden on every reply, before the status is known.
        activity.contentLayout.setVisibility(View.GONE);
        try {
            JSONObject jsonObject = new JSONObject(arg0.result);

            String status = jsonObject.getString("status");
            if ("200".equals(status)) {
                activity.user = JsonUtils.fromJson(jsonObject.getString("data"), Users.class);
                activity.showUserInfo();
            } else if ("300".equals(status)) {
                AppUtils.getInstance().logout2(activity);
            } else {
                AppUtils.getInstance().showToast(activity, jsonObject.getString("info"));
            }
        } catch (JSONException e) {
            // Malformed JSON, or a missing status, data or info key, shows a fixed string resource
            // instead of crashing.
            AppUtils.getInstance().showToastResource(activity, R.string.qingqiushibai);
            e.printStackTrace();
        }
    }

}
