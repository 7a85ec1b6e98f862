/*
 * Passes the outcome of a request to Preview_Express_Activity.onSendResult after the base callback
 * runs. Success hands over the raw response text and failure hands over null; nothing is parsed
 * here.
 */
package com.quavanor.express;

import android.content.Context;

import com.quavanor.callbacks.HttpCallback;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class PreviewTextCallback extends HttpCallback<String> {
	final Preview_Express_Activity activity;
	
    PreviewTextCallback(Preview_Express_Activity activity, boolean hasHeader, Context context) {
		super(hasHeader, context);
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		super.onFailure(error, msg);
        activity.onSendResult(null);
	}

	@Override
	public void onSuccess(ResponseInfo<String> result) {
		super.onSuccess(result);
        activity.onSendResult(result.result);
	}

}
