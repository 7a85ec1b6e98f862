/*
 * Shows a city-specific list of goods brands with a carousel of recommendations as the list
 * header. initViews builds the header pager, list and action bar, and starts a single-thread
 * scheduler whose task moves the carousel forward through the UI-thread handler every four
 * seconds. onResume compares the city it last loaded with the current user's city and calls
 * checkCityAndLoad. That method sends a user without an id to login and a user without a city to
 * the city list; otherwise it fires the recommendation request and the first-page goods request.
 * showState switches among the content, spinner and retry views, and onDestroy stops the
 * scheduler.
 */
package com.quavanor.express;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavanor.adapter.GoodsListAdapter;
import com.quavanor.adapter.MyPagerAdapter;
import com.quavanor.bean.Goods_Brand_Bean;
import com.quavanor.bean.Recommendation_Bean;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.HttpRequestHelper;
import com.quavanor.util.ImageOptions;
import com.quavanor.view.ActionBar;
import com.quavanor.view.CircleNavigationBar;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@SuppressLint("HandlerLeak")
public class Afternoon_tea_Activity extends Activity {
	ViewPager viewPager;
	/**
	 * Carousel page currently shown. PageRotateTask writes it on the scheduler thread and wraps it
	 * to the number of recommendation entries.
	 */
	int pageIndex;
	private ScheduledExecutorService scheduler;
    CircleNavigationBar navigationBar;
    ListView listView;
   
    /**
     * City id the screen last loaded for. While it is null or empty, the next onResume reloads
     * even if the user's city is unchanged.
     */
    private String cityId;
    private LinearLayout contentLayout;
	TextView refreshButton;
	private View loadingView;
	
	/**
	 * PageRotateTask reads this; while it is null or has no entries, the carousel never advances.
	 */
	Recommendation_Bean recommendation;
	Goods_Brand_Bean brand;
	
	MyPagerAdapter pagerAdapter;
	GoodsListAdapter adapter;
	
	private LinearLayout headerLayout;
	View footerView;
	private ActionBar actionBar;
	/**
	 * Created during field initialisation, so it belongs to the main thread; this lets the
	 * scheduler task post carousel updates onto the UI thread.
	 */
	private Handler handler = new AfternoonTeaHandler(this);
	boolean loaded = false;


	private void initViews() {
		ActivityStack.getInstance().addActivity(Afternoon_tea_Activity.this);//进入界面
		initActionBar();
		headerLayout = (LinearLayout)View.inflate(this, R.layout.viewpager, null);
		viewPager = (ViewPager)headerLayout.findViewById(R.id.tab_qiehuan_vp);
		navigationBar = (CircleNavigationBar)headerLayout.findViewById(R.id.tab_bar);
		contentLayout = (LinearLayout)findViewById(R.id.afternoon_content);
		loadingView = (View)findViewById(R.id.list_pb);
		refreshButton = (TextView)findViewById(R.id.afternoon_button_shuaxin);
		listView = (ListView)findViewById(R.id.tab_card_one_lv);
		footerView = (View)getLayoutInflater().inflate(R.layout.list_item_pb, null);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		scheduler = Executors.newSingleThreadScheduledExecutor();
		// The first rotation comes four seconds after start, and each later one four seconds after
		// the previous run ends, so a slow run pushes the next one back instead of bunching them.
		scheduler.scheduleWithFixedDelay(new PageRotateTask(), 4, 4, TimeUnit.SECONDS);
		initListView();
		// Only the offline case is settled here. When online the spinner is shown and the real
		// requests wait for onResume, which calls checkCityAndLoad.
		if(AppUtils.getInstance().isNetworkUnavailable(this)){
			AppUtils.getInstance().showToastResource(this, R.string.wangluo);
			showState(3);
			refreshButton.setText("网络不给力，请稍后重试~！");
		}else
			showState(2);
	}
	
	final void loadGoods(int pageIndex, int pageSize){
		// Reads App.currentUser with no null check. Every caller in this class asks for page 1
		// with size 10, and the same pageIndex is handed to GoodsBrandCallback.
		String url = "http://www.service.example/goods/goods_brand/cityid/" + App.currentUser.getCityid()+"/page/" + pageIndex + "/size/" + pageSize;
		HttpRequestHelper.get(null, url, new GoodsBrandCallback(Afternoon_tea_Activity.this,pageIndex));
	}
	private void initActionBar() {
		actionBar = (ActionBar)findViewById(R.id.actionbar);
		actionBar.setTitleText(R.string.zaowucha);
		actionBar.setleftText(R.string.back);
		actionBar.setleftDrawable(R.drawable.back);
		actionBar.setrightText(R.string.dizhi);
		actionBar.setrightDrawable(R.drawable.film_location);
	}
	private void loadRecommend() {
		String url = "http://www.service.example/goods/recommend/cityid/" + App.currentUser.getCityid();
		HttpRequestHelper.get(null, url, new RecommendationLoadCallback(this));
	}
	private void initListView() {
		// On older platform versions a header view must be added before an adapter is set on the
		// ListView, so this runs during initViews, before any load.
		listView.addHeaderView(headerLayout);
		listView.setOnItemClickListener(new AfternoonTeaItemClickListener(this));
		// The xUtils listener keeps loading images during a normal scroll (false), pauses them
		// during a fling (true), and forwards scroll events to AfternoonTeaScrollListener.
		listView.setOnScrollListener(new com.lidroid.xutils.bitmap.PauseOnScrollListener(ImageOptions.createOptions(this), false, true, new AfternoonTeaScrollListener(this)));
	}
	private void checkCityAndLoad() {
		// The login check comes first because the city check and the loads both dereference
		// App.currentUser.
		if (App.currentUser == null || App.currentUser.getId() == null || "".equals(App.currentUser.getId())){
			AppUtils.getInstance().openLoginActivity(this, 1);//登录页面
		}else{
			if (App.currentUser.getCityid() == null || "".equals(App.currentUser.getCityid())){
				Intent toAty = new Intent(Afternoon_tea_Activity.this,City_list_Activity.class);//设置城市
				// Sends the same type=2 extra as the title_right button, so both routes open the
				// city list in the same way.
				toAty.putExtra("type", 2);
				startActivity(toAty);
			}else{//位置和商品
				// The right action-bar text is replaced by the chosen city's name before the
				// spinner is shown and both requests start.
				actionBar.setrightText(App.currentUser.getCityname());
				showState(2);
				loadRecommend();
				loadGoods(1, 10);
			}
		}
	}

	/**
	 * State 1 shows the content, 2 shows only the loading spinner, and 3 shows only the retry
	 * button; any other value changes nothing.
	 */
	public void showState(int state){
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
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.afternoon_tea);
		initViews();
	}
	@Override
	protected void onDestroy() {
		// shutdownNow cancels the fixed-delay task, so the carousel stops posting to the handler
		// once the activity is gone.
		scheduler.shutdownNow();
		super.onDestroy();
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onResume() {
		// For example, on the first resume cityId is null, so it takes the user's city, say "1",
		// and loads. On returning from the city list with "5" it differs and reloads; with "1"
		// again nothing happens. With no user at all, each resume goes back to login.
		if (App.currentUser == null) {
			checkCityAndLoad();
		} else if(cityId == null || "".equals(cityId) || !cityId.equals(App.currentUser.getCityid())){
			cityId = App.currentUser.getCityid();
			checkCityAndLoad();
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	public void onclick(View v) {
		Intent toAty;
		switch (v.getId()) {
		case R.id.title_left:
			ActivityStack.getInstance().removeActivity(this);
			break;
		case R.id.title_right:
			toAty = new Intent(Afternoon_tea_Activity.this,City_list_Activity.class);
			toAty.putExtra("type", 2);
			startActivity(toAty);
			break;
		case R.id.afternoon_button_shuaxin:
			// Retry repeats the same two requests as a successful checkCityAndLoad, but it does
			// not update the city text.
			showState(2);
			loadRecommend();
			loadGoods(1, 10);
			break;
		default:
			break;
		}
	}

	// 定时切换推荐页
	private class PageRotateTask implements Runnable {
		public void run() {
			// 推荐数据尚未加载时跳过，避免异常终止定时任务
			if (recommendation == null || recommendation.getData() == null || recommendation.getData().size() == 0) {
				return;
			}
			// With three recommendations, page 2 becomes (2 + 1) % 3 = 0 and wraps to the first
			// page.
			pageIndex = (pageIndex + 1) % recommendation.getData().size();
			// The pager can only be touched on the UI thread, so this task only updates pageIndex
			// and leaves the page change to the handler.
			handler.sendEmptyMessage(0); 
			handler.obtainMessage().sendToTarget();
		}
	}
}
