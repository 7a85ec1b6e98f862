/*
 * Runs the account screen: it shows the profile, changes the avatar and nickname, binds or unbinds
 * WeChat and Weibo, opens the points pages and logs out. refreshUserInfo writes the bind state
 * into weixinBindText and weiboBindText as "绑定" or "解绑", and onclick reads those labels back to
 * choose between binding and the unbind dialog. Weibo binding starts in requestWeiboAuth.
 * UserInfoWeiboAuthListener then saves the token and asks for the user profile, whose JSON arrives
 * in onComplete(String) and is posted by bindWeibo. Camera and gallery results come back through
 * onActivityResult and go to uploadAvatar.
 */
package com.quavanor.express;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.HttpRequestHelper;
import com.quavanor.util.ImageOptions;
import com.quavanor.util.ImageUtils;
import com.quavanor.util.TaskRunner;
import com.quavanor.util.WeiboTokenStore;
import com.quavanor.view.ActionBar;
import com.quavanor.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * Account screen: shows the current user's profile, binds and unbinds WeChat and Weibo, changes
 * the avatar and logs out. It receives Weibo user-info results through the onComplete(String) and
 * onWeiboException(WeiboException) callbacks.
 */
public class User_infoActivity extends Activity implements
		com.sina.weibo.sdk.net.RequestListener {

	private CircleImageView userLogo;

	private TextView nameView;

	private TextView mobileText;

	private TextView pointsView;

	private TextView weixinNameText;

	private TextView weixinBindText;

	private TextView weiboNameText;

	private TextView weiboBindText;

	/**
	 * Points count read once from the "jifen" intent extra and shown in onResume, defaulting to 0
	 * when the extra is missing.
	 */
	private int points;

	/**
	 * Shared by the image-source popup opened in onclick and the popup shown during upload, so
	 * dismissPopup closes whichever one was stored last.
	 */
	PopupWindow popupWindow;

	boolean uploading;

	/**
	 * Handed to the logout confirmation dialog, which reports the user's choice through this
	 * handler.
	 */
	private Handler handler = new LogoutHandler(this);

	private com.sina.weibo.sdk.auth.AuthInfo weiboAuth;

	/**
	 * Created on the first bind attempt and kept, so onActivityResult can pass the SSO result back
	 * to the same handler.
	 */
	private com.sina.weibo.sdk.auth.sso.SsoHandler weiboSsoHandler;

	/**
	 * 绑定微博账号
	 */
	private void bindWeibo(com.sina.weibo.sdk.openapi.models.User weiboUser) {
		// The token and expiry come from WeiboTokenStore, which UserInfoWeiboAuthListener filled
		// before requesting the profile, so this must run after that save. blogid takes the
		// profile's idstr, and blogtime is the expiry formatted as "yyyy-MM-dd HH:mm:ss".
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.a("uid", App.currentUser.getId());
		params.a("blogid", weiboUser.idstr);
		params.a("blogname", weiboUser.name);
		params.a("blogtoken",
				WeiboTokenStore.loadToken(this).getToken());
		params.a("blogtime", AppUtils.getInstance().formatDate(
				"yyyy-MM-dd HH:mm:ss",
				WeiboTokenStore.loadToken(this).getExpiresTime()));
		params.a("token", AppUtils.getInstance().getDeviceIdentifier(this));
		
		HttpRequestHelper.post(params, "https://www.service.example/login/bindwb",
				new WeiboBindResponseCallback(this, true, this, weiboUser));
	}

	private void initViews() {
		//将此实例添加入任务管理器
		ActivityStack.getInstance().addActivity(this);
		//获取当前用户积分
		points = getIntent().getIntExtra("jifen", 0);
		//初始化actionbar
		initActionBar();
		//初始化视图控件
		userLogo = (CircleImageView) findViewById(R.id.user_info_userlogo);
		nameView = (TextView) findViewById(R.id.user_info_name);
		mobileText = (TextView) findViewById(R.id.user_info_shoujihaoname);
		weiboNameText = (TextView) findViewById(R.id.user_info_weiboname);
		weixinNameText = (TextView) findViewById(R.id.user_info_weixinname);
		pointsView = (TextView) findViewById(R.id.user_info_jifen);
		weixinBindText = (TextView) findViewById(R.id.user_info_weixin_bangding);
		weiboBindText = (TextView) findViewById(R.id.user_info_weibotype);
	}

	/**
	 * 初始化actionbar
	 */
	private void initActionBar() {
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitleText(R.string.wodezhanghu);
		actionBar.setleftText(R.string.back);
		actionBar.setleftDrawable(R.drawable.back);
	}

	/**
	 * 请求微博授权
	 */
	private void requestWeiboAuth() {
		// A new AuthInfo is built on each call, but the SSO handler below is only created once, so
		// later attempts reuse the first handler.
		weiboAuth = new com.sina.weibo.sdk.auth.AuthInfo(User_infoActivity.this, "YOUR_WEIBO_APP_KEY",
				"http://www.sina.com",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// 创建微博实例
		if (weiboSsoHandler == null && weiboAuth != null) {
			weiboSsoHandler = new com.sina.weibo.sdk.auth.sso.SsoHandler(User_infoActivity.this,
					weiboAuth);
		}
		if (weiboSsoHandler != null) {
			weiboSsoHandler.authorize(new UserInfoWeiboAuthListener());
		} else {
			AppUtils.getInstance().showToastResource(User_infoActivity.this,
					R.string.quanxianguoqi);
		}
	}

	/**
	 * 解绑账号
	 * @param type
	 */
	final void unbindAccount(final String type) {

		// The type must match one of the two labels that onclick passes to showUnbindDialog
		// exactly; any other string returns without sending a request.
		String url = "";
		if ("微信".equals(type)) {
			url = "https://www.service.example" + "/login/unbindwx";
		} else if ("新浪微博".equals(type)) {
			url = "https://www.service.example" + "/login/unbindwb";
		} else {
			return;
		}
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.a("uid", App.currentUser.getId());
		params.a("token", AppUtils.getInstance().getDeviceIdentifier(this));
		// The type travels with the callback so the response handler knows which account was
		// unbound.
		HttpRequestHelper.post(params, url, new UnbindResponseCallback(this, true, this, type));
	}

	/**
	 * 刷新绑定信息
	 */
	final void refreshUserInfo() {
		// 刷新绑定信息
		if (App.currentUser.getUnionid() == null
				|| "".equals(App.currentUser.getUnionid())) {
			// A null or empty unionid counts as unbound; the label text written here is the state
			// that onclick checks.
			weixinBindText.setText("绑定");
			weixinNameText.setText("");
		} else {
			weixinBindText.setText("解绑");
			weixinNameText.setText(App.currentUser.getWxname());
		}
		if (App.currentUser.getBlogid() == null
				|| "".equals(App.currentUser.getBlogid())) {
			weiboBindText.setText("绑定");
			weiboNameText.setText("");
		} else {
			weiboBindText.setText("解绑");
			weiboNameText.setText(App.currentUser.getBlogname());
		}
		if (App.currentUser.getMobile() == null
				|| "".equals(App.currentUser.getMobile())) {
			mobileText.setText("");
		} else {
			// Masks the middle digits by keeping the first three and last four characters, so
			// 13812345678 becomes 138****5678.
			mobileText.setText(App.currentUser.getMobile()
					.substring(0, 3)
					+ "****"
					+ App.currentUser.getMobile().substring(
							App.currentUser.getMobile().length() - 4,
							App.currentUser.getMobile().length()));
		}
	}

	/**
	 * 上传头像
	 */
	private void uploadAvatar(String path) {
		// The upload work runs through TaskRunner with AvatarPickCallback, and the popup is only
		// shown while the activity is not finishing, so no window is attached to a closing screen.
		uploading = true;
		popupWindow = null;
		if (!isFinishing()) {
			popupWindow = AppUtils.getInstance().showPopup(this,
					popupWindow, findViewById(R.id.user_info_main));
		}
		TaskRunner.executeLoader(new AvatarPickCallback(this, path));
	}

	/**
	 * 隐藏popupwindow
	 */
	public void dismissPopup() {
		// Only dismisses a popup that is still showing, so it can be called on every click and in
		// onDestroy without a check at the call site.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Error path of the profile request made with UsersAPI.show: it hides any popup and reports
	 * that binding failed.
	 */
	@Override
	public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException arg0) {
		AppUtils.getInstance().dismissPopup(popupWindow);
		AppUtils.getInstance().showToastResource(this, 
				R.string.bangdingshibai);
	}

	/**
	 * Receives the profile JSON from UsersAPI.show; an empty response is ignored without any
	 * message.
	 */
	@Override
	public void onComplete(String arg0) {
		if (!TextUtils.isEmpty(arg0)) {
			com.sina.weibo.sdk.openapi.models.User weiboInfo = com.sina.weibo.sdk.openapi.models.User
					.parse(arg0);
			bindWeibo(weiboInfo);
		}
	}

	/**
	 * 解绑提示框
	 * @param message
	 */
	public void showUnbindDialog(final String message) {
		// "确定" is the neutral button and "取消" the positive one. The confirm listener is given the
		// account label, and any failure while building or showing the dialog is printed and
		// swallowed.
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setNeutralButton("确定", new ConfirmDialogClickListener(this, message, builder));
			builder.setPositiveButton("取消", new UnbindCancelListener(this, builder));
			builder.setMessage("确定要解绑" + message + "?");
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 裁剪图片
	 */
	public void cropImage(String imagePath) {
		// The crop screen is started with type 2 and request code 3, which onActivityResult
		// handles in its third case.
		Intent intent = new Intent(User_infoActivity.this, Screenshot_activity.class);
		intent.putExtra("type", 2);
		intent.putExtra("path", imagePath);
		startActivityForResult(intent, 3);
	}
	
	/*
	 * 选择照片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are forwarded to the SSO handler before the RESULT_OK check, so cancelled or
		// failed Weibo authorisations still reach the SDK.
		super.onActivityResult(requestCode, resultCode, data);
		if (weiboSsoHandler != null) {
			weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		if (resultCode != RESULT_OK) {
			return;
		}
		String imagePath = "";
		switch (requestCode) {
		// 通过拍照后选择图片
		case 1:
			// This fixed path matches the file that the camera branch of onclick tells the camera
			// to write.
			imagePath = App.getStorageDir() + "img/top2.jpg";
			uploadAvatar(imagePath);
			break;
		// 通过图库选择图片
		case 2:
			Uri uri = data.getData();
			// Gallery results carry a content Uri, which is turned into a file path before upload.
			imagePath = com.quavanor.util.BitmapUtils.getRealPathFromUri(this,
					uri);
			uploadAvatar(imagePath);
			break;
		case 3:
			// A crop result without data is reported as a bad image format; a result with data
			// needs no further work here.
			if (data == null) {
				AppUtils.getInstance().showToastResource(this,
						R.string.tupiangeshicuowu);
				return;
			}
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		initViews();
	}

	@Override
	protected void onDestroy() {
		dismissPopup();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		// Bind labels and the masked phone number are refreshed on every resume, so changes made
		// on other screens show up when the user returns. The nickname, points and avatar are only
		// filled in when the current user has a non-empty id.
		refreshUserInfo();

		if (App.currentUser != null && App.currentUser.getId() != null
				&& !"".equals(App.currentUser.getId())) {
			try {
				// 昵称
				nameView.setText(App.currentUser.getNickname());
				// 积分
				pointsView.setText(points + "");
				// 加载头像
				if(App.placeholderBitmap != null) {
					userLogo.setImageBitmap(App.placeholderBitmap);
				} else {
					ImageOptions.createAvatarOptions(this, R.drawable.default_avatar, R.drawable.default_avatar)
							.display(userLogo, App.currentUser.getHeadimgurl());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 点击事件
	 * @param v
	 */
	public void onclick(View v) {

		// Every click first closes an open popup, so picking a camera or album option also removes
		// the selection popup.
		dismissPopup();
		switch (v.getId()) {
		// 返回
		case R.id.title_left:
			ActivityStack.getInstance().removeActivity(this);
			break;
		case R.id.select_image_photograph:
			// Any old top2.jpg is deleted first so a cancelled capture cannot leave a stale image
			// to upload.
			File file = new File(App.getStorageDir()
					+ "img/", "top2.jpg");
			//若文件已存在，则删除文件
			if (file.exists()) {
				file.delete();
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 指定存储路径
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
					.fromFile(file));
			startActivityForResult(intent, 1);
			break;
		case R.id.select_image_album:
			Intent imageIntent = new Intent(Intent.ACTION_PICK, null);
			imageIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(imageIntent, 2);
			break;
		// 用户头像设置
		case R.id.user_info_rl_touxiang:
			View popupViewImage = getLayoutInflater().inflate(
					R.layout.select_image_popup, null);
			popupWindow = new PopupWindow(popupViewImage,
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT, true);
			// A background drawable is set so the popup can be dismissed by touches outside it and
			// by the back key.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.showAtLocation((View)findViewById(R.id.user_info_main), Gravity.BOTTOM, 0, 0);
			break;

		// 昵称
		case R.id.user_info_rl_nichen:
			Intent intent1 = new Intent(this,
					Nickname_Activity.class);
			intent1.putExtra("type", 1);
			startActivity(intent1);
			break;

		// 微信绑定
		case R.id.user_info_rl_weixin:
			// The visible label decides the action: "绑定" starts WeChat login for binding, and
			// anything else asks to unbind.
			if ("绑定".equals(weixinBindText.getText().toString())) {
				App.wechatRequestType = 4;
				AppUtils.getInstance().startWeChatLogin(User_infoActivity.this);
			} else {
				showUnbindDialog("微信");
			}
			break;
		// 微博绑定
		case R.id.user_info_rl_weibo:
			if ("绑定".equals(weiboBindText.getText().toString())) {
				requestWeiboAuth();
			} else {
				showUnbindDialog("新浪微博");
			}
			break;
		// 积分兑换
		case R.id.user_info_rl_jifen:
			AppUtils.getInstance().showOkDialog(this, "积分兑换即将开启，敬请期待！");
			break;

		// 积分说明
		case R.id.user_info_rl_jifenshuoming:
			Intent intent2 = new Intent(this,
					Description_Activity.class);
			startActivity(intent2);
			break;

		// 退出当前账号
		case R.id.user_info_tuichu:

			// Logout only happens after confirmation; the answer goes to the LogoutHandler stored
			// in handler.
			AppUtils.getInstance().showConfirmDialog(User_infoActivity.this, "是否退出当前账号？", handler);
			break;

		default:
			break;
		}
	}

	/**
	 * 授权监听器
	 */
	class UserInfoWeiboAuthListener implements com.sina.weibo.sdk.auth.WeiboAuthListener {
		@Override
		public void onCancel() {
			AppUtils.getInstance().showToastResource(User_infoActivity.this, R.string.shouquanquxiao);
		}

		/**
		 * A valid token is saved before the profile request, because bindWeibo later reads it back
		 * from the store. The profile result comes back to this activity's onComplete(String) or
		 * onWeiboException.
		 */
		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken = com.sina.weibo.sdk.auth.Oauth2AccessToken
					.parseAccessToken(values);
			// 判断是否成功拿到 Token
			if (accessToken.isSessionValid()) {
				// 保存Token信息
				WeiboTokenStore.saveToken(
						User_infoActivity.this, accessToken);
				// 创建微博API实例
				com.sina.weibo.sdk.openapi.UsersAPI mUsersAPI = new com.sina.weibo.sdk.openapi.UsersAPI(
						User_infoActivity.this,
						"YOUR_WEIBO_APP_KEY", accessToken);

				mUsersAPI.show(
						Long.parseLong(accessToken.getUid()),
						User_infoActivity.this);

			} else {
				// On an invalid session, the returned "code" value is added to the failure message
				// when present.
				String code = values.getString("code");
				String message = "授权失败";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				AppUtils.getInstance().showToast(User_infoActivity.this, message);
			}
		}

		@Override
		public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException e) {
			AppUtils.getInstance().dismissPopup(popupWindow);
			AppUtils.getInstance().showToastResource(User_infoActivity.this,
					R.string.bangdingshibai);
		}
	}

	

}
