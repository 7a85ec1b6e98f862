/*
 * Handles the reply to a report on PlpListActivity's selected bottle. A "200" status removes that
 * bottle from the list, or reloads the list when the bottle isn't found, and shows the server's
 * "info" text. "300" logs out and other statuses show "info". Transport failures and bad JSON show
 * the jubaoshibai toast.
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

// 举报请求响应类
class PlpListReportCallback extends HttpCallback<String> {
	final PlpListActivity activity;
	
    PlpListReportCallback(PlpListActivity activity, boolean hasHeader, Context context) {
		super(hasHeader, context);
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		super.onFailure(error, msg);
        LogUtils.log("onFailure:" + msg);
        AppUtils.getInstance().showToastResource(activity, R.string.jubaoshibai);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		super.onSuccess(responseInfo);
        LogUtils.log("onSuccess:" + responseInfo.result);
        try {
            JSONObject object = new JSONObject(responseInfo.result);
            String status = object.getString("status");
            // "status" and "info" are both read before any branch, so a reply missing either
            // throws JSONException and shows jubaoshibai even when the status is "200".
            String info = object.getString("info");
            if ("200".equals(status)) {
                int jubaoIndex = -1;
                // Matches by card id rather than id and scans the whole list without stopping, so
                // the last match wins. For card ids [x, y, x] with x selected, the index is 2.
                for (int i = 0; i < activity.bottleList.size(); i++) {
                    if (activity.bottleList.get(i).getCard_id().equals(
                            activity.selectedBottle.getCard_id())) {
                        jubaoIndex = i;
                    }
                }

                // 移除
                if (jubaoIndex != -1) {
                    activity.bottleList.remove(jubaoIndex);
                    activity.adapter.setBottles(activity.bottleList);
                } else {
                    activity.loadBottles();
                }

                AppUtils.getInstance().showToast(activity, info);
            } else if ("300".equals(status)) {
                // token失效
                AppUtils.getInstance().logout2(activity);
            } else {
                AppUtils.getInstance().showToast(activity, info);
            }
        } catch (JSONException e) {
            AppUtils.getInstance().showToastResource(activity, R.string.jubaoshibai);
            e.printStackTrace();
        }
	}

}
