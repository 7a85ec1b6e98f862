/*
 * Lists the current user's friend requests that are still waiting for verification. initViews sets
 * up the pull-to-refresh list and fires the first request, whose response goes to
 * FriendsListCallback; the list listener gets this activity so it can ask for a reload through
 * loadFriendRequests.
 */
package com.quavanor.express;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.quavanor.adapter.FriendAdapter;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.HttpRequestHelper;
import com.quavanor.view.ActionBar;
import com.quavanor.view.XListView;
import com.umeng.analytics.MobclickAgent;

public class Friends_new_Activity extends Activity {
	FriendAdapter adapter;
	XListView listView;
	View progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends_newlist);
		initActionBar();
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

	private void initViews() {
		ActivityStack.getInstance().addActivity(this);
		listView = (XListView) findViewById(R.id.newhaoyou_lv);
		progressBar = findViewById(R.id.list_pb);
		// Pull-to-refresh is on and load-more is off, so each request fetches the whole list.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new FriendsListListener(this));
		// First load runs at creation, before any user pull.
		loadFriendRequests();
	}

	/**
	 * Package-visible so helpers given this activity can trigger a reload; requires
	 * App.currentUser non-null, since its id and the device identifier go into the query.
	 */
	final void loadFriendRequests() {
		String url = "http://api.app.example/index.php?c=friend&m=getToBeVerifiedFriendList&uid="
				+ App.currentUser.getId() + "&token=" + AppUtils.getInstance().getDeviceIdentifier(this);

		HttpRequestHelper.get(null, url, new FriendsListCallback(this));
	}

	/**
	 * //初始化actionBar
	 */
	private void initActionBar() {
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitleText(R.string.xindehaoyou);
		actionBar.setleftDrawable(R.drawable.back);
		actionBar.setleftText(R.string.back);
	}

	public void onclick(View v) {
		switch (v.getId()) {
		// The title bar's back tap removes this screen through ActivityStack.
		case R.id.title_left:
			ActivityStack.getInstance().removeActivity(this);
			break;
		}
	}
}
