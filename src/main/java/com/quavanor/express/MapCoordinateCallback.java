package com.quavanor.express;

import com.amap.api.maps.model.LatLng;
import com.quavanor.callbacks.HttpCallback;
import com.quavanor.bean.Kf_Map_Coordinate;
import com.quavanor.util.AppUtils;
import com.quavanor.util.JsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;

/**
 * Loads store coordinates and puts one marker per entry on the map.
 */
class MapCoordinateCallback extends HttpCallback<String> {

	MapCoordinateCallback(Gd_Map_Activity activity) {
		super();
		this.activity = activity;
	}

	final Gd_Map_Activity activity;

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		super.onFailure(arg0, arg1);
		activity.setViewState(3);
		AppUtils.getInstance().showToast(activity, activity.getResources().getText(R.string.error).toString());
		activity.refreshButton.setText("网络不给力，请稍后重试~！");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		super.onSuccess(responseInfo);
		activity.coordinate = JsonUtils.fromJson(responseInfo.result, Kf_Map_Coordinate.class);
		// A success with a null or empty info list falls through to the generic error branch.
		if (activity.coordinate != null && "200".equals(activity.coordinate.getStatus()) && activity.coordinate.getData() != null && activity.coordinate.getData().getInfo() != null
				&& activity.coordinate.getData().getInfo().size() > 0) {
			activity.setViewState(1);
			// the map and its markers are only set up once
			if (activity.map == null) {
				activity.map = activity.mapView.getMap();
				activity.map.setOnMapLoadedListener(activity);
				activity.map.setOnMarkerClickListener(activity);
				activity.points = new ArrayList<LatLng>();
				for (int i = 0; i < activity.coordinate.getData().getInfo().size(); i++) {
					// Double.parseDouble throws on a null or non-numeric coordinate, which aborts
					// the loop with markers only partly added.
					double latitude = Double.parseDouble(activity.coordinate.getData().getInfo().get(i).getLatitude());
					double longitude = Double.parseDouble(activity.coordinate.getData().getInfo().get(i).getLongitude());
					LatLng p = new LatLng(latitude, longitude);
					activity.points.add(p);
					activity.addMarker(p, activity.coordinate.getData().getInfo().get(i).getName(), activity.coordinate.getData().getInfo().get(i).getSite());
				}
			}
		} else if (activity.coordinate != null && "100".equals(activity.coordinate.getStatus())) {
			activity.setViewState(3);
			activity.refreshButton.setText(activity.coordinate.getInfo());
			AppUtils.getInstance().showToast(activity, activity.coordinate.getInfo());
		} else {
			activity.setViewState(3);
			AppUtils.getInstance().showToast(activity, activity.getResources().getText(R.string.error).toString());
			activity.refreshButton.setText("网络不给力，请稍后重试~！");
		}
	}

}
