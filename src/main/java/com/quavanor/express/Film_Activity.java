/*
 * Lists films in a horizontal list for the city saved in the "city" preferences. onResume reads
 * that city each time. On the first resume, or when the saved city id has changed, it shows the
 * city name in the title bar and goes through checkNetwork to loadFilms, which starts a
 * FilmLoadTask on a new thread. With no network, the list and progress view are hidden and the
 * retry text is shown; tapping it starts the check again.
 */
package com.quavanor.express;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.quavanor.adapter.FilmAdapter;
import com.quavanor.bean.City_Bean;
import com.quavanor.bean.Film_bean;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.view.ActionBar;
import com.quavanor.view.HorizontalListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

/**
 * 电影
 */
public class Film_Activity extends Activity {

	/** 自定义标题 */
	private ActionBar actionBar;
	/** 电影列表 */
	HorizontalListView filmListView;
	/** 进度view */
	View progressView;
	/** 进度条加加载错误显示 */
	TextView retryText;
	/** 电影的数据对象 */
	Film_bean filmBean;
	/** 适配器 */
	FilmAdapter filmAdapter;
	/** 电影的数据list */
	List<Map<Integer, Film_bean.Movies>> movieList;

	Handler handler = new FilmHandler(Film_Activity.this);
	/** 当前选择的城市 **/
	public City_Bean.City selectedCity = null;

	/**
	 * 初始化视图
	 */
	private void initViews() {
		/** 将activity添加到工具类 */
		ActivityStack.getInstance().addActivity(Film_Activity.this);
		/** 初始化标题 */
		initActionBar();

		progressView = findViewById(R.id.list_pb);
		retryText = (TextView) findViewById(R.id.film_button);
		filmListView = (HorizontalListView) findViewById(R.id.film_horizon_listview);

		// The screen starts in the loading state, and onResume then triggers the first request.
		filmListView.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
		retryText.setVisibility(View.GONE);
	}

	/**
	 * 初始化标题
	 */
	private void initActionBar() {
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitleText(R.string.dianying);
		actionBar.setleftText(R.string.back);
		actionBar.setleftDrawable(R.drawable.back);
		actionBar.setrightText(R.string.dizhi);
		actionBar.setrightDrawable(R.drawable.film_location);
	}

	/**
	 * 检查网络
	 */
	private void checkNetwork() {
		// checkNetwork shows the retry message and a toast when offline. loadFilms checks again
		// and, if still online, starts the load.
		if (AppUtils.getInstance().isNetworkUnavailable(Film_Activity.this)) {
			filmListView.setVisibility(View.GONE);
			progressView.setVisibility(View.GONE);
			retryText.setVisibility(View.VISIBLE);
			retryText.setText("网络不给力，请稍后重试~！");
			AppUtils.getInstance().showToastResource(Film_Activity.this, R.string.wangluo);
		} else {
			loadFilms();
		}
	}

	/**
	 * Builds a new City from the saved preferences, so the result is never null. With nothing
	 * saved it gets city id 1, zero counts and empty strings.
	 */
	private City_Bean.City loadSavedCity() {
		City_Bean.City city = new City_Bean.City();
		SharedPreferences sp = getSharedPreferences("city", MODE_PRIVATE);
		city.setCityHot(sp.getInt("cityHot", 0));
		city.setCityId(sp.getInt("cityId", 1));
		city.setAllCinemaCnt(sp.getInt("allCinemaCnt", 0));
		city.setCityName(sp.getString("cityName", ""));
		city.setCityPinYin(sp.getString("cityPinYin", ""));
		city.setLatitude(sp.getString("latitude", ""));
		city.setLongitude(sp.getString("longitude", ""));
		return city;
	}

	/**
	 * 请求电影列表
	 */
	final void loadFilms() {
		if (AppUtils.getInstance().isNetworkUnavailable(Film_Activity.this)) {
			filmListView.setVisibility(View.GONE);
			progressView.setVisibility(View.GONE);
			retryText.setVisibility(View.VISIBLE);
			AppUtils.getInstance().showToastResource(Film_Activity.this, R.string.wangluo);
		} else {
			// FilmLoadTask runs on its own thread, keeping the request off the UI thread; it is
			// given this activity.
			new Thread(new FilmLoadTask(Film_Activity.this)).start();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.film);
		initViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(Film_Activity.this);
	}

	@Override
	public void onResume() {
		super.onResume();

		City_Bean.City city = loadSavedCity();

		// On the first resume selectedCity is null, so the saved city is adopted and films are
		// requested. Later resumes compare only city ids: a saved id that changes from 1 to 3
		// triggers a new request, while an unchanged id skips it.
		if (this.selectedCity == null || city == null) {
			this.selectedCity = city;
			if (this.selectedCity != null) {
				actionBar.setrightText(this.selectedCity.getCityName());
				// 请求电影列表
				checkNetwork();
			} else {
				// With no city to use, the city picker opens with type 1.
				Intent intent = new Intent(Film_Activity.this, City_list_Activity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		} else if (this.selectedCity.getCityId() != city.getCityId()) {
			this.selectedCity = city;
			actionBar.setrightText(this.selectedCity.getCityName());
			// 请求电影列表
			checkNetwork();
		}
		// 页面统计
		MobclickAgent.onResume(Film_Activity.this);
	}

	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.title_left:// 返回
			ActivityStack.getInstance().removeActivity(Film_Activity.this);
			break;
		case R.id.title_right:
			Intent intent = new Intent(Film_Activity.this, City_list_Activity.class);
			// Opens the city picker with type 3; a new choice only takes effect in onResume if the
			// saved city id then differs.
			intent.putExtra("type", 3);
			startActivity(intent);
			break;
		case R.id.film_button:// 重试
			// Returns to the loading state before checking again.
			filmListView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
			retryText.setVisibility(View.GONE);

			checkNetwork();
			break;
		}

	}
}
