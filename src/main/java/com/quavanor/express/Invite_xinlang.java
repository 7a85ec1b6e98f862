/*
 * Runs the Weibo invite tab. If the user has a bound Weibo id and the stored expiry is still
 * ahead, it loads friends page by page from the server. Otherwise it runs SSO authorization, saves
 * the token, fetches the Weibo profile and binds it, asking first when a binding already exists.
 * Loaded friends go into a static list, tagged with a type from their friend status, and back the
 * static adapter. showState switches the screen between list, loading, reload button and authorize
 * prompt.
 */
package com.quavanor.express;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavanor.adapter.InviteAdapter;
import com.quavanor.bean.Phone_info_bran;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.HttpRequestHelper;
import com.quavanor.util.LogUtils;
import com.quavanor.util.WeiboTokenStore;

import java.util.ArrayList;
import java.util.List;

// 邀请新浪类
public class Invite_xinlang extends Activity implements com.sina.weibo.sdk.net.RequestListener {

	ListView friendList;
	boolean loaded;
	View footerView;
	private LinearLayout authLayout; // 授权条目
	private com.sina.weibo.sdk.auth.AuthInfo weiboAuth;

	/**
	 * Holds every loaded Weibo friend, tagged with a type, appended page by page; initView resets
	 * it to null.
	 */
	public static List<Phone_info_bran> selectedFriends; // 选中的要邀请的好友集合
	static InviteAdapter friendAdapter;

	/*
	 * 将类型为"4"的条目恢复为"2"，并刷新适配器
	 */
	public static void refreshAdapter() {
		// Nothing to do when no friends are loaded.
		if (selectedFriends == null || selectedFriends.size() <= 0) {
			return;
		}

		for (int i = 0; i < selectedFriends.size(); i++) {
			// Entries of type 4 go back to type 2; other types are kept, and the adapter then gets
			// the same list.
			if ("4".equals(selectedFriends.get(i).getType())) {
				selectedFriends.get(i).setType("2"); // 恢复为直接邀请
			}
		}
		if (friendAdapter != null) {
			friendAdapter.setPhones(selectedFriends);
		}
	}

	// 按好友状态设置类型后加入列表
	void addSelectedFriends(List<Phone_info_bran> friends) {

		// A null or empty list is replaced; otherwise the new page is appended to the existing
		// entries.
		if (selectedFriends == null || selectedFriends.size() <= 0) {
			selectedFriends = new ArrayList<Phone_info_bran>();
		}

		for (int i = 0; i < friends.size(); i++) {
			// Tagging rules: a null or empty friendId gives type 2; friendId "x" with isFriend "0"
			// gives 3; friendId "x" with isFriend "1" gives 1.
			if (!(friends.get(i).getFriendId() != null && !"".equals(friends.get(i).getFriendId()))) {
				friends.get(i).setType("2"); // 直接邀请

			} else if ("0".equals(friends.get(i).getIsFriend())) {
				friends.get(i).setType("3"); // 陌生人

			} else {
				friends.get(i).setType("1"); // 好友
			}

			selectedFriends.add(friends.get(i));
		}
	}

	/*
	 * 发送好友请求
	 */
	void requestFriend(int id) {

		// id is an index into selectedFriends: the friend id stored there is sent as to, and the
		// index is passed to the callback.
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.a("from", App.currentUser.getId());
		params.a("token", AppUtils.getInstance().getDeviceIdentifier(this));

		params.a("to", selectedFriends.get(id).getFriendId());

		HttpRequestHelper.post(params, "http://api.invite-app.example/index.php?c=friend&m=request", new InviteXinlangSendCallback(this, true, this, id));
	}
	
	
	// 绑定微博
	private void bindWeibo(com.sina.weibo.sdk.openapi.models.User weiboUser) {
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.a("uid", App.currentUser.getId());
		params.a("blogid", weiboUser.idstr);
		params.a("blogname", weiboUser.name);
		// Reads the token saved in AuthListener.onComplete, so binding needs a prior successful
		// authorization. The expiry is formatted with the same pattern checkAuthExpiry parses.
		params.a("blogtoken", WeiboTokenStore.loadToken(this).getToken());
		String blogtime=AppUtils.getInstance().formatDate("yyyy-MM-dd HH:mm:ss", WeiboTokenStore.loadToken(this).getExpiresTime());
		params.a("blogtime", blogtime);
		params.a("token", AppUtils.getInstance().getDeviceIdentifier(this));

		HttpRequestHelper.post(params, "http://www.invite-app.example/login/bindwb", new WeiboBindCallback(this, true, this, weiboUser));
	}

	private View loadingView;
	private TextView listButton;

	private void initView() {
		ActivityStack.getInstance().addActivity(this);
		// Static list and adapter are cleared so a recreated tab starts without entries from an
		// earlier instance.
		friendAdapter = null;
		selectedFriends = null;

		loadingView = findViewById(R.id.list_pb);
		listButton = (TextView) findViewById(R.id.invite_xinlang_list_button);
		authLayout = (LinearLayout) findViewById(R.id.invite_xinlang_shouquan);
		friendList = (ListView) findViewById(R.id.invite_xinlang_lv);
		footerView = getLayoutInflater().inflate(R.layout.list_item_pb, null);
		friendList.addFooterView(footerView);
		// The footer progress row is attached now but starts hidden.
		footerView.setVisibility(View.GONE);
		friendList.setOnScrollListener(new InviteScrollListener(this));

		friendList.setOnItemClickListener(new InviteXinlangItemClickListener(this));
		// 已绑定微博
		if (App.currentUser != null && App.currentUser.getBlogid() != null && !"".equals(App.currentUser.getBlogid())) {
			// A non-empty bound blog id shows loading and goes on to the expiry check; otherwise
			// the authorize prompt is shown.
			showState(2);
			checkAuthExpiry();

		} else {
			showState(4);
		}
	}

	/**
	 * Zero means the first page; fresh loads reset it before calling loadFriends.
	 */
	int cursor = 0; // 分页索引

	final void loadFriends(int cnt) {

		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.a("uid", App.currentUser.getId());
		params.a("token", AppUtils.getInstance().getDeviceIdentifier(this));
		params.a("wb_token", App.currentUser.getBlogtoken());
		params.a("blog_id", App.currentUser.getBlogid());
		// Sent only when non-zero, so the first request carries no cursor.
		if (cursor != 0) {
			params.a("cursor", cursor + "");
		}
		LogUtils.log("url:" + "http://api.invite-app.example/index.php?c=friend&m=check_wb_funs");
		LogUtils.log("getBlogid:" + App.currentUser.getBlogid());
		
		
		HttpRequestHelper.post(params, "http://api.invite-app.example/index.php?c=friend&m=check_wb_funs", new InviteXinlangLoadCallback(this));
	}

	/*
	 * 检验授权时间，是否过期
	 */
	final void checkAuthExpiry() {

		try {
			// With a null or empty blogtime nothing is loaded, and the view stays in the state the
			// caller set.
			if (App.currentUser.getBlogtime() != null && !"".equals(App.currentUser.getBlogtime())) {
				long time=AppUtils.getInstance().parseDateToMillis("yyyy-MM-dd HH:mm:ss", App.currentUser.getBlogtime());
				// An expiry later than now resets paging and loads page one; an earlier one shows
				// the expired toast and re-authorizes. A parse failure lands in the catch and
				// shows the authorize prompt.
				if (time> System.currentTimeMillis()) { // 没过期
					cursor = 0;
					loaded = false;
					// 开始加载微博好友
					loadFriends(20);
				} else { // 过期
					AppUtils.getInstance().showToastResource(this, R.string.quanxianguoqi);
					authorizeWeibo();
				}
			}
		} catch (Exception e) {
			showState(4);
			e.printStackTrace();
		}
	}

	/*
	 * 新浪授权
	 */
	private void authorizeWeibo() {
		// 新浪授权
		weiboAuth = new com.sina.weibo.sdk.auth.AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// A new AuthInfo is built on every call, but the SSO handler is created only once and then
		// reused.
		if (weiboSsoHandler == null && weiboAuth != null) {
			weiboSsoHandler = new com.sina.weibo.sdk.auth.sso.SsoHandler(this, weiboAuth);
		}
		if (weiboSsoHandler != null) {
			weiboSsoHandler.authorize(new AuthListener());
		} else {
			AppUtils.getInstance().showToastResource(this, R.string.quanxianguoqi);
		}
	}

	/**
	 * States 1 to 4 make exactly one of list, loading view, reload button and authorize layout
	 * visible; any other value changes nothing.
	 */
	public void showState(int value) {
		if (1 == value) { // 加载已完成
			friendList.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			listButton.setVisibility(View.GONE);
			authLayout.setVisibility(View.GONE);

		} else if (2 == value) { // 加载中
			friendList.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			listButton.setVisibility(View.GONE);
			authLayout.setVisibility(View.GONE);

		} else if (3 == value) { // 加载失败
			friendList.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			listButton.setVisibility(View.VISIBLE);
			authLayout.setVisibility(View.GONE);

		} else if (4 == value) { // 未进行新浪授权
			friendList.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			listButton.setVisibility(View.GONE);
			authLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_xinlang);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back returns false without calling super, so this tab does not act on the key.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		try {
			if (App.currentUser != null && App.currentUser.getBlogid() != null && !"".equals(App.currentUser.getBlogid())) {
				// When the parent's selection is empty, type 4 entries here go back to type 2 and
				// the adapter is refreshed. Exceptions are printed, and super.onResume still runs.
				if (selectedFriends != null && selectedFriends.size() > 0) {
					// 解除之前选中
					if (Invite_friends_Activity.isSelectionEmpty()) {
						for (int i = 0; i < selectedFriends.size(); i++) {
							if ("4".equals(selectedFriends.get(i).getType())) {
								selectedFriends.get(i).setType("2"); // 恢复为直接邀请
							}
						}
						friendAdapter.setPhones(selectedFriends);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onResume();
	}

	// 事件点击监听器
	public void onclick(View paramView) {
		switch (paramView.getId()) {
		case R.id.invite_xinlang_list_button: // 重新加载
			// Reload shows the loading state and restarts paging from the first page.
			showState(2);
			cursor = 0;
			// 开始加载微博好友
			loadFriends(20);
			break;
		case R.id.invite_xinlang_bt: // 授权
			authorizeWeibo();
			break;
		}
	}

	private com.sina.weibo.sdk.auth.sso.SsoHandler weiboSsoHandler;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (weiboSsoHandler != null) {
			// Forwards the result to the SSO handler so the authorization flow can finish and
			// reach AuthListener.
			weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 新浪授权的回调类
	 */
	class AuthListener implements com.sina.weibo.sdk.auth.WeiboAuthListener {

		public AuthListener() {

		}

		@Override
		public void onCancel() {
			AppUtils.getInstance().showToastResource(Invite_xinlang.this, R.string.shouquanquxiao);
		}

		@Override
		public void onComplete(Bundle values) {

			// 从 Bundle 中解析 Token
			com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken = com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(values);
			// A valid token is saved first, then the profile is requested with this activity as
			// listener, continuing in onComplete(String). Otherwise a failure toast shows, with
			// the returned code if there is one.
			if (accessToken.isSessionValid()) {
				WeiboTokenStore.saveToken(Invite_xinlang.this, accessToken);
				new com.sina.weibo.sdk.openapi.UsersAPI(Invite_xinlang.this, "YOUR_WEIBO_APP_KEY", accessToken).show(Long.parseLong(accessToken.getUid()),
						Invite_xinlang.this);
			} else {
				String code = values.getString("code");
				String message = "授权失败";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				AppUtils.getInstance().showToast(Invite_xinlang.this, message);
			}
		}

		@Override
		public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException e) {
			AppUtils.getInstance().showToastResource(Invite_xinlang.this, R.string.bangdingshibai);
		}
	}

	@Override
	public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException arg0) {
		// Error path for the profile request started in AuthListener.
		AppUtils.getInstance().showToastResource(this, R.string.bangdingshibai);
	}

	/*
	 * 
	 * 重新绑定提示框
	 */
	public void showRebindDialog(final com.sina.weibo.sdk.openapi.models.User userInfo) {
		try {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			// The neutral button runs WeiboBindDialogListener with the new profile; the positive
			// button runs DialogCreateListener.
			builder.setNeutralButton("确定", new WeiboBindDialogListener(this, userInfo, builder)).setPositiveButton("取消", new DialogCreateListener(this, builder));
							
							
			builder.setMessage("本次授权微博账号与绑定微博账号不相同，是否替换？");
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取授权用户信息的请求返回时调用
	 */
	@Override
	public void onComplete(String response) {
		// An empty response is ignored. If the user already has a Weibo token, they are asked
		// whether to replace the binding; otherwise the new account is bound directly.
		if (!TextUtils.isEmpty(response)) {
			com.sina.weibo.sdk.openapi.models.User userInfo = com.sina.weibo.sdk.openapi.models.User.parse(response); // 返回当前授权的博客
			if (App.currentUser.getBlogtoken() != null && !"".equals(App.currentUser.getBlogtoken())) { // 是否绑定过博客
				// 询问替换博客
				showRebindDialog(userInfo);

			} else {
				bindWeibo(userInfo);
			}
		}
	}

}
