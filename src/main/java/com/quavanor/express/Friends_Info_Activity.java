/*
 * Shows one user's profile page: the user arrives either as a Users object in the launching intent
 * (type 1) or as a bare uid that is looked up on the server (type 2). initData reads the intent
 * and makes the avatar area square, then either fills the views at once through showUserInfo or
 * shows a loading state and hands the response to FriendsInfoCallback. showUserInfo reads the user
 * field, so that field must be set before it runs. Taps reach onclick, which sends a friend
 * request, opens the card screen or starts a private chat with the shown user.
 */
package com.quavanor.express;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavanor.bean.Rongyun_info;
import com.quavanor.bean.Users;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.HttpRequestHelper;
import com.quavanor.util.ImageOptions;
import com.quavanor.util.LogUtils;
import com.quavanor.util.RongyunUserCache;
import com.quavanor.view.ActionBar;
import com.quavanor.view.CircleImageView;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

public class Friends_Info_Activity extends Activity {
	/**
	 * 1 means the user came with the intent and 2 means only a uid did; any other value, including
	 * the default 0 when the extra is absent, takes neither path and leaves the layout untouched.
	 */
	private int type;
	/**
	 * Null until set for type 2; read by showUserInfo, sendFriendRequest and the chat case of
	 * onclick.
	 */
	Users user;
	private ActionBar actionBar;
	private CircleImageView userLogo;
	private TextView friendButton;
	private TextView cardsText;
	private TextView integralText;
	private TextView idText;
	private TextView nameText;
	private String uid;
	/**
	 * The content layout and the progress bar are toggled as a pair: one visible while the other
	 * is gone.
	 */
	View contentLayout;
	View progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends_info);
		initActionBar();
		initData();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The analytics pause and resume calls are kept paired with the activity lifecycle.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * //初始化actionBar
	 */
	private void initActionBar() {
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setleftDrawable(R.drawable.back);
		actionBar.setleftText(R.string.back);
	}

	private void initData() {
		// Registered here so that the back tap in onclick can remove it through the same
		// ActivityStack.
		ActivityStack.getInstance().addActivity(this);
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		if (1 == type) {
			user = (Users) intent.getSerializableExtra("users");
		} else if (2 == type) {
			uid = intent.getStringExtra("uid");
		}

		userLogo = (CircleImageView) findViewById(R.id.friends_info_userlogo);
		friendButton = (TextView) findViewById(R.id.friends_info_haoyou);
		cardsText = (TextView) findViewById(R.id.friends_info_cards);
		integralText = (TextView) findViewById(R.id.friends_info_jifen);
		idText = (TextView) findViewById(R.id.friends_info_id);
		nameText = (TextView) findViewById(R.id.friends_info_name);
		LinearLayout LL = (LinearLayout) findViewById(R.id.friends_infoll);
		contentLayout = findViewById(R.id.friends_infoff);
		progressBar = findViewById(R.id.list_pb);
		// Forces the avatar container to a square whose side is the screen width, e.g. 1080 wide
		// gives 1080 by 1080.
		LinearLayout.LayoutParams lpar = (LinearLayout.LayoutParams) LL.getLayoutParams();
		lpar.width = (int) App.screenWidth;
		lpar.height = (int) App.screenWidth;
		LL.setLayoutParams(lpar);

		if (type == 1) {
			showUserInfo();
		} else if (type == 2) {
			loadFriendInfo();
		}

	}

	private void loadFriendInfo() {
		// Loading state stays on until something calls showUserInfo.
		this.progressBar.setVisibility(View.VISIBLE);
		this.contentLayout.setVisibility(View.GONE);
		// The query carries the current user's id, the device identifier as token and the uid
		// being looked up, so App.currentUser must be non-null here.
		String url = "http://api.app.example/index.php?c=friend&m=getUserById&uid=" + App.currentUser.getId()
				+ "&token=" + AppUtils.getInstance().getDeviceIdentifier(this) + "&find_id=" + uid;
		HttpRequestHelper.get(null, url, new FriendsInfoCallback(this));
	}

	final void showUserInfo() {
		LogUtils.log("set_view");

		this.progressBar.setVisibility(View.GONE);
		this.contentLayout.setVisibility(View.VISIBLE);
		actionBar.setTitleText(user.getNickname());
		ImageOptions.createAvatarOptions(this, R.drawable.default_avatar, R.drawable.default_avatar)
				.display(userLogo, user.getHeadimgurl());

		nameText.setText(user.getNickname());
		// The localized id label is prefixed to the user's id.
		idText.setText(getResources().getText(R.string.biaobaihao) + user.getBiaobaiId());

		// A null or empty points value is shown as 0.
		integralText.setText("积分：" + (user.getIntegral() == null || "".equals(user.getIntegral()) == true ? 0 : user.getIntegral()));
		cardsText.setText((user.getBbCardCount() == null || "".equals(user.getBbCardCount()) == true) ? "0" : user.getBbCardCount());
		LogUtils.log(user.isFriend());
		// The add-friend button is hidden when viewing your own profile or an existing friend; the
		// null check on the current id keeps a logged-out viewer on the friend-flag test alone.
		if ((App.currentUser.getId() != null && user.getId().equals(App.currentUser.getId()))
				|| (user.isFriend() == true)) {
			friendButton.setVisibility(View.GONE);
		} else {
			friendButton.setVisibility(View.VISIBLE);
		}

	}

	private void sendFriendRequest() {
		String url = "http://api.app.example/index.php?c=friend&m=request";
		LogUtils.log("url:" + url);
		RequestParams params = new RequestParams();
		params.a("from", App.currentUser.getId());
		LogUtils.log("from:" + App.currentUser.getId());
		params.a("token", AppUtils.getInstance().getDeviceIdentifier(this));
		params.a("to", user.getId());
		LogUtils.log("to:" + user.getId());
		// Sends the request from the current user to the shown user; the response goes to
		// SendRequestCallback.
		HttpRequestHelper.post(params, url, new SendRequestCallback(this, true, this));
	}

	public void onclick(View v) {
		switch (v.getId()) {
		// The back arrow in the title bar removes this screen through ActivityStack.
		case R.id.title_left:
			ActivityStack.getInstance().removeActivity(this);
			break;
		case R.id.friends_info_haoyou:
			sendFriendRequest();
			break;
		case R.id.friends_info_card:
			// Opens the card screen with fixed extras: orderid "1", ordertype 0 and type 1.
			Intent intent = new Intent(this, Express_Card_Activity.class);
			intent.putExtra("orderid", "1");
			intent.putExtra("ordertype", 0);
			intent.putExtra("type", 1);
			startActivity(intent);
			
			break;
		case R.id.friends_info_sion:
			// Stores the user's chat id, avatar and nickname in RongyunUserCache before opening a
			// private chat keyed by that chat id.
			Rongyun_info ud = new Rongyun_info();
			ud.setRy_id(user.getRy_id());
			ud.setHeadimgurl(user.getHeadimgurl());
			ud.setNickname(user.getNickname()); RongyunUserCache.getInstance().saveUser(ud);
			RongIM.getInstance().startPrivateChat(this, user.getRy_id(), user.getNickname());
			break;
		}
	}

}
