/*
 * Feedback screen: the user types text, and the submit button either shows a toast when the box is
 * empty or shows a loading popup and runs FeedbackSubmitTask on a new thread. The text watcher and
 * the handler both receive this activity, and the popup kept in loadingPopup is dismissed in
 * onDestroy so it does not outlive the window.
 */
package com.quavanor.express;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class FeedbackActivity extends Activity {

	PopupWindow loadingPopup;

	EditText   inputView;
	TextView   tipView;

	/**
	 * Created together with the instance, so it already exists before submitFeedback starts the
	 * background task.
	 */
	Handler    handler  = new FeedbackHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fankui);
		initViews();
	}

	@Override
	protected void onDestroy() {
		AppUtils.getInstance().dismissPopup(loadingPopup);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private void initViews() {
		ActivityStack.getInstance().addActivity(this);
		tipView   = (TextView)findViewById(R.id.feedback_access_tip);
		inputView = (EditText)findViewById(R.id.feedback_input);
		inputView.addTextChangedListener(new FeedbackTextWatcher(this));
	}

	private void submitFeedback() {
		// The submission runs off the UI thread; the popup shown in onclick stays up until it is
		// dismissed elsewhere or the activity is destroyed.
		new Thread(new FeedbackSubmitTask(this)).start();
	}

	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.btn_fankui_back:
			ActivityStack.getInstance().removeActivity(this);
			break;
		case R.id.btn_fankui_tijiao:
			if (inputView.getText().toString() == null || "".equals(inputView.getText().toString())) {
				AppUtils.getInstance().showToast(this, "写点啥吧！");
			} else {
				loadingPopup = AppUtils.getInstance().showPopup(this, loadingPopup, findViewById(R.id.pop_feedback_root));
				submitFeedback();
			}
			break;
		default:
			break;
		}
	}
}
