// Stand-in for the AMap map SDK: the map of a MapView, keeping its markers and camera (no tiles are drawn).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

	private static final float MIN_ZOOM = 3;
	private static final float MAX_ZOOM = 19;

	private final MapView view;
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition camera;
	private OnMapLoadedListener mapLoadedListener;
	private OnMarkerClickListener markerClickListener;

	AMap(MapView view) {
		this.view = view;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		mapLoadedListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	/** 框选时取框的中心，缩放级别取刚好放下整个框（墨卡托投影，256 像素一块瓦片） */
	public void moveCamera(CameraUpdate update) {
		if (update.position != null) {
			camera = update.position;
			return;
		}
		LatLngBounds b = update.bounds;
		double width = Math.max(1, view.getWidth() - 2 * update.padding);
		double height = Math.max(1, view.getHeight() - 2 * update.padding);
		double south = mercatorY(b.southwest.latitude);
		double north = mercatorY(b.northeast.latitude);
		double spanX = (b.northeast.longitude - b.southwest.longitude) / 360;
		double spanY = (north - south) / (2 * Math.PI);
		double zoom = MAX_ZOOM;
		if (spanX > 0) {
			zoom = Math.min(zoom, log2(width / (256 * spanX)));
		}
		if (spanY > 0) {
			zoom = Math.min(zoom, log2(height / (256 * spanY)));
		}
		double centerY = (south + north) / 2;
		LatLng center = new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(centerY)) - Math.PI / 2),
				(b.southwest.longitude + b.northeast.longitude) / 2);
		camera = new CameraPosition(center, (float) Math.max(MIN_ZOOM, zoom), 0, 0);
	}

	private static double mercatorY(double latitude) {
		double rad = Math.toRadians(latitude);
		return Math.log(Math.tan(Math.PI / 4 + rad / 2));
	}

	private static double log2(double value) {
		return Math.log(value) / Math.log(2);
	}

	/** 地图视图第一次布局后由 MapView 调用 */
	void loaded() {
		if (mapLoadedListener != null) {
			mapLoadedListener.onMapLoaded();
		}
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}
}
