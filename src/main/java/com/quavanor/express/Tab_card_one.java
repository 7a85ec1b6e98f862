package com.quavanor.express;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.HttpRequestHelper;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

import java.util.Timer;

/**
 * 首页：早午茶、看电影、写表白卡三个动画入口，会话、暗语、收件箱入口，积分和等级
 */
public class Tab_card_one extends Activity {

	private static final long POLL_PERIOD = 10000;                     // 轮询间隔
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; the product fits in int before it is widened
	 * to long.
	 */
	private static final long CARD_CONFIG_PERIOD = 24 * 60 * 60 * 1000; // 每日卡片配置的有效期

	static boolean resumed = false;                                    // 首页是否在前台
	static Tab_card_one instance;                                      // 当前首页，未读消息数显示在上面

	boolean menuEnabled = true;                                        // 入口动画期间不响应点击
	boolean enabled = true;                                            // 上一次轮询结束后才发下一次
	AnimationDrawable animationA;                                      // 早午茶
	AnimationDrawable animationB;                                      // 看电影
	AnimationDrawable animationC;                                      // 写表白卡
	Handler handler = new TabCardOneHandler(this);
	int jifen;                                                         // 积分
	int receivedCount;                                                 // 收到的表白数
	TextView jifenView;
	TextView userIdView;
	long checkTime;                                                    // 上次取到每日卡片配置的时间

	private TextView levelView;
	private ImageView noticeView;
	private TextView unreadView;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_card_one);
		ActivityStack.getInstance().addActivity(this);
		instance = this;
		jifenView = (TextView) findViewById(R.id.tab_three_user_jifen);
		userIdView = (TextView) findViewById(R.id.tab_three_user_id);
		levelView = (TextView) findViewById(R.id.tab_three_nametype);
		noticeView = (ImageView) findViewById(R.id.tab_card_one_iv);
		unreadView = (TextView) findViewById(R.id.tab_card_one_lv);

		// These backgrounds must be AnimationDrawables in the layout, or the casts throw
		// ClassCastException.
		animationA = (AnimationDrawable) findViewById(R.id.wenluanzaowucha).getBackground();
		animationB = (AnimationDrawable) findViewById(R.id.xiangyuekandianying).getBackground();
		animationC = (AnimationDrawable) findViewById(R.id.biaobai).getBackground();
		TextView textA = (TextView) findViewById(R.id.wenluanzaowucha_text);
		TextView textB = (TextView) findViewById(R.id.xiangyuekaidianying_text);
		TextView textC = (TextView) findViewById(R.id.shuxiebiaobaika_text);
		// Each entry gets a pressed border in text_w3 and a resting border in text_w, which is
		// also set on the text now.
		findViewById(R.id.card_one).setOnClickListener(new CardClickListener(this, textA, menuBackground(R.color.text_w3), menuBackground(textA, R.color.text_w)));
		findViewById(R.id.tab_one_film).setOnClickListener(new SecondCardClickListener(this, textB, menuBackground(R.color.text_w3), menuBackground(textB, R.color.text_w)));
		findViewById(R.id.tab_one_dingzhi_biaobai).setOnClickListener(new CardFlipClickListener(this, textC, menuBackground(R.color.text_w3), menuBackground(textC, R.color.text_w)));
		findViewById(R.id.tab_card_one_huihua).setOnClickListener(new ChatEntryClickListener(this));
		findViewById(R.id.biaobaiqiaoqiaohua).setOnClickListener(new OpenAnyuClickListener(this));
		findViewById(R.id.tab_card_one_card).setOnClickListener(new OpenTabTwoClickListener(this));

		HttpRequestHelper.get(null, App.baseUrl + "/user/version&type=2&token=" + AppUtils.getInstance().getDeviceIdentifier(this), new VersionCheckCallback(this));
		timer = new Timer();
		// The first poll comes after 10 s, then one every 10 s, on the Timer's own thread until
		// onDestroy cancels it.
		timer.schedule(new StatusPollTask(this), POLL_PERIOD, POLL_PERIOD);
	}

	/** 入口文字的边框，颜色与点击时和动画结束后的文字颜色一致 */
	private GradientDrawable menuBackground(int color) {
		GradientDrawable drawable = new GradientDrawable();
		// The corner radius of 12 and the stroke width of 2 are pixels, not dp.
		drawable.setCornerRadius(12);
		drawable.setStroke(2, getResources().getColor(color));
		return drawable;
	}

	/** 动画结束后的边框，也是入口文字一开始的边框 */
	private GradientDrawable menuBackground(TextView text, int color) {
		GradientDrawable drawable = menuBackground(color);
		text.setBackgroundDrawable(drawable);
		return drawable;
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		MobclickAgent.onResume(this);
		updateLevel();
		// The level and the notice refresh even without a login; the user-specific requests below
		// need an id.
		showNotice(App.configuration == null ? null : App.configuration.getFriendRequestCount());
		if (App.currentUser == null || App.currentUser.getId() == null || "".equals(App.currentUser.getId())) {
			return;
		}
		String query = "&uid=" + App.currentUser.getId() + "&token=" + AppUtils.getInstance().getDeviceIdentifier(this);
		userIdView.setText(App.currentUser.getBiaobaiId());
		HttpRequestHelper.get(null, App.baseUrl + "/user/countcards" + query, new IntegralRequestCallback(this));
		HttpRequestHelper.get(null, App.baseUrl + "/user/anonymous" + query, new AnonymousSettingCallback(this));
		// checkTime starts at 0, so the first check is always due; after that the config is
		// refetched once it is over a day old.
		if (App.cardConfiguration == null || System.currentTimeMillis() - checkTime > CARD_CONFIG_PERIOD) {
			HttpRequestHelper.get(null, App.baseUrl + "/cards/cardsconfig" + query, new CardConfigCallback(this));
		}
	}

	@Override
	protected void onPause() {
		resumed = false;
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer before clearing the handler stops new polls from posting into it.
		timer.cancel();
		handler.removeCallbacksAndMessages(null);
		// Clears instance only if it still points here, so a newer home page keeps its reference.
		if (instance == this) {
			instance = null;
		}
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 未登录时打开登录页，调用方不再继续
	 */
	boolean checkLogin() {
		if (App.currentUser == null || App.currentUser.getId() == null || "".equals(App.currentUser.getId())) {
			AppUtils.getInstance().openLoginActivity(this, 1);
			return false;
		}
		return true;
	}

	/**
	 * 新的好友请求数：为空或0时隐藏提示
	 */
	void showNotice(String friendRequestCount) {
		// Null, empty and "0" hide the notice; any other text, even a non-number, shows it.
		boolean show = friendRequestCount != null && !"".equals(friendRequestCount) && !"0".equals(friendRequestCount);
		noticeView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * 按收到的表白数显示等级：0、1、2张各一级，3到4张一级，之后每5张一级，100张起为最高级
	 */
	void updateLevel() {
		// Examples: 0 gives 1, 2 gives 3, 3 or 4 give 4, 5 gives 5, 12 gives 6, 99 gives 23, and
		// 100 or more gives 24.
		int level = receivedCount < 3 ? receivedCount + 1 : receivedCount < 5 ? 4 : Math.min(receivedCount / 5 + 4, 24);
		// Strings user_level_1 through user_level_24 must exist; a missing one gives id 0, and
		// setText then throws.
		levelView.setText(getResources().getIdentifier("user_level_" + level, "string", getPackageName()));
	}

	/**
	 * 融云未读消息数，显示在会话入口上
	 */
	public static class UnreadMessageListener implements RongIM.OnReceiveUnreadCountChangedListener {
		@Override
		public void onMessageIncreased(int count) {
			// instance is null before a home page exists or after it is destroyed, and the count
			// is then dropped.
			if (instance != null) {
				instance.unreadView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
				// More than 99, e.g. 150, shows "99+"; zero hides the view but still sets "0".
				instance.unreadView.setText(count > 99 ? "99+" : String.valueOf(count));
			}
		}
	}
}
