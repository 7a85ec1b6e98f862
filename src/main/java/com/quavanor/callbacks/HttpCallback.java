/*
 * Lets a request callback show a WaitDialog as soon as it is constructed; the dialog gets a
 * ResultCallback bound to this object, which toasts text and then runs onCancelled.
 */
package com.quavanor.callbacks;

import android.content.Context;

import com.quavanor.util.WaitDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Request callback that can show a modal wait dialog. Any of the three callbacks closes the
 * dialog.
 */
public class HttpCallback<T> extends RequestCallBack<T> {
    Context context;

    private WaitDialog dialog;

    public HttpCallback() {
        // No dialog and a null context, so dismissDialog has nothing to close.
        this(false, null);
    }

    public HttpCallback(boolean isShowProgress, Context context) {
        this.context = context;
        if (isShowProgress) {
            dialog = new WaitDialog(this.context, createCallback());
            dialog.setCanceledOnTouchOutside(false);
            // Shown inside the constructor, so the dialog is already on screen before the request
            // is even sent.
            dialog.show();
        }
    }

    private RequestCallback<String> createCallback() {
        return new ResultCallback(this);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        dismissDialog();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        dismissDialog();
    }

    @Override
    public void onSuccess(ResponseInfo<T> responseInfo) {
        dismissDialog();
    }


    public void dismissDialog() {
        if (dialog != null && dialog.checkShowing()) {
            dialog.dismiss();
        }
    }

}
