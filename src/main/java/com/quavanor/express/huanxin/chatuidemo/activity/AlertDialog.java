package com.quavanor.express.huanxin.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavanor.express.R;

/**
 * 提示框：msg 是提示内容，titleIsCancel 为 true 时不显示标题，cancel 为 true 时显示取消按钮。
 * 确定返回 RESULT_OK，取消返回 RESULT_CANCELED
 */
public class AlertDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		// If an extra is missing, the title is shown and the cancel button stays hidden.
		if (getIntent().getBooleanExtra("titleIsCancel", false)) {
			findViewById(R.id.title).setVisibility(View.GONE);
		}
		((TextView) findViewById(R.id.alert_message)).setText(getIntent().getStringExtra("msg"));
		if (getIntent().getBooleanExtra("cancel", false)) {
			findViewById(R.id.btn_cancel).setVisibility(View.VISIBLE);
		}
	}

	public void ok(View view) {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Leaving with the back key also returns RESULT_CANCELED, because no result has been set then.
	 */
	public void cancel(View view) {
		setResult(RESULT_CANCELED);
		finish();
	}
}
