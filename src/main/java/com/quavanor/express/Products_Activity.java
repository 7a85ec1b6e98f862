/*
 * Shows one product's details. It reads the product id and type from the launching intent, then
 * either starts a background fetch or shows a retry button when offline. bindGoodsInfo fills every
 * view from goodsInfo, which must already be set when it runs. showState switches among three
 * screens: content (1), spinner (2) and retry button (3). The buy button copies the product into a
 * User_info_bean and opens order confirmation for a signed-in user, or the login screen otherwise.
 * The activity registers itself in ActivityStack, and leaving removes it from there again.
 */
package com.quavanor.express;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavanor.bean.Goods_Info_Bean;
import com.quavanor.bean.User_info_bean;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.ImageOptions;
import com.quavanor.util.LogUtils;
import com.quavanor.view.ActionBar;
import com.quavanor.view.PingfenView;
import com.umeng.analytics.MobclickAgent;

public class Products_Activity extends Activity{
	private ActionBar actionBar;
	/**
	 * Never assigned in this class; bindGoodsInfo and the buy-button branch of onclick dereference
	 * it and its data without null checks, so it must be set before either runs.
	 */
	Goods_Info_Bean goodsInfo;
	TextView refreshButton;
	int goodsId;
	private View infoContentLayout, loadingView;
	Handler handler = new ProductsHandler(this);
	private int goodsType;

	private void initViews() {
		ActivityStack.getInstance().addActivity(this);
		Intent intent = getIntent();
		// Both extras default to 1 when absent, so a launch without extras loads id 1 as a type 1
		// product with the price block shown.
		goodsId = intent.getIntExtra("id",1);
		goodsType= intent.getIntExtra("type",1);
		initActionBar();
		infoContentLayout = (LinearLayout)findViewById(R.id.products_info_content);
		loadingView = findViewById(R.id.list_pb);
		refreshButton = (TextView) findViewById(R.id.products_button_shuaxin);
		// Must come after the three findViewById calls above, because loadGoods calls showState,
		// which touches all three views.
		loadGoods();
	}
	private void initActionBar() {
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitleText(R.string.zaowucha);
		actionBar.setleftText(R.string.back);
		actionBar.setleftDrawable(R.drawable.back);
	}
	
	private void loadGoods() {
		// Offline: shows a toast and the retry text instead of starting a request; tapping that
		// button calls this method again.
		if(AppUtils.getInstance().isNetworkUnavailable(this))
		{
			AppUtils.getInstance().showToastResource(this, R.string.wangluo);
			showState(3);
			refreshButton.setText("网络不给力，请稍后重试~！");
		}else{
			showState(2);
			// The runnable receives this activity and does its work off the UI thread; the spinner
			// stays visible until some other state is set.
			Thread thread = new Thread(new ProductsInfoRunnable(this));
			thread.start();
		}
	}
	
	final void bindGoodsInfo() {	
		TextView button = (TextView) findViewById(R.id.products_button);
		ImageView img = (ImageView)findViewById(R.id.products_info_img);
		PingfenView pingfen = (PingfenView)findViewById(R.id.products_info_pingfen);
		
		TextView price = (TextView) findViewById(R.id.products_info_price);
		TextView priceq = (TextView) findViewById(R.id.products_info_priceq);
		TextView oldprice = (TextView) findViewById(R.id.products_info_oldprice);
		TextView name = (TextView) findViewById(R.id.products_info_name);
		TextView yname = (TextView) findViewById(R.id.products_info_yname);
		TextView batching = (TextView) findViewById(R.id.products_info_batching);
		TextView remark = (TextView) findViewById(R.id.products_info_remark);
		TextView exp = (TextView) findViewById(R.id.products_info_exp);
		
		actionBar.setTitleText(goodsInfo.getData().getName());
		// Only type 1 shows the buy button and the price views; every other type hides all four.
		if(goodsType==1)
		{
			button.setVisibility(View.VISIBLE);
			oldprice.setVisibility(View.VISIBLE);
			price.setVisibility(View.VISIBLE);
			priceq.setVisibility(View.VISIBLE);
			price.setText(goodsInfo.getData().getPrice());
			// The old price is shown only when it is above the current price. For example, price
			// 9.9 and oldprice 12 gives "原价12元", while 12 and 12 hides it. Both strings go through
			// parseDouble, so a non-numeric value throws NumberFormatException.
			if(Double.parseDouble(goodsInfo.getData().getPrice())>=Double.parseDouble(goodsInfo.getData().getOldprice()))
			{
				oldprice.setVisibility(View.GONE);
			}else {
				oldprice.setVisibility(View.VISIBLE);
				oldprice.setText("原价"+goodsInfo.getData().getOldprice()+"元");
			}
		}else {
			button.setVisibility(View.GONE);			
			price.setVisibility(View.GONE);	
			priceq.setVisibility(View.GONE);
			oldprice.setVisibility(View.GONE);
		}
		
		name.setText(goodsInfo.getData().getName());
		yname.setText(goodsInfo.getData().getYname());
		batching.setText(goodsInfo.getData().getBatching());
		remark.setText(goodsInfo.getData().getRemark());
		exp.setText("有效期："+goodsInfo.getData().getExp()+"前");
		pingfen.setview(Float.parseFloat(goodsInfo.getData().getPopular()));
		
		// image keeps a 720x553 aspect ratio at full screen width
		ViewGroup.LayoutParams params = img.getLayoutParams();
		params.width = (int)App.screenWidth;
		float scale = 720.0F/App.screenWidth;
		// Height works out to 553 * screenWidth / 720. On a 1080-pixel-wide screen, scale is about
		// 0.667 and the height truncates to 829.
		params.height = (int)(553.0F/scale);
		img.setLayoutParams(params);
		ImageOptions.createOptions(this).display(img,goodsInfo.getData().getImg());
		// Null, empty or "0" stock disables the button and shows the sold-out text; any other
		// string, including one that is not a number, enables it.
		if(goodsInfo.getData().getNum()==null||"".equals(goodsInfo.getData().getNum())||"0".equals(goodsInfo.getData().getNum()))
		{
			button.setEnabled(false);
			button.setText("卖光了");
		}else {
			button.setEnabled(true);
			button.setText("点给TA");
		}
	}
	/**
	 * Values other than 1, 2 and 3 fall to default and leave all three views as they are.
	 */
	public void showState(int state) {
		switch (state) {
		case 1:
			infoContentLayout.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			refreshButton.setVisibility(View.GONE);
			break;
		case 2:
			infoContentLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			refreshButton.setVisibility(View.GONE);
			break;
		case 3:
			infoContentLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			refreshButton.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.products_info);
		initViews();
		LogUtils.log("onCreate");
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onkeyup = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// If other activities are still in ActivityStack, back only removes this one. If this
			// is the only entry, it also starts MainActivity with NEW_TASK|CLEAR_TOP. For the back
			// key the method returns false and never calls super.
			if(ActivityStack.getInstance().getCount()>1)
			{
				ActivityStack.getInstance().removeActivity(this);
			}else {
				ActivityStack.getInstance().removeActivity(this);
				Intent intent = new Intent(this,MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
						Intent.FLAG_ACTIVITY_CLEAR_TOP );
				startActivity(intent);	
			}
			break;
		default:
			onkeyup = super.onKeyDown(keyCode, event);
			break;
		}
		return onkeyup;
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	public void onclick(View v)
	{
		switch (v.getId()) {
		// Same stack handling as the back key in onKeyDown.
		case R.id.title_left:
			if(ActivityStack.getInstance().getCount()>1)
			{
				ActivityStack.getInstance().removeActivity(this);
			}else {
				ActivityStack.getInstance().removeActivity(this);
				Intent intent = new Intent(this,MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
						Intent.FLAG_ACTIVITY_CLEAR_TOP );
				startActivity(intent);	
			}
			break;
		case R.id.products_button:
			User_info_bean bean = new User_info_bean();
			bean.setId(goodsInfo.getData().getId());
			bean.setName(goodsInfo.getData().getName());
			// The bean's type field is filled from the product's bname, not from goodsType.
			bean.setType(goodsInfo.getData().getBname());
			bean.setPrice(goodsInfo.getData().getPrice());
			bean.setOldprice(goodsInfo.getData().getOldprice());
			bean.setImg(goodsInfo.getData().getImg());
			bean.setChannel(goodsInfo.getData().getChannel());
			bean.setNum(goodsInfo.getData().getNum());
			// Signed in means currentUser is non-null with a non-empty id.
			if(App.currentUser != null && App.currentUser.getId() != null && !"".equals(App.currentUser.getId()))
			{
				// Removes the saved "orderid" entry before opening confirmation, so that screen
				// cannot pick up an id left from an earlier order.
				SharedPreferences pref = getSharedPreferences("orderid", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.remove("orderid");
				editor.commit();
				Intent intent = new Intent(Products_Activity.this,Confirmation_order_Activity.class);
				Bundle b = new Bundle();
				b.putSerializable("user_info", bean);
				intent.putExtras(b);
				startActivity(intent);
			}else {
				// Not signed in: AppUtils opens the login screen, passing 1, and no order screen
				// is started.
				AppUtils.getInstance().openLoginActivity(this, 1);
			}
			break;
		case R.id.products_button_shuaxin:
			// The retry button re-runs the connectivity check and the fetch.
			loadGoods();
			break;
		default:
			break;
		}
	}	
}
