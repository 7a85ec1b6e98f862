/*
 * Shows one card described by an Express_bean and lets the user submit it, send it to a friend, to
 * a phone contact or as a bottle, or share a watermarked capture of it. The intent's "type" extra
 * picks the path: types 4, 5 and 6 load the card by "cardsid" on a background thread, and the
 * other types take the bean from the intent and call fillViews at once, which also sets the
 * action-bar right text that onclick dispatches on. Pickers opened from the send popup return
 * through onActivityResult to showShareOptions, then to sendMessage and sendRequest, and send
 * replies are handled by onSendResult. One popupWindow field is shared by the share, send and
 * number popups, and each path reuses, replaces or nulls it. Weibo share results reach onResponse
 * through onNewIntent, or through the saved-state branch of initViews.
 */
package com.quavanor.express;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quavanor.bean.Express_bean;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.HttpRequestHelper;
import com.quavanor.util.ImageOptions;
import com.quavanor.util.LogUtils;
import com.quavanor.view.ActionBar;
import com.quavanor.view.CircleImageView;
import com.lidroid.xutils.http.RequestParams;
import com.sina.weibo.sdk.api.ImageObject;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 发送/预览/分享活动
 * 
 */
public class Preview_Express_Activity extends Activity implements
		View.OnClickListener, com.sina.weibo.sdk.api.share.IWeiboHandler.Response {

	/**
	 * Read and reset only in onResume: when it is true, the next resume clears it, opens
	 * PageframeActivity with type 2 and CLEAR_TOP, and removes this activity from ActivityStack.
	 */
	public static boolean needsRedirect = false;

	View rootView;
	private CircleImageView avatarView;
	private TextView nameView;

	private ImageView cardImage;
	private TextView locationView;
	private TextView timeView;
	TextView contentView;
	private LinearLayout contentLayout;
	private View dividerView;
	TextView refreshButton;
	private ImageView timeIcon;
	private ImageView locationIcon;

	// 用于显示弹框
	PopupWindow popupWindow;
	// 页面类型
	int type;

	/**
	 * showSendPopup uses this as the popup background when it is non-null, and otherwise falls
	 * back to a grey with alpha 200.
	 */
	Bitmap backgroundBitmap;

	/**
	 * Comes from the "cardsid" extra for types 4 to 6, and fillViews replaces it with the bean id
	 * when that id is non-empty; it is sent as "cardsid" or "card_id".
	 */
	String cardsId;

	/**
	 * fillViews, submitCard and showSendPopup read this without a null check, so it must be set
	 * before any of them run.
	 */
	Express_bean expressBean;

	private View loadingView;
	ActionBar actionBar;

	/**
	 * Set only for type 6; the value "1" makes the right title open the send popup instead of the
	 * share popup.
	 */
	String ticketStatus;

	/**
	 * Created near the end of initViews, so onNewIntent relies on onCreate having run first.
	 */
	private com.sina.weibo.sdk.api.share.IWeiboShareAPI shareHandler;

	Handler handler = new PreviewHandler(this);

	@Override
	protected void onNewIntent(Intent intent) {
		// The Weibo client hands its share result back as a new intent, and handleWeiboResponse
		// passes it on to onResponse.
		super.onNewIntent(intent);
		// 在当前的activity中接收从其他的activity中返回的intent
		this.shareHandler.handleWeiboResponse(intent, this);
	}

	private void initViews(Bundle savedInstanceState) {

		// The registration here is paired with removeActivity on back and in the onResume
		// redirect.
		ActivityStack.getInstance().addActivity(this);

		// Type defaults to 1 when the extra is missing, which selects the local preview and submit
		// path.
		Intent intent = getIntent();

		// 初始化ActionBar
		initActionBar();
		// 获取type的值
		type = intent.getIntExtra("type", 1);
		// 主页面
		rootView = findViewById(R.id.preview_express_main);
		// 可显示内容的布局
		contentLayout = (LinearLayout) findViewById(R.id.preview_express_ll);
		// 加载弹框
		loadingView = findViewById(R.id.list_pb);

		// Shown by setState(3) as a retry control; a click on it runs loadData again through
		// onclick.
		refreshButton = (TextView) findViewById(R.id.preview_button_shuaxin);

		cardImage = (ImageView) findViewById(R.id.card_image2);
		locationView = (TextView) findViewById(R.id.card_location2);
		timeView = (TextView) findViewById(R.id.card_time2);
		contentView = (TextView) findViewById(R.id.card_text_et2);
		avatarView = (CircleImageView) findViewById(R.id.card_fromimage2);
		nameView = (TextView) findViewById(R.id.card_name2);

		timeIcon = (ImageView) findViewById(R.id.card_time2_img);
		locationIcon = (ImageView) findViewById(R.id.card_location2_img);
		dividerView = findViewById(R.id.card_line2);

		// 动态更改图片的大小
		ViewGroup.LayoutParams params = cardImage.getLayoutParams();
		// Makes the card image a square the width of the screen, e.g. a width of 1080 gives a 1080
		// by 1080 image.
		params.width = (int) App.screenWidth;
		params.height = (int) App.screenWidth;
		cardImage.setLayoutParams(params);

		// 设置状态
		setState(1);

		// 设置标题

		if (1 == type) {
			// initActionBar already set this title, so only the other types get a different one
			// here.
			actionBar.setTitleText(R.string.yulan);
		} else {
			actionBar.setTitleText(R.string.biaobaika);
		}

		// The server-loaded types clear the right text until fillViews sets it, so no action is
		// offered before the card data is there.
		if (type == 6 || type == 5 || type == 4) {
			actionBar.setrightText("");
			cardsId = intent.getStringExtra("cardsid");

			// 票据状态，用于判断是再次发送还是分享
			if (type == 6) {
				ticketStatus = intent.getStringExtra("ticketstatus");
			} 

			// 加载数据
			loadData();
		} else {
			// 取得Model
			expressBean = (Express_bean) intent
					.getSerializableExtra("express_bean");
			// 填充数据
			fillViews();
		}

		// 实例化分享Handler
		shareHandler = com.sina.weibo.sdk.api.share.WeiboShareSDK.createWeiboAPI(Preview_Express_Activity.this,
				"YOUR_WEIBO_APP_KEY");
		// registerApp must follow createWeiboAPI before sendRequest can start the Weibo share
		// screen.
		shareHandler.registerApp();

		// After the activity is recreated, the launching intent may still carry a pending Weibo
		// result, so it is handled here as well.
		if (savedInstanceState != null) {
			// 处理微博客户端返回的数据
			shareHandler.handleWeiboResponse(getIntent(), this);
		}
	}

	/**
	 * Re-sending goes through the same popup as a first send; the choice made in it is handled in
	 * onClick.
	 */
	public void sendCardAgain() {
		showSendPopup();
	}

	/**
	 * Any window already held in popupWindow is shown again as it is, whichever popup built it;
	 * the share layout is inflated only when the field is null.
	 */
	private void showSharePopup() {
		if (popupWindow != null) {
			popupWindow.showAtLocation(
					(View)findViewById(R.id.preview_express_main), Gravity.BOTTOM, 0,
					0);
		} else {
			View popupView = getLayoutInflater().inflate(
					R.layout.fenxiang_popup, null);
			popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);

			popupWindow.showAtLocation(
					(View)findViewById(R.id.preview_express_main), Gravity.BOTTOM, 0,
					0);
		}
	}

	/**
	 * Switches to the loading state first; offline it goes straight to the retry state, and online
	 * the result comes from PreviewDetailRunnable on its own thread.
	 */
	private void loadData() {
		setState(2);

		if (AppUtils.getInstance().isNetworkUnavailable(this)) {
			AppUtils.getInstance().showToastResource(this,
					R.string.wangluo);
			setState(3);
			refreshButton.setText("网络不给力，请稍后重试~！");
		} else {
			// 获取服务器上的数据
			new Thread(new PreviewDetailRunnable(this)).start();
		}
	}

	/**
	 * Builds "number_number_..._Name", e.g. numbers 123 and 456 for Ann give "123_456_Ann". It
	 * returns "" when there is no row or no phone, and null on any exception. Callers split on "_"
	 * and treat the last piece as the name.
	 */
	private String getContactInfo(Uri data) {
		String phones = "";

		try {
			String name = "";
			Cursor cursor = managedQuery(data, null, null, null, null);
			if (cursor.moveToFirst()) {
				String hasPhone = cursor.getString(cursor
						.getColumnIndex(PhoneLookup.HAS_PHONE_NUMBER));

				String id = cursor.getString(cursor
						.getColumnIndex(PhoneLookup._ID));

				// The HAS_PHONE_NUMBER column is compared with "1", ignoring case; any other value
				// skips the number query.
				boolean bool = false;
				if (hasPhone.equalsIgnoreCase("1"))
					bool = true;
				else
					bool = false;

				if (bool) {// 如果有电话
					// 获取实际的电话号码
					Cursor phonecursor = getContentResolver()
							.query(Phone.CONTENT_URI,
									null,
									Phone.CONTACT_ID + " = " + id,
									null,
									null);
					// Each row adds its number and an "_", and the name is overwritten each time,
					// so the last row's display name is kept.
					while (phonecursor.moveToNext()) {
						String phoneno = phonecursor
								.getString(phonecursor
										.getColumnIndex(Phone.NUMBER));
						phones += (phoneno);
						name = phonecursor.getString(phonecursor
								.getColumnIndex(Phone.DISPLAY_NAME));
						phones += "_";
					}
					// The name goes after the trailing "_", so it is always the last piece after a
					// split.
					phones += name;
					phonecursor.close();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return phones;
	}

	/**
	 * 分享图片
	 * 
	 * 
	 * @param bitmap
	 */
	private void shareToWeibo(int type, String text, Bitmap bitmap) {
		// 1. 创建微博分享消息对象，用来封装多种类型的数据
		com.sina.weibo.sdk.api.WeiboMultiMessage weiboMessage = new com.sina.weibo.sdk.api.WeiboMultiMessage();

		// Only type 1 attaches an image; the text argument is not added to the message.
		if (type == 1) {
			// 2. 添加图片
			weiboMessage.imageObject = createImageObject(bitmap);
		}

		// 发送请求消息到微博，唤起微博分享界面
		com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest request = new com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the transaction id of this request.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		// Starts the Weibo share screen; the outcome comes back later through onNewIntent and
		// onResponse.
		shareHandler.sendRequest(this, request);
	}

	private ImageObject createImageObject(Bitmap bmp) {
		ImageObject imageObject = new ImageObject();

		imageObject.setImageObject(bmp);
		return imageObject;
	}

	/**
	 * Only hides the window and keeps the reference, so showSharePopup can show the same window
	 * again.
	 */
	final void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 初始化操作栏
	 */
	private void initActionBar() {
		// 获取操作栏
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		// 设置标题的值
		actionBar.setTitleText(R.string.yulan);
		// 设置左标题的值
		actionBar.setleftText(R.string.back);
		// 设置左边按钮的背景
		actionBar.setleftDrawable(R.drawable.back);
		// This default is overwritten by fillViews once the card data is shown.
		actionBar.setrightText(R.string.fenxiang);
	}

	/**
	 * Type 1 shows the local App.defaultBitmap and the logged-in user's avatar, or the default
	 * avatar when the card is anonymous (1) or no user id is set. Other types load the card image
	 * and avatar from the bean's URLs. Theme, alignment and font are then applied from the bean's
	 * page, alignment and wordtype.
	 */
	final void fillViews() {

		if (1 == type) {
			if (App.defaultBitmap != null) {
				cardImage.setImageBitmap(App.defaultBitmap);
			}

		} else {
			ImageOptions.createOptions(Preview_Express_Activity.this)
					.display(cardImage, expressBean.getUsercardsimg());
		}

		if (1 == type) {
			// 设置发送者头像
			if (App.currentUser != null && !"".equals(App.currentUser.getId())) {
				if ((expressBean != null)
						&& (1 == (expressBean
								.getAnonymous()))) {
					avatarView.setImageResource(R.drawable.default_avatar);
				} else {
					// A ready placeholderBitmap is preferred; only without it is the head image
					// URL loaded, and failures are printed and ignored.
					if (App.placeholderBitmap == null) {
						try {
							ImageOptions
									.createAvatarOptions(
											Preview_Express_Activity.this,
											R.drawable.default_avatar,
											R.drawable.default_avatar)
									.display(avatarView,
											App.currentUser.getHeadimgurl());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						avatarView.setImageBitmap(App.placeholderBitmap);
					}
				}
			} else {
				avatarView.setImageResource(R.drawable.default_avatar);
			}

		} else {
			// 设置发送者头像
			ImageOptions
					.createAvatarOptions(Preview_Express_Activity.this,
							R.drawable.default_avatar,
							R.drawable.default_avatar)
					.display(avatarView, expressBean.getHeadimgurl());
		}

		// 显示id
		if (expressBean.getId() != null && !("".equals(expressBean.getId()))) {
			// The bean id wins over the intent's "cardsid", so later sends use the loaded card's
			// id.
			cardsId = expressBean.getId();
		}

		// 显示内容
		if (expressBean.getContent() != null) {
			contentView.setText(expressBean.getContent());
		}

		// 显示时间
		if (expressBean.getTime() != null) {
			timeView.setText(expressBean.getTime());
		}
		// 显示地址
		if (expressBean.getAddress() != null) {
			locationView.setText(expressBean.getAddress());
		}

		// 显示人名
		if (expressBean.getName() != null) {
			nameView.setText(expressBean.getName());
		}

		// 设置时间位置地址随主题换色
		AppUtils.getInstance().setDateIcon(expressBean.getPage(), timeIcon);
		AppUtils.getInstance().setLocationIcon(expressBean.getPage(), locationIcon);
		AppUtils.getInstance().setAltThemeTextColor(expressBean.getPage(), timeView);
		AppUtils.getInstance().setAltThemeTextColor(expressBean.getPage(),
				locationView);
		AppUtils.getInstance().setAltThemeBackground(expressBean.getPage(),
				dividerView);

		// 设置居中方式
		AppUtils.getInstance().setTextGravity(expressBean.getAlignment(),
				contentView);
		// 设置字体
		AppUtils.getInstance().setFont(this, expressBean.getWordtype(),
				contentView);
		AppUtils.getInstance().setFont(this, expressBean.getWordtype(), nameView);
		// 设置底色，字体色
		AppUtils.getInstance().setThemeBackground(expressBean.getPage(),
				contentLayout);
		AppUtils.getInstance().setThemeTextColor(expressBean.getPage(), contentView);
		AppUtils.getInstance().setThemeTextColor(expressBean.getPage(), nameView);

		// Type 1 gets wancheng (submit), type 7 zaisongyici (send again), and all others fenxiang;
		// onclick maps these same types to the same actions.
		if (1 == type) {
			actionBar.setrightText(R.string.wancheng);
		} else if (7 == type) {
			actionBar.setrightText(R.string.zaisongyici);
		} else {
			actionBar.setrightText(R.string.fenxiang);
		}
	}

	/**
	 * Passes each bean field to params.a under its form key and logs it, then uploads the image
	 * file to the makecards endpoint; the reply goes to PreviewUploadCallback.
	 */
	private void submitCard() {
		// 获取请求的数据
		RequestParams params = new RequestParams();

		params.a("uid", expressBean.getId());
		LogUtils.log("uid:" + expressBean.getId());

		params.a("content", expressBean.getContent());
		LogUtils.log("content:" + expressBean.getContent());

		params.a("name", expressBean.getName());
		LogUtils.log("name:" + expressBean.getName());

		params.a("address", expressBean.getAddress());
		LogUtils.log("address:" + expressBean.getAddress());

		params.a("time", expressBean.getTime());
		LogUtils.log("time:" + expressBean.getTime());

		params.a("type", expressBean.getType() + "");
		LogUtils.log("type:" + expressBean.getType());

		params.a("page", expressBean.getPage() + "");
		LogUtils.log("page:" + expressBean.getPage());

		params.a("alignment", expressBean.getAlignment() + "");
		LogUtils.log("alignment:" + expressBean.getAlignment());

		params.a("wordtype", expressBean.getWordtype() + "");
		LogUtils.log("wordtype:" + expressBean.getWordtype());

		params.a("anonymous", expressBean.getAnonymous() + "");
		LogUtils.log("anonymous:" + expressBean.getAnonymous());

		params.a("token",
				AppUtils.getInstance().getDeviceIdentifier(this));

		// A null orderid or "1" is sent as an empty orderid, e.g. "1" gives "", while "42" stays
		// "42".
		if (expressBean.getOrderid() == null
				|| "1".equals(expressBean.getOrderid())) {
			params.a("orderid", "");
			LogUtils.log("orderid:");
		} else {
			params.a("orderid", expressBean.getOrderid() + "");
			LogUtils.log("orderid:" + expressBean.getOrderid());
		}

		params.a("ordertype", expressBean.getOrdertype() + "");
		LogUtils.log("ordertype:" + expressBean.getOrdertype());

		// The image path is checked only after the other fields are gathered, but before any
		// request; when it is empty, a toast is shown and the popup is dismissed and nulled.
		if (expressBean.getUsercardsimg() == null
				|| "".equals(expressBean.getUsercardsimg())) {
			AppUtils.getInstance().showToastResource(this,
					R.string.tupianbunengweikong);
			AppUtils.getInstance().dismissPopup(popupWindow);
			popupWindow = null;
			return;
		}

		// The path is sent as a File, so it must point to a local file rather than a URL.
		params.a("usercardsimg", new File(expressBean.getUsercardsimg()));
		LogUtils.log("usercardsimg:" + expressBean.getUsercardsimg());

		LogUtils.log("url:http://www.lovecard.example/cards/makecards");
		HttpRequestHelper.post(params, "http://www.lovecard.example/cards/makecards",
				new PreviewUploadCallback(this, true, this));
	}

	/**
	 * Handles the action-bar buttons, the share popup items and the refresh button, and closes any
	 * open popup first.
	 */
	public void onclick(View view) {
		dismissPopup();
		switch (view.getId()) {
		case R.id.title_left:
			ActivityStack.getInstance().removeActivity(this);
			break;
		// Type 1 submits the card, type 7 opens the send popup, type 6 opens it only when
		// ticketStatus is "1" and shares otherwise, and every other type shares.
		case R.id.title_right:
			if (1 == type) {
				sendCard();
			} else if (7 == type) {
				sendCardAgain();
			} else if (6 == type) {
				if ("1".equals(ticketStatus)) {
					sendCardAgain();
				} else {
					showSharePopup();
				}
			} else {
				showSharePopup();
			}
			break;
		case R.id.fenxiang_pyq:

			// 截屏图片
			Bitmap bitmap = AppUtils.getInstance().captureWatermarkedView(
					Preview_Express_Activity.this, contentLayout);

			if (App.wxApi != null) {
				boolean iswxInstalled = App.wxApi
						.isWXAppInstalled();
				if (!iswxInstalled) {
					AppUtils.getInstance().showToastResource(this,
							R.string.weianzhuangweixin);
				} else {
					// The two wxApi share cases differ only in the first argument of
					// shareImageToWeChat (1 here, 0 below); both set wechatRequestType to 2 first.
					App.wechatRequestType = 2;
					boolean iswxSupport = AppUtils.getInstance().shareImageToWeChat(1,bitmap,App.wxApi);

					if (!iswxSupport) {
						AppUtils.getInstance().showToastResource(this, R.string.fenxiangshibai);
					}
				}
			}

			break;
		case R.id.fenxiang_hy:

			Bitmap bitmap1 = AppUtils.getInstance().captureWatermarkedView(
					Preview_Express_Activity.this, contentLayout);

			if (App.wxApi != null) {

				boolean iswxInstalled = App.wxApi
						.isWXAppInstalled();
				if (!iswxInstalled) {
					AppUtils.getInstance().showToastResource(this,
							R.string.weianzhuangweixin);
				} else {
					App.wechatRequestType = 2;
					boolean iswxSupport = AppUtils.getInstance().shareImageToWeChat(0,bitmap1,App.wxApi);

					if (!iswxSupport) {
						AppUtils.getInstance().showToastResource(this, R.string.fenxiangshibai);
					}
				}
			}
			break;
		case R.id.fenxiang_xl:

			shareToWeibo(1,
					null,
					AppUtils.getInstance().captureWatermarkedView(
							Preview_Express_Activity.this, contentLayout));

			break;
		case R.id.fenxiang_baocun:
			Bitmap bit2 = AppUtils.getInstance().captureWatermarkedView(
					Preview_Express_Activity.this, contentLayout);
			// Saving runs on its own thread with the bitmap captured on the UI thread.
			new Thread(new PreviewSaveImageRunnable(this, bit2)).start();

			break;

		case R.id.preview_button_shuaxin:
			loadData();
			break;
		default:
			break;
		}
	}

	/**
	 * When no user id is set, this opens login with 1 and submits nothing; submit exceptions are
	 * only printed, so the user sees no message.
	 */
	public void sendCard() {
		// 判断是否保存有登陆信息，如果有则直接提交 ，没有则跳转到登陆界面
		if (App.currentUser == null
				|| "".equals(App.currentUser.getId())) {
			AppUtils.getInstance().openLoginActivity(this, 1);
		} else {
			// 提交数据
			try {
				submitCard();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Always builds a new window and replaces the field, so an earlier popup is left unreferenced.
	 * Its height is the screen height minus the status bar, e.g. 1920 - 75 = 1845.
	 */
	public void showSendPopup() {

		View view = getLayoutInflater().inflate(R.layout.send_express_popup,
				null);

		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (App.screenHeight - getStatusBarHeight()), true);

		if (backgroundBitmap == null) {
			view.setBackgroundColor(Color.argb(200, 200, 200, 200));
		} else {
			popupWindow.setBackgroundDrawable(new BitmapDrawable(
					backgroundBitmap));
		}

		popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

		TextView weixin = (TextView) view
				.findViewById(R.id.send_express_weixin);
		TextView tongxunlu = (TextView) view
				.findViewById(R.id.send_express_tongxunlu);
		TextView haoyou = (TextView) view
				.findViewById(R.id.send_express_haoyou);
		TextView plp = (TextView) view.findViewById(R.id.send_express_plp);

		// The bottle option shows only for a null, empty or "1" orderid, and only then gets this
		// activity as its listener.
		if (expressBean.getOrderid() == null
				|| "".equals(expressBean.getOrderid())
				|| "1".equals(expressBean.getOrderid())) {
			plp.setVisibility(View.VISIBLE);
			plp.setOnClickListener(this);
		} else {
			plp.setVisibility(View.INVISIBLE);
		}

		weixin.setOnClickListener(this);
		haoyou.setOnClickListener(this);
		tongxunlu.setOnClickListener(this);

	}

	/**
	 * 获取状态栏的高度，获取失败时返回0
	 * 
	 * @return
	 */
	private int getStatusBarHeight() {
		// Reads the status bar height through reflection on an internal resource class; any
		// failure is printed and 0 is returned, so the send popup then takes the full screen
		// height.
		int statusHeight = 0;
		try {
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height")
					.get(object).toString());
			statusHeight = getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}

	/**
	 * Type 1 (a friend) posts uid, juid, cardsid and token; any other type builds a GET URL with
	 * encoded values and sends no params.
	 */
	public void sendMessage(String mobile, int type) {
		if (type == 1) {
			// uid ：自己的UID
			// juid ：要发送的好友的ID号

			// 获取请求的数据
			RequestParams params = new RequestParams();
			params.a("uid", App.currentUser.getId());
			LogUtils.log("uid:"
					+ App.currentUser.getId());

			params.a("juid", mobile);
			LogUtils.log("juid:" + mobile);

			params.a("cardsid", cardsId);
			LogUtils.log("cardsid:" + cardsId);

			params.a(
					"token",
					AppUtils.getInstance().getDeviceIdentifier(
							this));

			sendRequest("http://www.lovecard.example/user/mysend", type, params);
		} else {
			// 获取请求的数据
			String mMessageUrl = "http://www.lovecard.example/user/message"
					+ "&token="
					+ AppUtils.getInstance().getDeviceIdentifier(
							this) + "&uid=" + App.currentUser.getId()
					+ "&mobile=" + encodeParam(mobile) + "&cardsid="
					+ encodeParam(cardsId);
			sendRequest(mMessageUrl, type, null);

		}
	}

	/**
	 * A null value becomes the text "null" before encoding; UTF-8 is always supported, so the
	 * fallback is not expected, e.g. "a b" becomes "a+b".
	 */
	private static String encodeParam(String value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	public void sendRequest(String u, int type, RequestParams params) {
		// The token value is masked before logging, e.g. "...&token=abc&uid=5" is logged as
		// "...&token=***&uid=5".
		LogUtils.log("u:" + String.valueOf(u).replaceAll("token=[^&]*", "token=***"));
		LogUtils.log("type:" + type);

		// Type 1 posts and answers through PreviewTextCallback, and every other type uses GET with
		// PreviewContentCallback; sendBottle also uses type 1.
		if (type == 1) {
			HttpRequestHelper.post(params, u, new PreviewTextCallback(
					Preview_Express_Activity.this, true, this));
		} else {
			HttpRequestHelper.get(params, u, new PreviewContentCallback(
					Preview_Express_Activity.this, true, this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the friend picker and 2 the contact picker, both started in
		// onClick.
		if (resultCode == RESULT_OK) {
			// 好友返回结果
			if (requestCode == 1) {
				// 将获取的数据整合成一个字符串
				String dataMessage = data.getStringExtra("data1") + "_"
						+ data.getStringExtra("data2") + "_发送给";
				// 切割成数组
				String[] array = dataMessage.split("_");

				// 显示数据
				showShareOptions(array, requestCode);
			} else if (requestCode == 2) { // 通讯录返回结果
				// The contact result is split on "_", and an empty first piece means no number was
				// found, which shows a toast instead of a popup.
				Uri uri = data.getData();
				String result = getContactInfo(uri);
				String[] array = result == null ? null : result.split("_");
				if (array == null || array.length <= 0 || array[0] == null
						|| "".equals(array[0])) {
					AppUtils.getInstance().showToastResource(this, R.string.haomaweikong);
				} else {
					try {
						showShareOptions(array, requestCode);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Friends (type 1) are sent to at once with array[0]. Other types get a popup titled with the
	 * last piece; type 2 adds one button per number tagged with that number, and any other type
	 * adds one button labelled array[1] and tagged array[0].
	 */
	private void showShareOptions(String[] array, int type) {

		dismissPopup();
		// 好友直接发送，无需弹框
		if (1 == type) {
			LogUtils.log("set_fasong" + array[0]);
			sendMessage(array[0], type);
		} else {
			// 其他方式显示号码弹框
			popupWindow = null;
			View popup_show_view = View
					.inflate(this, R.layout.fasong_popup, null);
			TextView fasong_name = (TextView) popup_show_view
					.findViewById(R.id.fasong_name);
			LinearLayout fasong_number_ll = (LinearLayout) popup_show_view
					.findViewById(R.id.fasong_number_ll);
			fasong_name.setText(array[array.length - 1]);
			if (type == 2) {
				// Stops before the last piece, since that piece is the name shown as the title.
				for (int i = 0; i < array.length - 1; i++) {
					Button button = (Button) View.inflate(this,
							R.layout.fasong_bt, null);
					button.setText(array[i]);
					button.setTag(array[i]);
					button.setOnClickListener(new PreviewClickListener(this,
							type));
					fasong_number_ll.addView(button);
				}
			} else {
				Button button = (Button) View.inflate(this, R.layout.fasong_bt,
						null);
				button.setText(array[1]);
				button.setTag(array[0]);
				button.setOnClickListener(new PreviewActionListener(this, type));
				fasong_number_ll.addView(button);
			}
			popupWindow = new PopupWindow(popup_show_view,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setFocusable(true);
			// Set together with focusable so that the window takes input; on older platform
			// versions a background drawable is also needed for outside touches and the back key
			// to close it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// 窗口获得焦点时，在子线程中加载背景图
		if (hasFocus) {
			// Runs on every gain of focus, e.g. after each popup closes, so several load threads
			// may start over the activity's life.
			new Thread(new PreviewLoadImageRunnable(this)).start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because every findViewById there depends on it.
		setContentView(R.layout.preview_express);
		initViews(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

		// Send popup choices close the popup before acting, but the field keeps its reference.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

		switch (v.getId()) {
		case R.id.send_express_weixin:

			if (App.wxApi != null) {
				boolean iswxInstalled = App.wxApi
						.isWXAppInstalled();
				if (!iswxInstalled) {
					AppUtils.getInstance().showToastResource(this,
							R.string.weianzhuangweixin);
				} else {
					// Without a unionid the user is sent to login (wechatRequestType 4) instead of
					// sharing.
					if (null == App.currentUser.getUnionid()
							|| "".equals(App.currentUser.getUnionid())) {
						// 唤起微信授权登录并提示
						AppUtils.getInstance().showToastResource(this,
								R.string.tongguoweixin);
						// 登陆
						App.wechatRequestType = 4;
						AppUtils.getInstance().startWeChatLogin(this);
					} else {
						// An orderid of "1" shares with request type 1, and any other value with
						// 3.
						if ("1".equals(expressBean.getOrderid())) {
							App.wechatRequestType = 1;
						} else {
							App.wechatRequestType = 3;
						}
						String content = "";
						// The shown text is shared only when the bean has non-empty content, and
						// otherwise "" is sent.
						if ((expressBean.getContent() != null)
								&& (!"".equals(expressBean.getContent()))) {
							content = contentView.getText().toString();
						}
						AppUtils.getInstance().shareWebpageToWeChat(this, 0,
								expressBean.getUrl(), "想对你说", content,App.wxApi);
					}
				}
			}

			break;
		case R.id.send_express_tongxunlu:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setData(ContactsContract.Contacts.CONTENT_URI);
			// Request code 2 routes the picked contact to getContactInfo in onActivityResult.
			startActivityForResult(intent, 2);
			break;
		case R.id.send_express_haoyou:
			Intent intent1 = new Intent(this, MyFriends_Activity.class);
			intent1.putExtra("type", 2);
			// Request code 1 returns data1 and data2, which onActivityResult joins with "_".
			startActivityForResult(intent1, 1);
			break;
		case R.id.send_express_plp:
			sendBottle();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts uid, token and card_id with type 1, so the reply also goes to PreviewTextCallback.
	 */
	private void sendBottle() {
		// 获取请求的数据
		RequestParams params = new RequestParams();
		params.a("uid", App.currentUser.getId());
		LogUtils.log("uid:" + App.currentUser.getId());

		params.a(
				"token",
				AppUtils.getInstance().getDeviceIdentifier(this));

		params.a("card_id", cardsId);
		LogUtils.log("card_id:" + cardsId);

		LogUtils.log("url:" + "http://api.lovecard.example/index.php?c=bottle&m=sendBottle");
		sendRequest("http://api.lovecard.example/index.php?c=bottle&m=sendBottle", 1, params);
	}

	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent needs onResume and onPause in pairs per activity.
		MobclickAgent.onResume(this);

		if (needsRedirect) {

			// Cleared before the redirect so that it happens only once per setting of the flag.
			needsRedirect = false;

			Intent intent = new Intent(this, PageframeActivity.class);
			intent.putExtra("type", 2);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			ActivityStack.getInstance().removeActivity(this);

		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {

		// Closed before super.onDestroy, so no popup window stays attached once the activity
		// window is gone.
		dismissPopup();

		super.onDestroy();
	}

	/**
	 * Exactly one of content, loading and retry is shown: 1 shows the content, 2 the loading view
	 * and 3 the retry button; other values change nothing.
	 */
	public void setState(int state) {
		switch (state) {
		case 1:
			contentLayout.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			refreshButton.setVisibility(View.GONE);
			break;
		case 2:
			contentLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			refreshButton.setVisibility(View.GONE);
			break;
		case 3:
			contentLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			refreshButton.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(com.sina.weibo.sdk.api.share.BaseResponse baseResp) {
		// 0 成功 1 取消 2 失败
		System.out.println(baseResp.errCode);
		System.out.println(baseResp.errMsg);

		// Codes 0, 1 and 2 each show a toast, and any other code shows nothing.
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(this, "分享成功~！", Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(this, "分享取消~！", Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(this, "分享失败~！", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Dismisses and nulls the popup first, so the next share popup is built anew. A null result or
	 * a parse error shows fasongshibai. Status "200" opens PageframeActivity with type 1 and
	 * broadcasts the toudizhong action, "100" shows the already-sent message, and "300" calls
	 * logout2.
	 */
	public void onSendResult(String result) {

		LogUtils.log(result);

		dismissPopup();

		popupWindow = null;

		if (result == null) {
			AppUtils.getInstance().showToastResource(this, R.string.fasongshibai);
		} else {
			// {status:200}
			try {
				JSONObject object = new JSONObject(result);
				// getString also accepts a numeric status, e.g. {"status":200} gives "200" and
				// takes the success branch.
				String status = object.getString("status");
				if ("200".equals(status)) {
					// 跳转
					AppUtils.getInstance().showToastResource(this, R.string.fasongchenggong);
					Intent intent = new Intent(this, PageframeActivity.class);
					intent.putExtra("type", 1);
					startActivity(intent);
					// 发送广播
					Intent intent1 = new Intent();
					intent1.setAction("com.quavanor.express.toudizhong");
					sendBroadcast(intent1);
				} else if ("100".equals(status)) {
					// 已送出的表白卡不能再次发送
					AppUtils.getInstance().showToastResource(this,
							R.string.yisongchudebiaobaikabunengzaicifasong);
				} else if ("300".equals(status)) {
					AppUtils.getInstance().logout2(this);
				} else {
					AppUtils.getInstance().showToastResource(this, R.string.fasongshibai);
				}
			} catch (Exception e) {
				AppUtils.getInstance().showToastResource(this, R.string.fasongshibai);
				e.printStackTrace();
			}
		}

	}

}
