/*
 * Screen shown after an order, from which a card is sent. The share button opens a bottom popup
 * with three targets: the app's friend list (MyFriends_Activity), the system contacts picker, and
 * WeChat. Friend and contact results come back in onActivityResult, which shows a confirmation
 * dialog whose listeners receive this activity, the target and the request code. sendCard then
 * shows a loading popup and sends a POST or a GET. The extras read in initFromIntent supply the
 * card id, order id and share text, and loadingPopup holds whichever popup is current.
 */
package com.quavanor.express;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;

@SuppressWarnings("deprecation")
public class Send_Express_Activity extends Activity implements View.OnClickListener { 

	/**
	 * Static flag set from outside; the next onResume clears it and returns to PageframeActivity
	 * with type 2, so it fires once.
	 */
	public static boolean needReturnToPage = false;
	
	/**
	 * Holds either the share sheet or the loading popup; onClick, the photo-down button and
	 * onDestroy dismiss whichever one is current.
	 */
	PopupWindow loadingPopup;

	private String cardsId;
	private String shareUrl;
	private String shareContent;
	private String orderId;

	/**
	 * SEND_CARD_REQUEST_POST below shares the value 1 with CONTACT_FRIEND_REQUEST_CODE, so a
	 * request code passed on unchanged as the send type selects POST for friends and GET for
	 * contacts.
	 */
	public static final int CONTACT_FRIEND_REQUEST_CODE         = 1;
	public static final int SELECT_CONTACT_REQUEST_CODE         = 2;

	// 发送卡片
	public static final int SEND_CARD_REQUEST_POST              = 1;

	/**
	 * Returns "number_name" for the picked contact, "" if the contact has no phone number or the
	 * cursor is empty, or if an exception occurs.
	 */
	private String getContactPhone(Uri uri) {
		try {
			// managedQuery ties this cursor to the activity's lifecycle, so it is not closed here,
			// unlike the phones cursor.
			Cursor cursor = managedQuery(uri, null, null, null, null);
			if (cursor.moveToFirst()) {
				int     phoneColumn     = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);
				String  phoneById       = cursor.getString(phoneColumn);
				int     idColumn        = cursor.getColumnIndex(ContactsContract.Contacts._ID);
				String  contactId       = cursor.getString(idColumn);
				boolean isHasPhone      = phoneById.equalsIgnoreCase("1");
				if (isHasPhone) {
					Cursor phones = getContentResolver()
							.query(
									ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, 
									null, 
									null);
					String phoneNumberAndContact = "";
					// Each row overwrites the result, so a contact with several numbers yields
					// only the last row's number and name.
					while (phones.moveToNext()) {
						String phoneNumber 		  = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						String contactName 		  = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
						phoneNumberAndContact 	  = phoneNumber + "_" + contactName;
					}
					phones.close();
					return phoneNumberAndContact;
				}
			}
			return "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** 初始化参数 */
	private void initFromIntent() {
		ActivityStack.getInstance().addActivity(this);
		Intent intent  = getIntent();
		shareUrl       = intent.getStringExtra("url");
		shareContent   = intent.getStringExtra("content");
		orderId        = intent.getStringExtra("orderid");
		cardsId        = intent.getStringExtra("cardsid");
		Button sendBut = (Button)findViewById(R.id.btn_order_success_send);
		AppUtils.getInstance().setFont(this, 1, sendBut);
	}

	/** 发送卡片 */
	public void sendCard(String mobile, int type) {
		// Clearing the field first drops the reference to the share sheet, so showPopup is given
		// null as the previous popup.
		loadingPopup = null;
		loadingPopup = AppUtils.getInstance().showPopup(this, loadingPopup, findViewById(R.id.pop_chagen_photo_root));
		if (type == SEND_CARD_REQUEST_POST) {
			RequestParams params = new RequestParams();
			// POST path: form fields uid, juid (the target mobile), cardsid and token go to
			// /user/mysend.
			params.a("uid", App.currentUser.getId());
			params.a("juid", mobile);
			params.a("cardsid", cardsId);
			params.a("token", AppUtils.getInstance().getDeviceIdentifier(this));
			sendRequest(App.baseUrl + "/user/mysend", type, params);
		} else {
			// GET path: the same data goes in the query of /user/message, with the number under
			// mobile.
			String params = (App.baseUrl + "/user/message&token=" + AppUtils.getInstance().getDeviceIdentifier(this) + "&uid=" + App.currentUser.getId() + "&mobile=" + mobile + "&cardsid=" + cardsId);
			sendRequest(params, type, null);
		}
	}

	public void sendRequest(String url, int type, RequestParams params) {
		HttpUtils http   = new HttpUtils();
		if (type == SEND_CARD_REQUEST_POST) {
			// Both callbacks receive this activity, and the POST and GET replies are handled by
			// separate classes.
			http.send(HttpMethod.POST, url, params, new SendCardPostCallback(this));
		} else {
			http.send(HttpMethod.GET, url, new SendCardGetCallback(this));
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CONTACT_FRIEND_REQUEST_CODE:
				// MyFriends_Activity returns the friend's number in "data1" and the name in
				// "data2".
				String mobile  = data.getStringExtra("data1");
				String uname   = data.getStringExtra("data2");
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(" 提示");
					// The neutral button confirms and the positive button cancels; both listeners
					// also receive the builder.
					builder.setNeutralButton("确定", new ConfirmSendListener(this, mobile, requestCode, builder));
					builder.setPositiveButton("取消", new CancelSendDialogListener(this, builder));
					builder.setMessage("发送表白卡给好友“" + uname + "”");
					builder.show();
				} catch (Exception e) { 
					e.printStackTrace();
				}
				break;
			case SELECT_CONTACT_REQUEST_CODE:
				Uri    contactData   = data.getData();
				// A contact without a number, or a failed lookup, gives [""] and gets the empty-number toast.
				final String[] phoneAndName = getContactPhone(contactData).split("_");
				if (phoneAndName[0] == null || "".equals(phoneAndName[0])) {
					AppUtils.getInstance().showToast(this, "号码为空~！");
				} else {
					try {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(" 提示");
						builder.setNeutralButton("确定", new ConfirmSendByNameListener(this, phoneAndName, requestCode, builder));
						builder.setPositiveButton("取消", new CancelNamedSendDialogListener(this, builder));
						// Index 0 is the number and index 1 the display name, from
						// getContactPhone's number_name format.
						builder.setMessage("发送表白卡给“" + phoneAndName[1] + "”,号码：" + phoneAndName[0]);
						builder.show();
					} catch (Exception e) { 
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Any tap on a share target first closes the share sheet.
		if (loadingPopup != null && loadingPopup.isShowing()) loadingPopup.dismiss();
		switch (v.getId()) {
		case R.id.btn_share_select_friend:
			Intent intent_photo = new Intent(this, MyFriends_Activity.class);
			intent_photo.putExtra("type", 2);
			startActivityForResult(intent_photo, CONTACT_FRIEND_REQUEST_CODE);
			break;
		case R.id.btn_share_wechat:
			// With no WeChat API object, the tap does nothing beyond closing the sheet.
			if (App.wxApi != null) {
				if (App.wxApi.isWXAppInstalled()) {
					// orderId "1" sets share type 1 and anything else sets 3, recorded in
					// App.wechatRequestType before the WeChat share starts.
					if ("1".equals(orderId)) { 
						App.wechatRequestType = 1;
					} else {
						App.wechatRequestType = 3;
					}
					AppUtils.getInstance().shareWebpageToWeChat(this, 0, shareUrl, "想对你说", shareContent, App.wxApi);
				} else {
					AppUtils.getInstance().showToast(this, "未安装微信~！");
				}
			}
			break;
		case R.id.btn_share_select_contact:
			Intent intent_contacts = new Intent();
			intent_contacts.setAction(Intent.ACTION_PICK);
			intent_contacts.setData(ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent_contacts, SELECT_CONTACT_REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_success);
		initFromIntent();
	}

	@Override
	protected void onDestroy() {
		if (loadingPopup != null && loadingPopup.isShowing()) loadingPopup.dismiss();
		super.onDestroy();
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key opens the first tab without FLAG_ACTIVITY_CLEAR_TOP, unlike the
        // back button in onclick, and does not call super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	Intent intent = new Intent(this, PageframeActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			ActivityStack.getInstance().removeActivity(this);
        	return false;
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
		if (needReturnToPage) {
			needReturnToPage = false;
			Intent intent = new Intent(Send_Express_Activity.this, PageframeActivity.class);
			intent.putExtra("type", 2);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			ActivityStack.getInstance().removeActivity(this);
		}
	}

	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.btn_order_success_back:
			Intent intent = new Intent(this, PageframeActivity.class);
			intent.putExtra("type", 1);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// CLEAR_TOP removes the activities above an existing PageframeActivity instead of
			// stacking a new one on top.
			startActivity(intent);
			ActivityStack.getInstance().removeActivity(this);
			break;
		case R.id.btn_order_success_share:
			@SuppressLint("InflateParams")
			View popView = getLayoutInflater().inflate(R.layout.popwindow, null);
			// Each tap inflates a new sheet and overwrites loadingPopup; the true flag makes the
			// window focusable.
			loadingPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// PopupWindow needs a background drawable for outside touches to dismiss it on older
			// platform versions.
			loadingPopup.setBackgroundDrawable(new BitmapDrawable());
			loadingPopup.showAtLocation((View)findViewById(R.id.pop_chagen_photo_root), Gravity.BOTTOM, 0, 0);
			TextView   wechat  = (TextView)popView.findViewById(R.id.btn_share_wechat);
			TextView   contact = (TextView)popView.findViewById(R.id.btn_share_select_contact);
			TextView   friend  = (TextView)popView.findViewById(R.id.btn_share_select_friend);
			// Clicks land in onClick, which dispatches on the target's id.
			wechat.setOnClickListener(this);
			friend.setOnClickListener(this);
			contact.setOnClickListener(this);

			break;
		case R.id.btn_photo_down:
			if (loadingPopup != null && loadingPopup.isShowing()) {
				loadingPopup.dismiss();
			}
			break;
		default:
			break;
		}
	}
}
