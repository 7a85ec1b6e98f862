/*
 * Main four-tab container. onCreate registers it in ActivityStack, starts a Umeng update check and
 * builds the tabs, choosing the start tab from the "type" extra; the second tab's indicator holds
 * the card-count badge. Each onResume registers PageframeReceiver once, connects chat for a
 * logged-in user, and either requests the configuration or redraws the badge from
 * App.configuration, while the receiver updates the same badge from push messages. The static
 * isResumed flag tells the receiver whether the badge may be touched, and the back key goes
 * through a double-press exit.
 */
package com.quavanor.express;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.RongConnector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class PageframeActivity extends TabActivity {

	/**
	 * Read by PageframeReceiver: true between onResume and onPause, so badge changes that arrive
	 * while paused are only stored.
	 */
	public static boolean isResumed    = false;

	/**
	 * When false, the back key is swallowed and does nothing here.
	 */
	public static boolean backKeyEnabled = true;

	/**
	 * Time in ms of the last back press that showed the exit toast; 0 until the first press.
	 */
	long  lastBackPressTime = 0;

	TabHost    tabHost;
	/**
	 * Badge on the second tab, set by createTabView(2); onResume and PageframeReceiver both write
	 * it, so setupTabs must run first.
	 */
	TextView   cardsCountView;

	private int          tabType;
	private PageframeReceiver   receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_main);
		initActivity();
	}

	@Override
	protected void onDestroy() {
		if (receiver != null) unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// super.onKeyDown is not called for back, so leaving only happens through back().
			if (backKeyEnabled) back();
			return false;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onPause() {
		isResumed = false;
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		registerCardsReceiver();
		isResumed = true;
		// A logged-in user not yet connected to RongCloud is connected in the background, so chat
		// and the unread count work before the home tab's chat entry is tapped.
		if (App.currentUser != null && App.currentUser.getId() != null && !"".equals(App.currentUser.getId()) && App.rongConnectState != 1) {
			RongConnector.connect(false);
		}
		// Without a configuration, this pass only starts a fetch and does not touch the badge.
		if (App.configuration == null) { 
			fetchConfig();
		} else {
			if (App.configuration.getCardscount() == null || "".equals(App.configuration.getCardscount()) || "0".equals(App.configuration.getCardscount())) {
				cardsCountView.setVisibility(View.GONE);
				cardsCountView.setText("");
			} else {
				cardsCountView.setVisibility(View.VISIBLE);
				// Any non-digit character hides the badge: "12a" is hidden, "42" shows 42, "150"
				// shows 99+.
				boolean xiaoshuFlag = true;
				for (int i = 0; i < App.configuration.getCardscount().length(); i++) {
					if (!(Character.isDigit(App.configuration.getCardscount().charAt(i)))) {
						xiaoshuFlag = false;
					}
				}
				if (xiaoshuFlag) {
					if (exceedsDisplayLimit(App.configuration.getCardscount())) {
						cardsCountView.setText("99+");
					} else {
						cardsCountView.setText(App.configuration.getCardscount());
					}
				} else {
					cardsCountView.setVisibility(View.GONE);
					cardsCountView.setText("");
				}
			}
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * A digits-only string too long for an int, such as "99999999999", throws
	 * NumberFormatException and counts as over the limit, so it shows 99+.
	 */
	private static boolean exceedsDisplayLimit(String count) {
		try {
			return 99 < Integer.parseInt(count);
		} catch (NumberFormatException e) {
			return true;
		}
	}

	private void initActivity() {
		ActivityStack.getInstance().addActivity(this);
		tabType = getIntent().getIntExtra("type", 0);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		setupTabs();
	}

	private void fetchConfig() {
		HttpUtils http   = new HttpUtils();
		String    params = App.baseUrl;
		// A logged-in user is identified by uid; otherwise the request carries the Umeng channel
		// from the manifest instead. Both forms send the device identifier as token.
		if (App.currentUser != null && !"".equals(App.currentUser.getId())) {
			params += ("/user/configuration&uid=" + App.currentUser.getId() + "&type=2&token=" + AppUtils.getInstance().getDeviceIdentifier(this));
		} else {
			params += ("/user/configuration&type=2&token=" + AppUtils.getInstance().getDeviceIdentifier(this) + "&channel="+ getUmengChannel());
		}
		http.send(HttpMethod.GET, params, new ConfigResponseListener(this));
	}

	private void setupTabs() {
		tabHost = getTabHost();
		tabHost.setup();

		tabHost.addTab(tabHost.newTabSpec("1")
				.setIndicator(createTabView(1))
				.setContent(new Intent(this, Tab_card_one.class)));

		tabHost.addTab(tabHost.newTabSpec("2")
				.setIndicator(createTabView(2))
				.setContent(new Intent(this, Tab_card_two.class)));

		tabHost.addTab(tabHost.newTabSpec("3")
				.setIndicator(createTabView(3))
				.setContent(new Intent(this, Tab_card_three.class)));

		tabHost.addTab(tabHost.newTabSpec("4")
				.setIndicator(createTabView(4))
				.setContent(new Intent(this, Tab_card_four.class)));

		tabHost.setOnTabChangedListener(new TabChangeListener(this));

		// Type 1 opens the first tab, 10 the second and 11 the third; any other value, including
		// the default 0, leaves the tab host on the first tab added.
		if (tabType == 1) { 
			tabHost.setCurrentTab(0);
		} else if (tabType == 10) {
			tabHost.setCurrentTab(1);
		} else if (tabType == 11) {
			tabHost.setCurrentTab(2);
		}
	}

	@SuppressLint("InflateParams")
	public View createTabView(int index) {
		View convertView = getLayoutInflater().inflate(R.layout.card_tab_item, null);
		AppUtils.getInstance().setTabItem(convertView, index);
		if (index == 2) cardsCountView = (TextView) convertView.findViewById(R.id.card_tab_item_notice);
		return convertView;
	}

	public String getUmengChannel() {
		String channel = "";
		ApplicationInfo appInfo;
		try {
			appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// getString returns null when the key is absent; any exception, such as missing
			// meta-data, leaves the result as "".
			channel = appInfo.metaData.getString("UMENG_CHANNEL"); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channel;
	}

	public void registerCardsReceiver() {
		// onResume calls this every time; the null check keeps a single registration, which
		// onDestroy removes.
		if (receiver == null) {
			receiver = new PageframeReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(JPushInterface.ACTION_NOTIFICATION_OPENED);
			filter.addAction(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
			// This custom action lets other code push a new count through the same receiver as the
			// push notifications.
			filter.addAction("com.quavanor.receiver.cardscount");
			filter.addCategory("com.quavanor.express");
			registerReceiver(receiver, filter);
		}
	}

	/** 双击退出 */
	public void back() {
		// Two presses under 2000 ms apart finish every activity in ActivityStack: a press at 0 ms
		// shows the toast, one at 1500 ms exits, and one at 2500 ms only shows the toast again and
		// restarts the window.
		if (System.currentTimeMillis() - lastBackPressTime < 2000) {
			ActivityStack.getInstance().finishAll();
		} else {
			lastBackPressTime = System.currentTimeMillis();
			Toast.makeText(this, "再按一次退出！", Toast.LENGTH_SHORT).show();
		}
	}
}
