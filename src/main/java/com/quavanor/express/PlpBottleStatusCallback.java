/*
 * Handles the reply to a bottle-loading request for PlpActivity, parsed into Bottle_bean_status. A
 * transport failure, a body that doesn't parse, or a status other than "200" all end in
 * showBottle(false). A "200" reply branches on the data type.
 */
package com.quavanor.express;

import android.view.View;

import com.quavanor.bean.Bottle_bean_status;
import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.AppUtils;
import com.quavanor.util.JsonUtils;
import com.quavanor.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

// 加载标瓶纸请求响应类
class PlpBottleStatusCallback extends HttpCallback<String> {
    final PlpActivity activity;

    PlpBottleStatusCallback(PlpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        LogUtils.log("onFailure:" + msg);
        activity.showBottle(false);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        super.onSuccess(responseInfo);
        LogUtils.log("onSuccess:" + responseInfo.result);
        Bottle_bean_status bean = JsonUtils.fromJson(responseInfo.result, Bottle_bean_status.class);
        if (bean == null) {
            activity.showBottle(false);
        } else {
            if ("200".equals(bean.getStatus())) {
                // Type 1 stores the bottle data on the activity. Type 2 hides the throw and pick
                // layouts, shows the fish button and puts the server message in a dialog. Any
                // other type stores nothing.
                if (bean.getData().getType() == 1) {
                    activity.bottle = bean.getData().getBottle_data();
                    // showBottle(true) runs only if isBusy was already set. Otherwise this call
                    // just sets isBusy and shows nothing, leaving the stored bottle in
                    // activity.bottle.
                    if (activity.isBusy) {
                        activity.showBottle(true);
                    } else {
                        activity.isBusy = true;
                    }
                } else if (bean.getData().getType() == 2) {
                    activity.throwLayout.setVisibility(View.GONE);
                    activity.pickLayout.setVisibility(View.GONE);
                    activity.fishButton.setVisibility(View.VISIBLE);
                    AppUtils.getInstance().showOkDialog(activity,
                            bean.getData().getMessage());
                } else {
                    // Follows the same isBusy rule as type 1, except that the call made is
                    // showBottle(false).
                    if (activity.isBusy) {
                        activity.showBottle(false);
                    } else {
                        activity.isBusy = true;
                    }
                }
            } else {
                activity.showBottle(false);
            }
        }
    }
}
