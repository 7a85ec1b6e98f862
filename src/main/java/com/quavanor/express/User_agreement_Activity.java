package com.quavanor.express;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.quavanor.view.ActionBar;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows the user agreement in a WebView loaded from a fixed address. showState switches between
 * the page (1), a progress bar (2) and a retry button (3), and any other value changes nothing.
 * The web view client is given this activity. The back control in the title bar only finishes the
 * activity.
 */
public class User_agreement_Activity extends Activity {

	private WebView webView;
	private View progressBar;
	private Button retryButton;

	private void initActionBar() {
		ActionBar ab = (ActionBar) findViewById(R.id.actionbar);
		ab.setTitleText(R.string.yonghuxieyi);
		ab.setleftText(R.string.back);
		ab.setleftDrawable(R.drawable.back);
	}

	public void showState(int i) {

		switch (i) {

		case 1:
			webView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			retryButton.setVisibility(View.GONE);
			break;
		case 2:
			webView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			retryButton.setVisibility(View.GONE);
			break;
		case 3:
			webView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			retryButton.setVisibility(View.VISIBLE);
			break;
		default:
			break;

		}

	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.user_agreement);
		// The action bar is set up before any views are found, and the views are found before the
		// page load starts.
		initActionBar();
		webView = (WebView) findViewById(R.id.user_agr_wv);
		progressBar = findViewById(R.id.list_pb);
		retryButton = (Button) findViewById(R.id.user_agr_button);
		webView.loadUrl("http://www.app-site.example/user/agreement");
		webView.setWebViewClient(new AgreementWebViewClient(this));
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(User_agreement_Activity.this);
	}

	@Override
	public void onResume() {

		super.onResume();
		MobclickAgent.onResume(User_agreement_Activity.this);
	}

	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			// Only finishes this activity; the screen is not added to or removed from
			// ActivityStack anywhere in this class.
			finish();
			break;

		default:
			break;
		}
	}

}
