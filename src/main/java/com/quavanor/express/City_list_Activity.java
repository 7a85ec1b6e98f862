/*
 * Lets the user pick a city from a list grouped by pinyin, with a letter bar for fast jumps. The
 * "type" extra (default 1) selects both the source and the effect of a selection. Types 1 and 3
 * load on a background thread through CityListLoader, and types 2 and 4 through an HTTP request
 * handled by KfCityQueryCallback. Once cities is set, refreshList creates or refreshes
 * CityAdapter, which also builds the letter-to-position map that the letter bar uses. A pick is
 * saved to SharedPreferences, and for types 2 and 4 it is also uploaded before the screen leaves
 * the ActivityStack.
 */
package com.quavanor.express;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavanor.bean.City_Bean;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.HttpRequestHelper;
import com.quavanor.view.ActionBar;
import com.quavanor.view.MyLetterListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class City_list_Activity extends Activity

{

	private ListView cityListView;
	private MyLetterListView letterListView;
	private View loadingView;
	TextView retryButton;
	private RelativeLayout contentLayout;
	/**
	 * Same length as cities; entry i holds the pinyin value where a new group starts at i, and
	 * null elsewhere.
	 */
	private String[] sectionTitles;
	List<City_Bean.City> cities;
	private BaseAdapter adapter;
	/**
	 * Maps each pinyin value to the first index of its group; rebuilt by every new CityAdapter.
	 */
	private HashMap<String, Integer> letterPositions;
	private HideOverlayTask hideOverlayTask;
	private TextView overlayText;
	private ActionBar actionBar;
	int type;
	/**
	 * Posts the delayed HideOverlayTask on the main thread.
	 */
	Handler handler = new CityListHandler(this);
	String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private void initViews() {

		type = getIntent().getIntExtra("type", 1);
		ActivityStack.getInstance().addActivity(this);
		initActionBar();
		cityListView = (ListView) findViewById(R.id.city_list);
		letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
		letterListView.setOnTouchingLetterChangedListener(new LetterChangeListener());
		contentLayout = (RelativeLayout) findViewById(R.id.city_layout);
		loadingView = findViewById(R.id.list_pb);
		retryButton = (TextView) findViewById(R.id.city_list_button);
		letterPositions = new HashMap<String, Integer>();
		hideOverlayTask = new HideOverlayTask();
		addOverlay();
		cityListView.setOnItemClickListener(new CityItemClickListener());
	}

	private void initActionBar() {
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitleText(R.string.chengshiliebiao);
		actionBar.setleftText(R.string.back);
		actionBar.setleftDrawable(R.drawable.back);
	}

	private void loadCities() {

		// The offline and failed-start paths both end in the retry state with the same text and
		// toast.
		if (AppUtils.getInstance().isNetworkUnavailable(this)) {
			showState(3);
			retryButton.setText("网络不给力，请稍后重试~！");
			AppUtils.getInstance().showToastResource(this, R.string.wangluo);
		} else {

			// Only exceptions thrown while starting the request are caught here, not failures
			// reported later to the loaders.
			try {
				requestCities();
			} catch (Exception e) {
				AppUtils.getInstance().showToastResource(this, R.string.wangluo);
				showState(3);
				retryButton.setText("网络不给力，请稍后重试~！");
				e.printStackTrace();
			}

		}
	}

	/**
	 * A type outside 1–4 starts nothing, so the loading view stays visible.
	 */
	private void requestCities() {
		if (type == 1 || type == 3)
			new Thread(new CityListLoader(this)).start();
		else if (type == 2 || type == 4) {
			HttpRequestHelper.get(null, "http://www.goods-api.example/goods/kf_city_list", new KfCityQueryCallback(this));
		}
	}
	
	/**
	 * Does nothing while cities is null. The first call builds the adapter and the group indices;
	 * later calls only notify, so the indices are not recomputed.
	 */
	final void refreshList() {
		if (cities != null) {
			showState(1);

			if (adapter == null) {
				adapter = new CityAdapter(this);
				cityListView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	private class LetterChangeListener implements MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String s) {
			// Letters with no matching group key are ignored.
			if (letterPositions.get(s) != null) {
				int position = letterPositions.get(s);
				cityListView.setSelection(position);
				// Non-null here, because the position came from letterPositions, which is filled
				// at the same indices as sectionTitles.
				overlayText.setText(sectionTitles[position]);
				overlayText.setVisibility(View.VISIBLE);
				// Removing the pending hide before reposting restarts the 1500 ms timer, so the
				// overlay stays until 1.5 s after the last letter change.
				handler.removeCallbacks(hideOverlayTask);
				handler.postDelayed(hideOverlayTask, 1500);
			}
		}

	}

	private class HideOverlayTask implements Runnable {

		@Override
		public void run() {
			overlayText.setVisibility(View.GONE);
		}

	}

	private class CityAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		/**
		 * Requires cities to be non-null; it also replaces the activity's letterPositions and
		 * sectionTitles.
		 */
		public CityAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			letterPositions = new HashMap<String, Integer>();
			sectionTitles = new String[cities.size()];
			for (int i = 0; i < cities.size(); i++) {

				String currentStr = cities.get(i).getCityPinYin();
				// The " " sentinel makes index 0 start a group; for example the pinyin values A,
				// A, B give letterPositions {A=0, B=2} and sectionTitles [A, null, B].
				String previewStr = (i - 1) >= 0 ? cities.get(i - 1).getCityPinYin() : " ";
				if (!previewStr.equals(currentStr)) {
					String name = cities.get(i).getCityPinYin();
					letterPositions.put(name, i);
					sectionTitles[i] = name;
				}
			}
		}

		@Override
		public int getCount() {
			return cities.size();
		}

		@Override
		public Object getItem(int position) {
			return cities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled through the tag-stored ViewHolder, so both the header views and
			// the name are reset on every call.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.city_list_item, null);
				holder = new ViewHolder();
				holder.alphaView = (TextView) convertView.findViewById(R.id.alpha);
				holder.nameView = (TextView) convertView.findViewById(R.id.city_list_item_name);
				holder.dividerView = convertView.findViewById(R.id.vv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 设置城市名
			holder.nameView.setText(cities.get(position).getCityName());
			// 获得拼音的首字母
			String currentStr = cities.get(position).getCityPinYin();

			String previewStr = (position - 1) >= 0 ? cities.get(position - 1).getCityPinYin() : " ";
			// Same group-start rule as the constructor: the header and divider appear only on the
			// first row of each pinyin group.
			if (!previewStr.equals(currentStr)) {
				holder.alphaView.setVisibility(View.VISIBLE);
				holder.dividerView.setVisibility(View.VISIBLE);
				holder.alphaView.setText(currentStr);
			} else {
				holder.alphaView.setVisibility(View.GONE);
				holder.dividerView.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView alphaView;
			TextView nameView;
			View dividerView;
		}

	}

	/**
	 * The overlay is added straight to the WindowManager as not focusable and not touchable, so it
	 * floats over the list without catching touches; any failure is only logged.
	 */
	private void addOverlay() {
		try {
			overlayText = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
			overlayText.setVisibility(View.INVISIBLE);
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
			WindowManager windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
			windowManager.addView(overlayText, lp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showState(int state) {
		switch (state) {
		case 1:
			contentLayout.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			retryButton.setVisibility(View.GONE);
			break;
		case 2:
			contentLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			retryButton.setVisibility(View.GONE);
			break;
		case 3:
			contentLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			retryButton.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list);
		initViews();
		// Loading is shown first; the offline path in loadCities then switches to the retry state.
		showState(2);
		loadCities();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			// The back button only removes this screen from the ActivityStack.
			ActivityStack.getInstance().removeActivity(this);
			break;

		case R.id.city_list_button:
			showState(2);
			loadCities();
			break;
		default:
			break;
		}
	}

	class CityItemClickListener implements AdapterView.OnItemClickListener {
		final City_list_Activity activity = City_list_Activity.this;

		public void onItemClick(AdapterView<?> parent, View view, int position, long id)

		{

			City_Bean.City item = (City_Bean.City) cityListView.getAdapter().getItem(position);
			if (type == 2 || type == 4) {

				// Types 2 and 4 store the id and name under "users"; commit is synchronous, and
				// the upload starts only if the save succeeded, otherwise a toast is shown.
				SharedPreferences.Editor sharedata = getSharedPreferences("users", Context.MODE_PRIVATE).edit();
				sharedata.putString("cityid", item.getCityId() + "");
				sharedata.putString("cityname", item.getCityName());
				boolean issave = sharedata.commit();
				if (issave)
				HttpRequestHelper.get(null, "http://www.goods-api.example/goods/add_city&uid="+App.currentUser.getId()+"&cityid="+item.getCityId(), new CityUploadCallback(this, true, City_list_Activity.this, item));
				else {
					AppUtils.getInstance().showToastResource(City_list_Activity.this, R.string.shangchuanchengshishibai);
				}
			} else {
				// Other types store the full city record under the "city" preferences file.
				SharedPreferences.Editor sharedata = getSharedPreferences("city", Context.MODE_PRIVATE).edit();
				sharedata.putInt("cityHot", item.getCityHot());
				sharedata.putInt("cityId", item.getCityId());
				sharedata.putString("cityName", item.getCityName());

				sharedata.putString("cityPinYin", item.getCityPinYin());
				sharedata.putString("latitude", item.getLatitude());
				sharedata.putString("longitude", item.getLongitude());
				sharedata.putInt("allCinemaCnt", item.getAllCinemaCnt());
				sharedata.commit();
				// Type 1 then opens Film_Activity; for type 3 only the stack removal below
				// happens.
				if (type == 1) {
					Intent changeCity = new Intent(City_list_Activity.this, Film_Activity.class);
					startActivity(changeCity);
				} else if (type == 4) {
					Intent changeCity = new Intent(City_list_Activity.this, Afternoon_tea_Activity.class);
					startActivity(changeCity);
				}
				ActivityStack.getInstance().removeActivity(City_list_Activity.this);

			}
		}
	}
}
