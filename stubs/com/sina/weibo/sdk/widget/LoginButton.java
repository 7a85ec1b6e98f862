// Stand-in for the Sina Weibo SDK: the Weibo sign-in button; a click starts single sign-on.
package com.sina.weibo.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class LoginButton extends Button implements View.OnClickListener {

	private com.sina.weibo.sdk.auth.AuthInfo authInfo;
	private com.sina.weibo.sdk.auth.WeiboAuthListener listener;
	private com.sina.weibo.sdk.auth.sso.SsoHandler ssoHandler;

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setWeiboAuthInfo(com.sina.weibo.sdk.auth.AuthInfo authInfo, com.sina.weibo.sdk.auth.WeiboAuthListener listener) {
		this.authInfo = authInfo;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		ssoHandler = new com.sina.weibo.sdk.auth.sso.SsoHandler((Activity) getContext(), authInfo);
		ssoHandler.authorize(listener);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
