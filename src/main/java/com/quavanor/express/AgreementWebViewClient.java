package com.quavanor.express;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 用户协议页面的加载状态：加载中显示进度，出错显示重试，加载完显示网页
 */
class AgreementWebViewClient extends WebViewClient {
	final User_agreement_Activity activity;
	/**
	 * Records an error for the current load and is cleared when the next load starts.
	 */
	private boolean failed;

	AgreementWebViewClient(User_agreement_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		failed = false;
		activity.showState(2);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		failed = true;
		activity.showState(3);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// onPageFinished also fires after an error, so this check keeps the retry state on screen.
		if (!failed) {
			activity.showState(1);
		}
	}
}
