/*
 * Logs the user in with a phone number and SMS code, with WeChat, or with Weibo. onclick checks
 * the phone, code and agreement box before loginWithPhone posts them. The get-code button is
 * disabled while requestVerifyCode runs, and startCountdown drives a one-second Timer for the
 * resend countdown. Weibo login runs through the LoginButton: UserLoginWeiboAuthListener stores
 * the token and requests the profile, and onComplete(String) parses it for loginWithWeibo.
 * setJpushAlias and loginChatServer read App.currentUser, so it must be set before they are
 * called.
 */
package com.quavanor.express;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.EMChatManager;
import com.easemob.util.HanziToPinyin;
import com.quavanor.express.huanxin.chatuidemo.domain.User;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.HttpRequestHelper;
import com.quavanor.util.LogUtils;
import com.quavanor.util.WaitDialog;
import com.quavanor.util.WeiboTokenStore;
import com.quavanor.view.ActionBar;
import com.sina.weibo.sdk.widget.LoginButton;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

public class User_loginActivity extends Activity implements com.sina.weibo.sdk.net.RequestListener {

	private EditText phoneInput;

	private EditText codeInput;

	private CheckBox agreeCheck;

	private TextView getCodeText;
	
	private RelativeLayout getCodeLayout;

	private LoginButton weiboLoginButton;

	/**
	 * Holds the token from the last Weibo authorisation; a copy is also saved to WeiboTokenStore,
	 * which is the copy loginWithWeibo reads.
	 */
	private com.sina.weibo.sdk.auth.Oauth2AccessToken weiboToken;

	Timer countdownTimer;

	/**
	 * Created in onCreate after initViews; both login requests show it.
	 */
	WaitDialog loadingDialog;

	/**
	 * 登录类型
	 */
	private int loginType;

	private ActionBar actionBar;


	Handler handler = new UserLoginHandler(this);
	/**
	 * Starting value, in seconds, for the resend countdown run by VerifyCodeCountdownTask.
	 */
	int countdownSeconds = 60;

	private void initViews() {
		
		ActivityStack.getInstance().addActivity(this);
		
		initActionBar();
		//获取登录类型
		loginType = getIntent().getIntExtra("type", 0);
		//初始化视图控件
		TextView useragree = (TextView) findViewById(R.id.user_login_tv);
		getCodeText = (TextView) findViewById(R.id.login_huoqu_text);
		getCodeLayout = (RelativeLayout) findViewById(R.id.login_huoqu);
		phoneInput = (EditText) findViewById(R.id.login_phone);
		codeInput = (EditText) findViewById(R.id.login_yanzhengma);
		agreeCheck = (CheckBox) findViewById(R.id.login_ck);
		
		//改变协议部分文本，添加下划线
		useragree.setText(Html.fromHtml("<u>用户协议<u/>"));
		
		// 创建微博实例
		com.sina.weibo.sdk.auth.AuthInfo weiboAuth = new com.sina.weibo.sdk.auth.AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"http://www.sina.com",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		weiboLoginButton = (LoginButton) findViewById(R.id.login_button_default);
		// Authorisation results from this button reach UserLoginWeiboAuthListener once
		// onActivityResult forwards them to it.
		weiboLoginButton.setWeiboAuthInfo(weiboAuth,
				new UserLoginWeiboAuthListener());

	}

	/**
	 * A t of 0 disables the get-code button, and any other value enables it; the label is set
	 * either way.
	 */
	void updateGetCodeButton(int t, String text) {
		if (t == 0) {
			getCodeLayout.setEnabled(false);
		}else {
			getCodeLayout.setEnabled(true);
		}
		getCodeText.setText(text);
	}

	/**
	 * 使用微博账号登录
	 */
	private void loginWithWeibo(com.sina.weibo.sdk.openapi.models.User weiboInfo) {
			// Token and expiry come from WeiboTokenStore, saved by the auth listener before the
			// profile request. Expiry is formatted as "yyyy-MM-dd HH:mm:ss", and the result is
			// handled by WeiboLoginCallback.
			loadingDialog.show();
			com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
			// Unlike the bind request, this sends the user id (not idstr) as blogid.
			params.a("blogid", weiboInfo.id);
			params.a("blogname", weiboInfo.name);
			params.a("blogtoken",
					WeiboTokenStore.loadToken(this).getToken());
			params.a("blogtime", AppUtils.getInstance().formatDate(
					"yyyy-MM-dd HH:mm:ss",
					WeiboTokenStore.loadToken(this).getExpiresTime()));
			params.a("headimgurl", weiboInfo.profile_image_url);
			params.a("token", AppUtils.getInstance().getDeviceIdentifier(this));
			HttpRequestHelper.post(params, "https://api.service.example/index.php?c=wb_login",
					new WeiboLoginCallback(this));
		
	}

	/**
	 * 初始化actionbar
	 */
	private void initActionBar() {
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitleText(R.string.denglu);
		actionBar.setleftText(R.string.back);
		actionBar.setleftDrawable(R.drawable.back);
	}

	/**
	 * 设置极光推送别名
	 */
	final void setJpushAlias() {
		// The alias joins the user id and device identifier with an underscore, so user 42 on
		// device abc gets the alias "42_abc".
		JPushInterface.setAlias(this,
				App.currentUser.getId()+"_"+AppUtils.getInstance().getDeviceIdentifier(this),
				new EmptyTagAliasCallback(this));
	}

	/**
	 * 登录请求
	 */
	private void loginWithPhone() {
		//检查网络是否可用
		if (AppUtils.getInstance().isNetworkUnavailable(this)) {
			// With no network only a toast is shown and the loading dialog stays hidden.
			AppUtils.getInstance().showToastResource(this,
					R.string.wangluo);

		} else {
			loadingDialog.show();
			
			//组装登录参数
			com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
			params.a("mobile", phoneInput.getText().toString());
			params.a("code", codeInput.getText().toString());
			params.a("token", AppUtils.getInstance().getDeviceIdentifier(this));
			HttpRequestHelper.post(params, "https://api.service.example/index.php?c=tel_login&m=login",
					new PhoneLoginCallback(this));
		}
	}
	
	/**
	 * 登录聊天服务器
	 */
	final void loginChatServer() {
		// pendingName is set even when the chat login is skipped; the login only runs when both
		// the IM name and the password are non-empty.
		App.pendingName = App.currentUser.getImname();
		if(!TextUtils.isEmpty(App.currentUser.getImname()) && !TextUtils.isEmpty(App.currentUser.getPwd())) {
			EMChatManager.getInstance().login(App.currentUser.getImname(), App.currentUser.getPwd(),
					new LoginSyncCallback(this));
		}
	}

	/**
	 * 请求手机验证码
	 */
	private void requestVerifyCode() {
		// The mobile number is appended unencoded to the query string, and no request params are
		// sent with this GET.
		String url = "https://api.service.example/index.php?c=tel_login&m=get_code&mobile="
				+ phoneInput.getText().toString();
		LogUtils.log("url:" + url);
		HttpRequestHelper.get(null, url, new VerifyCodeRequestCallback(this, true, this));
	}
	/**
	 * 开始倒计时
	 */
	final void startCountdown() {
		// Each call creates a new Timer whose task first runs after one second and then every
		// second.
		countdownTimer = new Timer();
		// 倒计时任务
		VerifyCodeCountdownTask task = new VerifyCodeCountdownTask(this);
		countdownTimer.schedule(task, 1000, 1000);
	}

	@Override
	public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException arg0) {
		// Dismisses the loading dialog that loginWithWeibo may have shown before reporting the
		// failure.
		if (loadingDialog != null && loadingDialog.checkShowing()) {
			loadingDialog.dismiss();
		}
		AppUtils.getInstance().showToastResource(this,
				R.string.denglushibai);
	}

	@Override
	public void onComplete(String arg0) {
		if (!TextUtils.isEmpty(arg0)) {
			com.sina.weibo.sdk.openapi.models.User weiboInfo = com.sina.weibo.sdk.openapi.models.User
					.parse(arg0);
			loginWithWeibo(weiboInfo);
		}
	}

	/**
	 * 设置汉字首字符
	 * @param friendUsername 好友用户名
	 * @param user
	 */
	protected void setUserSortLetter(String friendUsername, User user) {
		// The nickname is preferred for the index letter, and the username is used when the
		// nickname is empty.
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		// The "item_new_friends" entry gets an empty header, and names starting with a digit go
		// under "#".
		if (friendUsername.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			// Takes the pinyin of the first character and keeps its first letter in upper case, so
			// a name starting with "张" (zhang) gets "Z".
			user.setHeader(HanziToPinyin.getInstance()
					.get(headerName.substring(0, 1)).get(0).target.substring(0, 1)
					.toUpperCase());
			// Any first letter outside a to z, such as a symbol, falls back to "#".
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the result lets the LoginButton finish SSO and call
		// UserLoginWeiboAuthListener.
		weiboLoginButton.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initViews();
		loadingDialog = new WaitDialog(this, null);
		loadingDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back removes this screen from ActivityStack and still lets the default key handling
			// run.
			ActivityStack.getInstance().removeActivity(this);
		}
		return super.onKeyDown(keyCode, event);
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

	/**
	 * 点击事件
	 * @param v
	 */
	public void onclick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.title_left:
			ActivityStack.getInstance().removeActivity(this);
			break;

		// 登陆按钮
		case R.id.log_denglubt:
			// Checks run in order: phone number, then code, then the agreement box; only the first
			// failing check is reported.
			if (phoneInput.getText().toString() == null
					|| "".equals(phoneInput.getText().toString())) {
				AppUtils.getInstance()
						.showToastResource(
								this,
								R.string.qingshurushoujihao);
			} else if (codeInput.getText().toString() == null
					|| "".equals(codeInput.getText().toString())) {
				AppUtils.getInstance().showToastResource(this,
						R.string.qingshuruyanzhengma);
			} else if (!agreeCheck.isChecked()) {
				AppUtils.getInstance().showToastResource(this,
						R.string.qinggouxuan);
			} else {
				loginWithPhone();
			}

			break;
		// 微信登陆
		case R.id.login_weixindenglu:
			AppUtils.getInstance().startWeChatLogin(User_loginActivity.this);
			break;
		// 获取验证码
		case R.id.login_huoqu:
			if ("".equals(phoneInput.getText().toString())) {
				AppUtils.getInstance().showToastResource(this,
						R.string.qingshurushoujihao);
			} else {
				// The button is disabled before the request is sent so repeated taps cannot send
				// several code requests.
				getCodeLayout.setEnabled(false);
				requestVerifyCode();
			}
			break;
			
		case R.id.user_login_tv:
			Intent intent = new Intent(this, User_agreement_Activity.class);
			startActivity(intent);
			break;
			
		default:
			break;
		}
	}

	class UserLoginWeiboAuthListener implements com.sina.weibo.sdk.auth.WeiboAuthListener {
		@Override
		public void onCancel() {
			AppUtils.getInstance().showToastResource(User_loginActivity.this,
					R.string.shouquanquxiao);
		}

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			weiboToken = com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(values);
			// The token is kept in weiboToken and also saved to the store; a valid session then
			// requests the profile for the token's uid.
			if (weiboToken.isSessionValid()) {
				// 保存Token信息
				WeiboTokenStore.saveToken(
						User_loginActivity.this, weiboToken);
				
				com.sina.weibo.sdk.openapi.UsersAPI mUsersAPI = new com.sina.weibo.sdk.openapi.UsersAPI(
						User_loginActivity.this,
						"YOUR_WEIBO_APP_KEY", weiboToken);
				mUsersAPI.show(
						Long.parseLong(weiboToken.getUid()),
						User_loginActivity.this);
			} else {
				// On an invalid session, the returned "code" value is added to the failure message
				// when present.
				String code = values.getString("code");
				String message = "授权失败";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				AppUtils.getInstance().showToast(User_loginActivity.this,
						message);
			}
		}

		@Override
		public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException e) {
			// Shows the SDK's exception message as a toast.
			AppUtils.getInstance().showToast(
					User_loginActivity.this,
					"Auth exception : " + e.getMessage());
		}
	}
}
