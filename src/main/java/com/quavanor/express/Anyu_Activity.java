/*
 * Collects a verification code and sends it to the server as a GET request. The request carries
 * the device identifier, the current user's id and the entered code; an empty field shows a toast
 * instead of sending.
 */
package com.quavanor.express;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.quavanor.util.AppUtils;
import com.quavanor.util.HttpRequestHelper;

public class Anyu_Activity extends Activity {
	private EditText codeEdit;
	private void initViews() {
		codeEdit = (EditText)findViewById(R.id.yanzhengma_et);
	}
	 private void requestVerifyCode(){
		// Dereferences App.currentUser, so a user must already be loaded when the confirm button
		// is pressed.
		String url = "http://www.service.example/user/getcode&token="+AppUtils.getInstance().getDeviceIdentifier(Anyu_Activity.this)+"&uid="+App.currentUser.getId()+"&code="+codeEdit.getText().toString();
		HttpRequestHelper.get(null, url, new AnyuRequestCallback(this, true, this));
 }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yanzhengma_pop);
		initViews();
	}
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.yanzhengma_tv://确定
			// All three checks must pass before any request is made: the field exists, it has
			// text, and the text is not empty.
			if(codeEdit != null && codeEdit.getText() != null && !"".equals(codeEdit.getText().toString())){
				requestVerifyCode();
			}else{
				AppUtils.getInstance().showToastResource(Anyu_Activity.this, R.string.anyubunengweikong);
			}
			break;
		default:
			break;
		}
	}
}
