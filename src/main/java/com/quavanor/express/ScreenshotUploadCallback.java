/*
 * Handles the reply to an image upload from Screenshot_activity, parsed as User_Bean. A reply with
 * non-null data updates the current user's head image URL and shows the server's info. It then
 * returns RESULT_OK with a "data" extra set to true and finishes the activity.
 */
package com.quavanor.express;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavanor.bean.User_Bean;
import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.AppUtils;
import com.quavanor.util.JsonUtils;
import com.quavanor.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class ScreenshotUploadCallback extends HttpCallback<String> {
    final Screenshot_activity activity;

    ScreenshotUploadCallback(Screenshot_activity activity, boolean hasHeader, Context context) {
        super(hasHeader, context);
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        AppUtils.getInstance().showToastResource(activity, R.string.shangchuanshibai);
    }

    @Override
    public void onSuccess(ResponseInfo<String> result) {
        super.onSuccess(result);
        LogUtils.log(result.result);
        User_Bean user = JsonUtils.fromJson(result.result, User_Bean.class);
        // Success is judged by the presence of data, not by the status field.
        if (user != null && user.getData() != null) {
            App.currentUser.setHeadimgurl(user.getData().getHeadimgurl());
            AppUtils.getInstance().showToast(activity, user.getInfo());

            Bundle bundle = new Bundle();
            bundle.putBoolean("data", true);
            activity.setResult(Activity.RESULT_OK, new Intent().setAction("inline-data")
                    .putExtras(bundle));
            activity.finish();
        } else {
            // A "300" status logs out and then still reaches the info toast below. Within this
            // method, only a body that doesn't parse shows shangchuanshibai.
            if (user != null && "300".equals(user.getStatus())) {
                // token失效
                AppUtils.getInstance().logout2(activity);
            }

            if (user != null) {
                AppUtils.getInstance().showToast(activity, user.getInfo());
            } else {
                AppUtils.getInstance().showToastResource(activity, R.string.shangchuanshibai);
            }
        }
    }
}
