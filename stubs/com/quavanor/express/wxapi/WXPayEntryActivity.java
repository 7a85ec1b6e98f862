// Stand-in for the Ping++ payment screen: no payment service here, so it answers unpaid ("cancel") unless a test sets answer.
package com.quavanor.express.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXPayEntryActivity extends Activity {

	/** 支付结果；只有测试自己可以改成 "success" */
	public static String answer = "cancel";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", answer);
		setResult(RESULT_OK, data);
		finish();
	}
}
