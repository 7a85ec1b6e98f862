/*
 * Shows the goods list of one brand, whose id and name arrive as intent extras. On create, init
 * registers the screen with ActivityStack, sets up the action bar and list listeners, then calls
 * handleConnect. That call either shows the retry state when the network is unavailable, or shows
 * the loading state and requests page 1 with 10 items, whose reply goes to BrandListCallback.
 * showState switches between three mutually exclusive views. The back key and the left title
 * button share the same exit logic.
 */
package com.quavanor.express;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavanor.adapter.GoodsAdapter;
import com.quavanor.bean.Goods_List_Bean;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.HttpRequestHelper;
import com.quavanor.util.ImageOptions;
import com.quavanor.view.ActionBar;
import com.umeng.analytics.MobclickAgent;

public class Brand_List_Activity extends Activity

{

	/**
	 * Defaults to 1 when the intent has no "id" extra.
	 */
	private int brandId;
	String brandName;
	Goods_List_Bean goodsListBean;
	ListView listView;
	
	TextView refreshButton;
	GoodsAdapter adapter;
	View footerView;
	
	private ActionBar actionBar;
	boolean loaded = false;
	private View loadingView;

	private void init() {
		ActivityStack.getInstance().addActivity(this);
		initActionBar();
		Intent in = getIntent();
		brandId = in.getIntExtra("id", 1);
		brandName = in.getStringExtra("name");
		listView = (ListView) findViewById(R.id.brand_listview);
		footerView = getLayoutInflater().inflate(R.layout.list_item_pb, null);
		footerView.setVisibility(View.VISIBLE);
		actionBar.setTitleText(brandName);
		loadingView = findViewById(R.id.list_pb);
		refreshButton = (TextView)findViewById(R.id.brand_list_button_shuaxin);
		listView.setOnItemClickListener(new BrandItemClickListener(this));
		// The xUtils listener takes the flags in the order pause-on-scroll, then pause-on-fling,
		// so image loading pauses only while flinging; it forwards scroll events to
		// BrandScrollListener.
		listView.setOnScrollListener(new com.lidroid.xutils.bitmap.PauseOnScrollListener(ImageOptions.createOptions(this), false, true,
				new BrandScrollListener(this)));
		// Must run last, because showState and the retry text use listView, loadingView and
		// refreshButton, which are assigned above.
		handleConnect();
	}
	
	private void handleConnect() {
		if (AppUtils.getInstance().isNetworkUnavailable(this)) {
			AppUtils.getInstance().showToastResource(this, R.string.wangluo);
			showState(3);
			refreshButton.setText("网络不给力，请稍后重试~！");
		}
		else {
			showState(2);
			fetchGoods(1, 10);
		}
	}
	
	/**
	 * Appends brandId, page and size as path segments in that order; for example brand 5, page 2,
	 * size 10 ends in id/5/page/2/size/10.
	 */
	final void fetchGoods(int page, int size) {
		HttpRequestHelper.get(null, "http://www.goods-api.example/goods/goods_list/id/"+brandId+"/page/"+page+"/size/"+size, new BrandListCallback(this));
	}
	
	private void initActionBar() {
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setleftText(R.string.back);
		actionBar.setleftDrawable(R.drawable.back);
		actionBar.setrightDrawable(R.drawable.imageview_map_press);
	}
	
	/**
	 * 1 shows the list, 2 the loading view, 3 the retry button; any other value leaves visibility
	 * unchanged.
	 */
	public void showState(int state) {
		switch (state) {
		case 1:
			listView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			refreshButton.setVisibility(View.GONE);
			break;
		case 2:
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			refreshButton.setVisibility(View.GONE);
			break;
		case 3:
			listView.setVisibility(View.GONE);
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
		setContentView(R.layout.brand_list);
		init();
	}
	
	/**
	 * super is not called for the back key, so the default back handling is replaced by the stack
	 * logic below, and false is returned.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// With other tracked activities, removing this one is enough; when this is the last
			// one, MainActivity is started with NEW_TASK and CLEAR_TOP after the removal.
			if (ActivityStack.getInstance().getCount() > 1)
				ActivityStack.getInstance().removeActivity(this);
			else {
				ActivityStack.getInstance().removeActivity(this);
				Intent in=new Intent(this,MainActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	/**
	 * The title_left case repeats the back-key logic.
	 */
	public void onclick(View v){
		switch (v.getId()) {
		case R.id.title_left:
			if (ActivityStack.getInstance().getCount() > 1)
				ActivityStack.getInstance().removeActivity(this);
			else{
				ActivityStack.getInstance().removeActivity(this);
				Intent in=new Intent(this,MainActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
			}
			break;
		case R.id.title_right:
			// Opens the map screen with type 2 and this brand's id as "bid".
			Intent intent = new Intent(Brand_List_Activity.this, Gd_Map_Activity.class);
			intent.putExtra("type", 2);
			intent.putExtra("bid", brandId);
			startActivity(intent);
			break;
		case R.id.brand_list_button_shuaxin:
			// Retry shows loading again and re-requests the first page.
			showState(2);
			fetchGoods(1, 10);
			break;
		default:
			break;
		}
	}

}
