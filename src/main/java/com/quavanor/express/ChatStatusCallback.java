/*
 * Only logs the result of a RongIM call made from Chat_Activity: the ErrorCode from onError, or
 * the Boolean delivered to onSuccess.
 */
package com.quavanor.express;

import com.quavanor.util.LogUtils;

import io.rong.imlib.RongIMClient;

class ChatStatusCallback extends RongIMClient.ResultCallback {
    private final Chat_Activity activity;

    ChatStatusCallback(Chat_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        LogUtils.log(errorCode);
    }

    public void handleResult(Boolean result) {
        LogUtils.log(result);
    }

    @Override
    public void onSuccess(Object o) {
        // onSuccess gets an untyped Object from the raw callback, and the code expects a Boolean.
        handleResult((Boolean)o);
    }
}
