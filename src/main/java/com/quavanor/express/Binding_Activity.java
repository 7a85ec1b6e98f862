/*
 * Binds a phone number to the current account. The user asks for an SMS code, which disables the
 * code button and sends a GET with the number, then submits the number and code. submitRegister
 * picks the Weibo or WeChat registration endpoint by which id the current user carries and posts
 * through BindingLoginCallback. startCountdown, loginIm and setJpushAlias are final package-level
 * methods not called inside this class; setCodeButton updates the code button's enabled state and
 * label.
 */
package com.quavanor.express;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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
import com.quavanor.util.WaitDialog;
import com.quavanor.util.WeiboTokenStore;
import com.quavanor.view.ActionBar;

import java.util.Timer;

public class Binding_Activity extends Activity {

	private ActionBar actionBar;
	private TextView codeButtonText;
	private RelativeLayout codeButton;
	private EditText phoneEdit;
	private EditText codeEdit;
	WaitDialog loadingDialog;
	Handler handler = new BindingActivityHandler(this);
	Timer countdownTimer;
	/**
	 * Starts at 60 and is not reset by startCountdown.
	 */
	int countdown = 60;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.binding);
		initViews();
	}

	private void initViews() {
		loadingDialog = new WaitDialog(Binding_Activity.this, null);
		// Touching outside does not dismiss the dialog, so it stays up while the registration post
		// is pending.
		loadingDialog.setCanceledOnTouchOutside(false);
		ActivityStack.getInstance().addActivity(Binding_Activity.this);
		initActionBar();
		codeButtonText = (TextView) findViewById(R.id.binding_huoqu_text);
		codeButton = (RelativeLayout) findViewById(R.id.binding_huoqu);
		phoneEdit = (EditText) findViewById(R.id.binding_phone);
		codeEdit = (EditText) findViewById(R.id.binding_yanzhengma);
		if(App.currentUser != null && App.currentUser.getMobile() != null && !"".equals(App.currentUser.getMobile()))
			actionBar.setTitleText(R.string.wanshanyonghuxinxi);
		else
			actionBar.setTitleText(R.string.wanshanyonghuxinxi);
	}

	// 更新获取验证码按钮的状态和文字
	void setCodeButton(int state, String text) {
		// Only state 0 disables the button; any other value enables it. For example,
		// setCodeButton(1, text) makes the button clickable again with the new label.
		if (state == 0) {
			codeButton.setEnabled(false);
		} else {
			codeButton.setEnabled(true);
		}
		codeButtonText.setText(text);
	}

	private void initActionBar() {
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setleftText(R.string.back);
		actionBar.setleftDrawable(R.drawable.back);
	}

	final void startCountdown() {
		// Each call makes a new Timer that runs the task every 1000 ms after a first delay of 1000
		// ms; the earlier timer reference is overwritten.
		countdownTimer = new Timer();
		CodeCountdownTask countdownTask = new CodeCountdownTask(this);
		countdownTimer.schedule(countdownTask, 1000, 1000);
	}

	// 注册按钮被点击，进行相关注册操作
	private void submitRegister() {
		if (AppUtils.getInstance().isNetworkUnavailable(Binding_Activity.this)) {
			AppUtils.getInstance().showToastResource(Binding_Activity.this,R.string.wangluo);
		} else {
			loadingDialog.show();
			// If the user has neither a Weibo id nor a WeChat union id, the post goes to this bare
			// address with only code, token and mobile.
			String url = "https://api.service.example";
			com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
			params.a("code", codeEdit.getText().toString());
			params.a("token", AppUtils.getInstance().getDeviceIdentifier(Binding_Activity.this));
			params.a("mobile", phoneEdit.getText().toString());
			// Weibo is checked first, so a user carrying both ids registers through the Weibo
			// endpoint.
			if(App.currentUser != null && App.currentUser.getBlogid() != null && !"".equals(App.currentUser.getBlogid())){// 微博注册
				url += "/index.php?c=wb_login&m=regist";
				params.a("blogid", App.currentUser.getBlogid());
				params.a("blogname", App.currentUser.getBlogname());
				params.a("blogtoken", WeiboTokenStore.loadToken(Binding_Activity.this).getToken());
				// The saved Weibo token's expiry time is formatted as a date-time string before it
				// is sent.
				params.a("blogtime", AppUtils.getInstance().formatDate("yyyy-MM-dd HH:mm:ss",WeiboTokenStore.loadToken(Binding_Activity.this).getExpiresTime()));
				params.a("headimgurl", App.currentUser.getHeadimgurl());
			}else if(App.currentUser != null && App.currentUser.getUnionid()!= null && !"".equals(App.currentUser.getUnionid())){// 微信注册
				url += "/index.php?c=wx_login&m=regist";
				params.a("unionid", App.currentUser.getUnionid());
				params.a("headimgurl", App.currentUser.getHeadimgurl());
				params.a("nickname", App.currentUser.getWxname());
			}
			HttpRequestHelper.post(params, url,new BindingLoginCallback(this));
		}
	}

	final void loginIm() {
		// pendingName is set even when the credentials are empty and no login is attempted.
		App.pendingName = App.currentUser.getImname();
		if (!TextUtils.isEmpty(App.currentUser.getImname())&& !TextUtils.isEmpty(App.currentUser.getPwd())) {
			EMChatManager.getInstance().login(App.currentUser.getImname(), App.currentUser.getPwd(), new EaseMobLoginCallback(this)
			);
		}
	}

	final void setJpushAlias() {
		// The alias joins the user id and device identifier with an underscore; user 10 on device
		// X gets "10_X".
		String alias = App.currentUser.getId() + "_"+ AppUtils.getInstance().getDeviceIdentifier(Binding_Activity.this);
		JPushInterface.setAlias(this, alias, new JPushAliasCallback(this));
	}

	private void requestCode() {
		String url = "http://api.service.example/index.php?c=tel_login&m=get_code&mobile="+ phoneEdit.getText().toString();
		HttpRequestHelper.get(null, url,new SendCodeCallback(this, true, this));
	}

	protected void setUserHeader(String username, User user) {
		// The nickname is preferred and the username used only when the nickname is empty. The
		// chosen name then supplies the contact's one-character index header.
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		// The new-friends entry gets an empty header, and a name starting with a digit goes under
		// "#".
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			// Takes the first pinyin token of the first character and uses its first letter in
			// uppercase, so a name beginning with 张 goes under "Z".
			user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1)		.toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			// Any first character that does not turn into a letter from a to z is grouped under
			// "#".
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The stack entry is removed and the key is still passed to super, so the platform's
			// default back handling runs too.
			ActivityStack.getInstance().removeActivity(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			ActivityStack.getInstance().removeActivity(this);
			break;
		case R.id.binding_huoqu:
			if(phoneEdit.getText().toString() != null && !"".equals(phoneEdit.getText().toString())){
				codeButton.setEnabled(false);// 防止重复获取验证码
				requestCode();
			}else{
				AppUtils.getInstance().showToastResource(Binding_Activity.this, R.string.qingshurushoujihao);
			}
			break;
		case R.id.log_denglubt: // 手机号和验证码不能为空
			// The phone number is checked before the code, so with both fields empty only the
			// phone-number prompt appears.
			if(phoneEdit.getText().toString() != null && !"".equals(phoneEdit.getText().toString())){
				if(codeEdit.getText().toString() != null && !"".equals(codeEdit.getText().toString())){
					submitRegister();
				}else{
					AppUtils.getInstance().showToastResource(Binding_Activity.this, R.string.qingshuruyanzhengma);
				}
			}else{
				AppUtils.getInstance().showToastResource(Binding_Activity.this, R.string.qingshurushoujihao);
			}
			break;
		}
	}
}
