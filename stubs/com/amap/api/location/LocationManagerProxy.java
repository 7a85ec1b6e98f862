// Stand-in for the AMap location SDK: no locator here; each request gets one fix from the settings amap.latitude/longitude/city/district.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	/** 在主线程回调一次位置；回调前 removeUpdates 则不再回调 */
	public void requestLocationUpdates(final String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		listeners.add(listener);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listeners.remove(listener)) {
					listener.onLocationChanged(new AMapLocation(provider,
							Double.parseDouble(System.getProperty("amap.latitude", "39.908692")),
							Double.parseDouble(System.getProperty("amap.longitude", "116.397477")),
							System.getProperty("amap.city", "北京市"),
							System.getProperty("amap.district", "东城区")));
				}
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	public void destory() {
		listeners.clear();
	}
}
