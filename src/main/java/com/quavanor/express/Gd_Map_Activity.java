/*
 * Shows map markers for a place. With type 1 (the default) a single cinema's position comes from
 * the intent and is marked at once; any other type requests brand coordinates for the current
 * user's city and passes the response to MapCoordinateCallback. setViewState switches between map,
 * loading and retry views, and the retry button runs initData again. When the map finishes
 * loading, onMapLoaded moves the camera either to the single point or to fit every entry in
 * points. Every lifecycle call and saved-state call is forwarded to the MapView.
 */
package com.quavanor.express;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.quavanor.bean.Film_Cinema_changci;
import com.quavanor.bean.Kf_Map_Coordinate;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.HttpRequestHelper;
import com.quavanor.view.ActionBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Gd_Map_Activity extends Activity implements AMap.OnMapLoadedListener, AMap.OnMarkerClickListener {
	MapView mapView;
	AMap map;
	/**
	 * Brand id for the non-cinema path; defaults to 1 when the extra is absent.
	 */
	private int bid;
	private Film_Cinema_changci.Plans_item.Cinema cinema;
	private int type;
	private View progressBar;
	Kf_Map_Coordinate coordinate;
	/**
	 * Set only on the type 1 path; the cinema marker and the type 1 camera move both read it.
	 */
	private LatLng position;
	/**
	 * onMapLoaded reads this for any type other than 1, so it must be non-null by then.
	 */
	List<LatLng> points;
	TextView refreshButton;
	private ActionBar actionBar;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gd_map);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must receive the activity's saved state here, and also its resume, pause,
		// destroy and save calls below.
		mapView.onCreate(savedInstanceState);
		initData();
	}

	private void initData() {
		// Runs at creation and again on each tap of the retry button.
		ActivityStack.getInstance().addActivity(this);
		initActionBar();
		refreshButton = (TextView) findViewById(R.id.gd_map_button_shuaxin);
		progressBar = findViewById(R.id.list_pb);
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 1);
		// With no network the retry view is shown with its text replaced, and no request is made.
		if (AppUtils.getInstance().isNetworkUnavailable(this)) {
			AppUtils.getInstance().showToast(this, getResources().getText(R.string.wangluo).toString());
			setViewState(3);
			refreshButton.setText("网络不给力，请稍后重试~！");
		} else {
			if (1 == type) {
				cinema = (Film_Cinema_changci.Plans_item.Cinema) intent.getSerializableExtra("cinema");
				// Coordinates arrive as strings; Double.parseDouble throws NumberFormatException
				// on a non-numeric value.
				double latitude = Double.parseDouble(cinema.getLatitude());
				double longitude = Double.parseDouble(cinema.getLongitude());
				position = new LatLng(latitude, longitude);
				showMap();
			} else {
				bid = intent.getIntExtra("bid", 1);
				loadBrandData();
			}
		}
	}

	/**
	 * Adds a marker at any given position with the same style as the cinema marker: hue 240
	 * default icon, centred anchor, perspective and draggable.
	 */
	final void addMarker(LatLng position, String title, String snippet) {
		ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
		icons.add(BitmapDescriptorFactory.defaultMarker(240));
		// Anchor 0.5, 0.5 centres the icon on the coordinate instead of placing its bottom at it.
		map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(position).title(title).snippet(snippet)
				.icons(icons).perspective(true).draggable(true));
	}

	/**
	 * //初始化actionBar
	 */
	private void initActionBar() {
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitleText(R.string.quanbu);
		actionBar.setleftText(R.string.back);
		actionBar.setleftDrawable(R.drawable.back);
	}

	private void loadBrandData() {
		setViewState(2);
		// The request carries the brand id and the current user's city id; the view stays in
		// loading state until the callback acts.
		String url = "http://www.app.example/goods/kf_city_brand&bid=" + bid + "&cid=" + App.currentUser.getCityid();
		HttpRequestHelper.get(null, url, new MapCoordinateCallback(this));
	}

	@SuppressWarnings("deprecation")
	private void showMap() {
		setViewState(1);
		// The map is fetched once; later calls only change the view state, so the listeners and
		// cinema marker are added a single time.
		if (map == null) {
			map = mapView.getMap();
			map.setOnMapLoadedListener(this);
			map.setOnMarkerClickListener(this);
			// addCinemaMarker needs cinema and position, which only the type 1 path sets.
			addCinemaMarker();
		}
	}

	private void addCinemaMarker() {
		ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
		icons.add(BitmapDescriptorFactory.defaultMarker(240));
		map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(position).title(cinema.getCinemaName())
				.snippet(cinema.getCinemaAddress()).icons(icons).perspective(true).draggable(true));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onMapLoaded() {
		if (1 != type) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			// Builds bounds covering every point, then fits the camera with 17 pixels of padding;
			// two distant points end up both on screen with that margin.
			for (int i = 0; i < points.size(); i++) {
				builder.include(points.get(i));
			}
			map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 17));
		} else {
			// Type 1 centres on the cinema at zoom 17 with no tilt or bearing.
			map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(position, 17, 0, 0)));
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Toggles the tapped marker's info window; returning true marks the click as handled.
		if (marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		} else {
			marker.showInfoWindow();
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			ActivityStack.getInstance().removeActivity(this);
			break;
		case R.id.gd_map_button_shuaxin:
			initData();
			break;
		}
	}

	/**
	 * State 1 shows the map, 2 the progress bar and 3 the retry button; any other value changes
	 * nothing. The parameter shadows the type field, which stays unchanged.
	 */
	public void setViewState(int type) {
		switch (type) {
		case 1:
			mapView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			refreshButton.setVisibility(View.GONE);

			break;
		case 2:
			mapView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			refreshButton.setVisibility(View.GONE);
			break;
		case 3:
			mapView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			refreshButton.setVisibility(View.VISIBLE);
			break;
		}
	}
}
