/*
 * Shows the user's transaction records in a list with pull-to-refresh and load-more. initViews
 * loads page 1 with 10 records when the network is available; otherwise it shows the retry view.
 * loadRecords starts an HTTP GET and hands the page number to a TransactionLoadCallback that holds
 * this activity. The retry view is also the click target that restarts loading from page 1.
 */
package com.quavanor.express;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavanor.adapter.TransactionAdapter;
import com.quavanor.bean.Transaction_bean;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.HttpRequestHelper;
import com.quavanor.util.LogUtils;
import com.quavanor.view.ActionBar;
import com.quavanor.view.XListView;
import com.umeng.analytics.MobclickAgent;

public class MyJiaoyijlActivity extends Activity {
	XListView listView;
	private ActionBar actionBar;
	private View loadingView;
	TextView emptyText;
	TransactionAdapter transactionAdapter;
	Transaction_bean transaction;
	boolean loaded = false;

	private void initViews() {
		ActivityStack.getInstance().addActivity(this);
		initActionBar();
		listView = (XListView) findViewById(R.id.jiaoyi_lv);
		loadingView = findViewById(R.id.list_pb);
		emptyText = (TextView) findViewById(R.id.jiaoyijil_button_shuaxin);
		listView.setPullRefreshEnable(true);
		// Both pull directions report to the TransactionListListener.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new TransactionListListener(this));
		// Starting offline shows state 3 with a fixed message and sends no request.
		if (AppUtils.getInstance().isNetworkUnavailable(this)) {
			AppUtils.getInstance().showToast(this,
					getResources().getText(R.string.wangluo).toString());
			showState(3);
			emptyText.setText("网络不给力，请稍后重试~！");
		} else {
			showState(2);
			loadRecords(1, 10);
		}
	}

	/**
	 * 加载交易记录
	 */
	final void loadRecords(int page, int size) {
		// page and size are put into the query as given, and the page is also passed to the
		// callback.
		String deviceId = AppUtils.getInstance().getDeviceIdentifier(this);
		String url = "http://www.sample-host.example/user/myrecord&token=" + deviceId
				+ "&uid=" + App.currentUser.getId() + "&page=" + page
				+ "&size=" + size;
		LogUtils.log("url:" + url);
		HttpRequestHelper.get(null, url, new TransactionLoadCallback(this, page));
	}

	private void initActionBar() {
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitleText(R.string.wodejiaoyi);
		actionBar.setleftText(R.string.back);
		actionBar.setleftDrawable(R.drawable.back);
	}

	/**
	 * 页面状态切换
	 * 
	 * @param type
	 *            1：显示listview，2：显示加载中动画，3：显示空数据按钮
	 */
	public void showState(int type) {
		// Other type values leave all three views as they are; state 3 does not change emptyText's
		// text.
		switch (type) {
		case 1:// 显示listview
			listView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
			break;
		case 2:// 加载中
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
			break;
		case 3:// 加载失败或空数据，含重新加载按钮
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myjiaoyijl);
		initViews();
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

	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			ActivityStack.getInstance().removeActivity(this);
			break;
		// A retry always restarts from page 1 with size 10, matching the first load.
		case R.id.jiaoyijil_button_shuaxin:// 加载失败状态下的点击事件，重试
			showState(2);
			loadRecords(1, 10);
			break;
		}
	}
	
}
