/*
 * Lists the user's verified friends in a pull-to-refresh list. onCreate sets the static needLoad
 * flag, and onResume then shows the loading state and calls loadFriends. loadFriends seeds the
 * list with one leading row and starts an HTTP GET whose FriendsLoadCallback holds this activity.
 * finishLoading clears needLoad and binds the friends list to a FriendAdapter. showSendGiftDialog
 * asks for confirmation before sending to the friend at a list position.
 */
package com.quavanor.express;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavanor.adapter.FriendAdapter;
import com.quavanor.bean.Users;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.HttpRequestHelper;
import com.quavanor.util.LogUtils;
import com.quavanor.view.ActionBar;
import com.quavanor.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyFriends_Activity extends Activity {
	XListView listView;
	private ActionBar actionBar;
	/**
	 * Public and static, so any code can set it to make this screen's next onResume reload.
	 */
	public static boolean needLoad = false;
	private FriendAdapter friendAdapter;
	TextView emptyText;
	private View loadingView;
	List<Users> friends = new ArrayList<Users>();
	int type;

	private void initViews() {
		ActivityStack.getInstance().addActivity(this);
		// A value of 2 changes the action bar and the first row; any other value, including the
		// default 1, takes the other path.
		type = getIntent().getIntExtra("type", 1);
		initActionBar();
		listView = (XListView) findViewById(R.id.haoyou_lv);
		loadingView = findViewById(R.id.list_pb);
		emptyText = (TextView) findViewById(R.id.haoyou_list_button);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new MyFriendsListListener(this));

		listView.setOnItemClickListener(new MyFriendsItemClickListener(this));
	}

	private void initActionBar() {
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitleText(R.string.wodehaoyou);
		actionBar.setleftText(R.string.back);
		actionBar.setleftDrawable(R.drawable.back);
		if (type != 2) {
			actionBar.setrightDrawable(R.drawable.tianjiahaoyou);
		}
	}

	/**
	 * 加载好友列表
	 */
	final void loadFriends() {
		String deviceId = AppUtils.getInstance().getDeviceIdentifier(this);
		String url = "http://api.sample-host.example/index.php?"
				+ "c=friend&m=getVerifiedFriendList&token=" + deviceId
				+ "&uid=" + App.currentUser.getId();
		LogUtils.log(url);
		friends = new ArrayList<Users>();
		// The list never starts empty: other types get a placeholder with id "-1", and type 2 gets
		// the current user as the first row.
		if (type != 2) {
			Users u = new Users();
			u.setId("-1");
			friends.add(0, u);
		} else {
			Users u = new Users();
			u.setId(App.currentUser.getId());
			u.setNickname(App.currentUser.getNickname());
			u.setHeadimgurl(App.currentUser.getHeadimgurl());
			friends.add(0, u);
		}
		// The rows shown follow the new list at once, so a tap before the reply reads the row it shows.
		if (friendAdapter != null) {
			friendAdapter.setUsers(friends);
		}
		HttpRequestHelper.get(null, url,
				new FriendsLoadCallback(MyFriends_Activity.this));
	}

	/**
	 * 显示好友列表
	 */
	final void finishLoading() {
		// Cleared here, so later resumes only refresh the adapter until needLoad is set again.
		needLoad = false;
		if (friends != null && friends.size() > 0) {
			// Because the seed row is always first, a single row means no friends: the list still
			// shows, together with the empty message (state 4). A null or empty list goes to state
			// 3 and leaves the adapter untouched.
			if (friends.size() <= 1) {
				showState(4, "亲，还没有好友！");
			} else {
				showState(1, null);
			}
			// The adapter is created on the first finished load and reused afterwards.
			if (friendAdapter == null) {
				friendAdapter = new FriendAdapter(this, friends, type);
				listView.setAdapter(friendAdapter);
			} else {
				friendAdapter.setUsers(friends);
			}
		} else {
			showState(3, "亲，还没有好友！");
		}
	}

	/**
	 * The parameter type shadows the field type. State 1 shows the list only, 2 the spinner only,
	 * 3 the message only, and 4 the list plus the message. A null msg uses the jiazaishibai
	 * string, and other values change nothing.
	 */
	public void showState(int type, String msg) {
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
			if (msg != null) {
				emptyText.setText(msg);
			} else {
				emptyText.setText(R.string.jiazaishibai);
			}
			break;
		case 4:
			listView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
			if (msg != null) {
				emptyText.setText(msg);
			} else {
				emptyText.setText(R.string.jiazaishibai);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfriends_list);
		initViews();
		needLoad = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		if (needLoad) {
			// With no network the flag stays set, so the next resume tries again.
			if (AppUtils.getInstance().isNetworkUnavailable(this)) {
				AppUtils.getInstance().showToastResource(
						MyFriends_Activity.this, R.string.wangluo);
				showState(3, getResources().getText(R.string.wangluo)
						.toString());
			} else {
				showState(2, null);
				loadFriends();
			}

		}
		// Runs on every resume, whether or not a load was started.
		if (friendAdapter != null) {
			friendAdapter.notifyDataSetChanged();
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			ActivityStack.getInstance().removeActivity(this);
			break;
		case R.id.title_right:
			startActivity(new Intent(MyFriends_Activity.this,
					Invite_friends_Activity.class));
			break;
		}
	}

	/**
	 * 送卡给自己好友的对话框
	 */
	public void showSendGiftDialog(Context context, final int position) {
		// An out-of-range position or any other failure is printed, and no dialog is shown.
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示");
			builder.setNeutralButton("确定", new FriendSelectClickListener(
					MyFriends_Activity.this, builder, position))
					.setPositiveButton("取消", new FriendSelectCancelListener(
							MyFriends_Activity.this, builder));
			builder.setMessage("送卡给：" + friends.get(position).getNickname());
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
