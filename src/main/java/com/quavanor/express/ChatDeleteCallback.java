/*
 * Reports the result of a RongIM delete on Chat_Activity with a toast. On error it shows
 * R.string.shanchushibai. On success it logs the returned value and shows
 * R.string.shanchuchenggong.
 */
package com.quavanor.express;

import com.quavanor.util.AppUtils;
import com.quavanor.util.LogUtils;

import io.rong.imlib.RongIMClient;

class ChatDeleteCallback extends RongIMClient.ResultCallback {
    private final Chat_Activity activity;

    ChatDeleteCallback(Chat_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        AppUtils.getInstance().showToastResource(activity, R.string.shanchushibai);
    }

    public void handleDeleteSuccess(Boolean result) {
        LogUtils.log(result.toString());
        AppUtils.getInstance().showToastResource(activity, R.string.shanchuchenggong);
    }

    @Override
    public void onSuccess(Object o) {
        // Because the raw ResultCallback is extended, onSuccess receives an Object, and the code
        // expects it to be a Boolean.
        handleDeleteSuccess((Boolean)o);
    }
}
