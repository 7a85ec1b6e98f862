// Stand-in for the Sina Weibo SDK: the Weibo sign-in button; a click starts single sign-on.
package com.sina.weibo.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class LoginButton extends Button implements View.OnClickListener {

	private com.sina.weibo.sdk.a.a_2 authInfo;
	private com.sina.weibo.sdk.a.c listener;
	private com.sina.weibo.sdk.a.a.a_2 ssoHandler;

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void a(com.sina.weibo.sdk.a.a_2 authInfo, com.sina.weibo.sdk.a.c listener) {
		this.authInfo = authInfo;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		ssoHandler = new com.sina.weibo.sdk.a.a.a_2((Activity) getContext(), authInfo);
		ssoHandler.a(listener);
	}

	public void a(int requestCode, int resultCode, Intent data) {
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
		}
	}
}
