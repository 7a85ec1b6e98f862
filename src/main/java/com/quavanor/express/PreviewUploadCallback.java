/*
 * Handles the reply to uploading a card from Preview_Express_Activity. On status "200" it copies
 * the returned url and cardsid into expressBean and cardsId, keeps any typed content, calls
 * sendCardAgain and switches the activity to type 7. "100" and unknown statuses show the server's
 * "info" and "300" logs out. Transport failures and bad JSON show biaobaikashangchuanshibai.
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

class PreviewUploadCallback extends HttpCallback<String> {
    final Preview_Express_Activity activity;

    PreviewUploadCallback(Preview_Express_Activity activity, boolean hasHeader,
                          Context context) {
        super(hasHeader, context);
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        AppUtils.getInstance().showToastResource(activity,
                R.string.biaobaikashangchuanshibai);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        super.onSuccess(responseInfo);
        LogUtils.log(responseInfo.result);
        try {
            JSONObject object = new JSONObject(responseInfo.result);
            String status = object.getString("status");
            if ("200".equals(status)) {
                activity.expressBean.setUrl(object.getJSONObject("data")
                        .getString("url"));
                activity.expressBean.setId(object.getJSONObject("data")
                        .getString("cardsid"));
                activity.cardsId = activity.expressBean.getId();
                // Empty text in contentView leaves the bean's earlier content in place.
                // expressBean must already be non-null for this branch.
                if (activity.contentView != null
                        && !"".equals(activity.contentView.getText()
                        .toString())) {
                    activity.expressBean.setContent(activity.contentView
                            .getText().toString());
                }

                // type becomes 7 only after sendCardAgain returns, so sendCardAgain still sees the
                // previous type.
                activity.sendCardAgain();
                activity.type = 7;
            } else if ("100".equals(status)) {
                // A missing "info" throws JSONException here, which becomes the upload-failure
                // toast.
                AppUtils.getInstance().showToast(activity, object.getString("info"));
            } else if ("300".equals(status)) {
                // token失效
                AppUtils.getInstance().logout2(activity);
            } else {
                AppUtils.getInstance().showToast(activity, object.getString("info"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.getInstance().showToastResource(activity,
                    R.string.biaobaikashangchuanshibai);
        }
    }

}
