/*
 * Shows an order confirmation screen for one item passed in the launching Intent and recomputes
 * its total as the quantity changes. The quantity can be changed only when the item's channel is
 * "1", and it stays between 1 and the smaller of stock and 99. Submitting opens a bottom popup of
 * payment choices; each choice sets payChannel and calls submitOrder, which shows a progress popup
 * and runs PayTask. PayTask posts the order in the background, stores the returned order id in
 * orderId, signals messageHandler with a status code, and on success starts the payment activity
 * with request code 2. onActivityResult reads that activity's result and forwards success to
 * messageHandler.
 */
package com.quavanor.express;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavanor.bean.User_info_bean;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.LogUtils;
import com.quavanor.view.ActionBar;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class Confirmation_order_Activity extends Activity implements
		View.OnClickListener {
	TextView totalPriceView;
	EditText quantityEdit;
	TextView totalPriceAltView;
	PopupWindow popupWindow;
	SharedPreferences prefs;
	/**
	 * Read from the "orderid" preference at start and overwritten by PayTask when the server
	 * accepts an order; a non-empty value is sent with the next submission.
	 */
	String orderId;
	private User_info_bean userInfo;
	double unitPrice;
	double totalPrice;
	private ActionBar actionBar;
	/**
	 * Starts at 1; the minus and plus buttons keep it within 1 and the smaller of stock and 99.
	 */
	int quantity = 1;
	/**
	 * Upper bound for quantity, parsed from the item's num string.
	 */
	int stock;
	DecimalFormat priceFormat;
	private View payView;
	/**
	 * Set to "alipay", "wx" or "upmp" by the chosen payment option just before submitOrder runs.
	 */
	private String payChannel;
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		ActivityStack.getInstance().addActivity(this);
		Intent intent = getIntent();
		initActionBar();
		prefs = getSharedPreferences("orderid",Context.MODE_PRIVATE);
		
		userInfo = (User_info_bean) intent.getSerializableExtra("user_info");
		// Integer.parseInt throws NumberFormatException for a non-numeric stock string, and
		// nothing here catches it, so onCreate does not complete.
		stock = Integer.parseInt((userInfo.getNum()));
		
		TextView goodsView = (TextView) findViewById(R.id.confirmation_name);//商品
		TextView priceView = (TextView) findViewById(R.id.confirmaction_danjia);//单价
		quantityEdit = (EditText) findViewById(R.id.confirmaction_shuliang);//修改订单的数量
		
		//n份费用共计
		totalPriceView = (TextView) findViewById(R.id.confirmaction_zongjia);
		//费用共计
		totalPriceAltView = (TextView) findViewById(R.id.confirmaction_zongjia2);
		
		RelativeLayout minusView = (RelativeLayout) findViewById(R.id.submit_jian);
		RelativeLayout plusView = (RelativeLayout) findViewById(R.id.submit_jia);
		//提交订单
		TextView submitView = (TextView) findViewById(R.id.con_submit);
		//金额保留两位小数格式化 
		priceFormat = new DecimalFormat("#0.00");

		goodsView.setText(this.userInfo.getName());
		
		unitPrice = Double.parseDouble(this.userInfo.getPrice());
		// Quantity is 1 here, so the total equals the unit price; a price string of "12.5" shows
		// "12.50" in both total views.
		totalPrice = unitPrice * quantity; 
		
		priceView.setText(priceFormat.format(unitPrice));
		quantityEdit.setText("1");
		totalPriceView.setText(priceFormat.format(unitPrice));
		
		totalPriceAltView.setText(priceFormat.format(unitPrice));
		// Stays null when no order id has been stored, which makes submitOrder use the request
		// without an order id.
		orderId = prefs.getString("orderid", null);
		submitView.setOnClickListener(this);
		
		// Only channel "1" lets the buyer change the quantity; otherwise the buttons are hidden
		// and the field is disabled, so quantity stays 1.
		if ("1".equals(this.userInfo.getChannel())) {
			// The text is "1", so this puts the cursor at index 0.
			quantityEdit.setSelection(quantityEdit.getText().toString().length() - 1);
			quantityEdit.setSelectAllOnFocus(true);
			minusView.setOnClickListener(this);
			plusView.setOnClickListener(this);
			addQuantityWatcher();
		} else {
			minusView.setVisibility(View.GONE);
			plusView.setVisibility(View.GONE);
			quantityEdit.setEnabled(false);
			quantityEdit.setFocusable(false);
		}
	}
	
	private void initActionBar() {
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitleText(R.string.querendingdan);
		actionBar.setleftText(R.string.back);
		actionBar.setleftDrawable(R.drawable.back);
	}
	
	/**
	 * 添加商品份数改变的事件
	 */
	private void addQuantityWatcher() {
		quantityEdit.addTextChangedListener(new QuantityTextWatcher(this));
	}

	/**
	 * 显示退出对话框
	 */
	private void showExitDialog() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(" 提示");
			// The negative button gets LeaveOrderListener and the positive button gets
			// DialogBuilderClickListener with this builder.
			builder.setNegativeButton("确定",  new LeaveOrderListener(Confirmation_order_Activity.this));
			builder.setPositiveButton("取消", new DialogBuilderClickListener(Confirmation_order_Activity.this, builder));
			builder.setMessage("有未完成的订单，再次提交可能造成重复订单~！确定要返回？");
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 提交订单修改订单的动作
	 */
	private void submitOrder() {
		// The network check comes first, so no progress popup appears when offline.
		if (AppUtils.getInstance().isNetworkUnavailable(this)) {
			AppUtils.getInstance().showToastResource(this, R.string.wangluo);
			return;
		}  
		this.popupWindow = null;
		// Clearing the field first has showPopup build a new popup; the returned popup is later
		// dismissed by onActivityResult, onClick or onDestroy.
		this.popupWindow = AppUtils.getInstance().showPopup(this, this.popupWindow, findViewById(R.id.confirmation_order_main));
		// A stored order id selects the six-argument request, so the server receives it; otherwise
		// the five-argument request leaves orderId null and requestPay sends an empty string.
		if (this.orderId != null && !"".equals(this.orderId)) {
			new PayTask().execute(new PayRequest[]{new PayRequest(App.currentUser.getId(),String.valueOf(this.userInfo.getId()), String.valueOf(this.quantity), this.payChannel, this.userInfo.getChannel(), orderId)});
		} else {
			new PayTask().execute(new PayRequest[]{new PayRequest(App.currentUser.getId(),String.valueOf(this.userInfo.getId()), String.valueOf(this.quantity), this.payChannel, this.userInfo.getChannel())});
		}
	}
	
	/**
	 * Receives 0 after a successful payment, 1 when an order is accepted, -300 for status 300, -2
	 * for status 105 and -1 for any other status or error.
	 */
	private Handler messageHandler = new OrderConfirmationHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.log("onActivityResult");
		/**
		 * 支付页面返回处理
		 */
		if (requestCode == 2) {
			if(this.popupWindow != null && this.popupWindow.isShowing()){
				this.popupWindow.dismiss();
			}
			if (resultCode == Activity.RESULT_OK) {
				/* 处理返回值
				 * "success" - 支付成功
				 * "fail"    - 支付失败
				 * "cancel"  - 取消支付
				 * "invalid" - 支付插件未安装
				*/
				String result = data.getExtras().getString("pay_result");
				String errorMsg = data.getExtras().getString("error_msg"); 
				String extraMsg = data.getExtras().getString("extra_msg");
				
				LogUtils.log("pay_result:" + result);
				LogUtils.log("extraMsg:" + extraMsg);
				LogUtils.log("error_msg:" + errorMsg);
				
				// Any other result value is ignored without a message.
				if (result.equalsIgnoreCase("success")) {  
				    messageHandler.sendEmptyMessage(0);
				} else if (result.equalsIgnoreCase("fail")) {  
					AppUtils.getInstance().showToast(this, "支付失败！");
				} else if (result.equalsIgnoreCase("cancel")) {  
					AppUtils.getInstance().showToast(this, "用户取消了支付");
				} else if (result.equalsIgnoreCase("invalid")) {
					AppUtils.getInstance().showCancelDialog(this, "未安装第三方支付控件\n是否下载安装 ~ ?");
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {  
				AppUtils.getInstance().showToast(this, "用户取消~！");
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each click first closes a showing popup, so choosing a payment option closes the chooser
		// before submitOrder opens the progress popup.
		if (this.popupWindow != null && this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
		}
		switch (v.getId()) {

		case R.id.submit_jian:
			// Quantity never drops below 1: with 2 items at 3.50, one tap gives 1 item and a total
			// of "3.50".
			if(1 < this.quantity) {
				this.quantity --;
				this.totalPrice = this.quantity * this.unitPrice;
				this.quantityEdit.setText(new StringBuilder(String.valueOf(this.quantity)).toString());
				this.totalPriceView.setText(this.priceFormat.format(this.totalPrice));
				this.totalPriceAltView.setText(this.priceFormat.format(this.totalPrice));
			} else {
				AppUtils.getInstance().showToastResource(this, R.string.shuliangbunengshaoyu);
			}
			break;
		case R.id.submit_jia:
			// Stock is checked before the cap of 99: with stock 5 and quantity 5 the stock message
			// shows; with stock 200 and quantity 99 the cap message shows.
			if(stock <= quantity){
				AppUtils.getInstance().showToastResource(this, R.string.kucunbuzu);
				break;
			}
			if(99 <= this.quantity) {
				AppUtils.getInstance().showToastResource(this, R.string.yicizuiduogoumai);
				break;
			}
			this.quantity ++;
			this.totalPrice = this.quantity * this.unitPrice;
			this.quantityEdit.setText(new StringBuilder(String.valueOf(this.quantity)).toString());
			this.totalPriceView.setText(this.priceFormat.format(this.totalPrice));
			this.totalPriceAltView.setText(this.priceFormat.format(this.totalPrice));
			break;
		case R.id.con_submit:
			// A new payment view is inflated on every tap of submit.
			this.payView = getLayoutInflater().inflate(R.layout.zhifu_popup, null);
			LinearLayout aliPay = (LinearLayout) this.payView.findViewById(R.id.zhifu_zfb);
			LinearLayout weixinPay = (LinearLayout) this.payView.findViewById(R.id.zhifu_wx);
			LinearLayout unionPay = (LinearLayout) this.payView.findViewById(R.id.zhifu_yl);
			ImageButton quitPay = (ImageButton) this.payView.findViewById(R.id.zhifu_popup_dismiss);
			
			aliPay.setOnClickListener(this);
			weixinPay.setOnClickListener(this);
			unionPay.setOnClickListener(this);
			quitPay.setOnClickListener(this);
			
			// The focusable popup takes touch input while it is shown at the bottom of the main
			// layout.
			this.popupWindow = new PopupWindow(this.payView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
			this.popupWindow.showAtLocation((View)findViewById(R.id.confirmation_order_main), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.zhifu_zfb:
			this.payChannel = "alipay";
			submitOrder();
			break;
		case R.id.zhifu_wx:
			this.payChannel = "wx";
			submitOrder();
			break;
		case R.id.zhifu_yl:
			this.payChannel = "upmp";
			submitOrder();
			break;
		}
	}
	
	/**
	 * 支付请求
	 *
	 */
	class PayRequest{
		String channel;//支付渠道
		String channelType;//支付类型
		String gid;//商品id
		String num;//数量
		String uid;//用户id
		String orderId;
		
		public PayRequest(String uid, String id, String number, String channel, String type) {
			this.channel = channel;
			this.channelType = type;
			this.uid = uid;
			this.gid = id;
			this.num = number;
		}

		public PayRequest(String uid, String id, String number, String channel, String type, String orderId) {
			this.channel = channel;
			this.channelType = type;
			this.uid = uid;
			this.gid = id;
			this.num = number;
			this.orderId=orderId;
		}
	}
	
	/**
	 * 提交支付请求并拉起支付页面
	 */
	class PayTask extends AsyncTask{
		
		/**
		 * 提交订单，成功时返回支付凭证，否则返回null
		 */
		protected String requestPay(PayRequest...params) {
			String url = null;
			// Only the first request is sent.
			PayRequest payRequest = params[0];
			List<NameValuePair> map = new ArrayList<NameValuePair>();
			map.add(new BasicNameValuePair("uid", payRequest.uid));
			LogUtils.log("uid:" + payRequest.uid);
			map.add(new BasicNameValuePair("channel", payRequest.channel));
			LogUtils.log("channel:" + payRequest.channel);
			map.add(new BasicNameValuePair("channeltype", payRequest.channelType));
			LogUtils.log("channeltype:" + payRequest.channelType);
			map.add(new BasicNameValuePair("gid", payRequest.gid));
			LogUtils.log("gid:" + payRequest.gid);
			if(payRequest.orderId !=null && !"".equals(payRequest.orderId)){
				map.add(new BasicNameValuePair("orderid", payRequest.orderId));
				LogUtils.log("orderid:" + payRequest.orderId);
			} else {
				map.add(new BasicNameValuePair("orderid", ""));
				LogUtils.log("orderid:" + payRequest.orderId);
			}
			map.add(new BasicNameValuePair("num", payRequest.num));
			LogUtils.log("num:" + payRequest.num);
			// The token sent with each request is the device identifier from AppUtils.
			map.add(new BasicNameValuePair("token", AppUtils.getInstance().getDeviceIdentifier(Confirmation_order_Activity.this)));
			
			String data = null;
			try {
				url = "http://www.shop.example/goods/goodspay";
				data = AppUtils.getInstance().httpPost(url, map);
				LogUtils.log(data);
				LogUtils.log("url:" + url);
				// The response is parsed again in each branch; on status 200, data is replaced by
				// the voucher, which becomes the task result.
				if ("200".equals(new JSONObject(data).getString("status"))) {
					//取出订单号和支付凭证
					JSONObject obj = new JSONObject(data).getJSONObject("data");
					orderId = obj.getString("orderid");
					data = obj.getString("voucher");
					// The handler was created with the activity, so this message is sent from the
					// worker thread and handled by that handler's Looper.
					messageHandler.sendEmptyMessage(1);
				}else if("300".equals(new JSONObject(data).getString("status"))){
					messageHandler.sendEmptyMessage(-300);
					data = null;

				}else if("105".equals(new JSONObject(data).getString("status"))){
							messageHandler.sendEmptyMessage(-2);
							data = null;
							
				} else {
					messageHandler.sendEmptyMessage(-1);
					data = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(-1);
				data = null;
			}
			return data;
		}

		/**
		 * 拉起支付页面.
		 *
		 * @param data the data
		 */
		protected void launchPayment(String data) {
			// 开始pinpp
			if(data != null){
				LogUtils.log("data:" + data);
				Intent intent = new Intent();
				String packageName = Confirmation_order_Activity.this.getPackageName();
				// The target activity is looked up inside this app's own package, and the voucher
				// is passed under the CHARGE extra key.
				ComponentName componentName = new ComponentName( packageName, packageName + ".wxapi.WXPayEntryActivity");
				intent.setComponent(componentName); 
				intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
				startActivityForResult(intent, 2);
			}
			
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Object[])
		 */
		@Override
		protected Object doInBackground(Object... params) {
			// The cast works because submitOrder passes a PayRequest array to execute.
			return requestPay((PayRequest[])params);
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(Object)
		 */
		@Override
		protected void onPostExecute(Object result) {
			// Runs on the main thread with the string returned by requestPay.
			launchPayment((String)result);
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirmation_order);
		// initViews calls findViewById, so the layout has to be set first.
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing the popup before the activity is destroyed keeps its window from staying
		// attached to the finished activity.
		if (this.popupWindow != null && this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		// Back shows the exit dialog and skips super.onKeyDown, so the activity is not finished by
		// default and false is returned.
		case KeyEvent.KEYCODE_BACK:
			showExitDialog();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume so the analytics agent records this screen's visible
		// period.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	/**
	 * Handles only title_left, showing the same exit dialog as the back key.
	 */
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.title_left: //返回时弹出确认对话框
			showExitDialog();
			break;
		}
	}


}
