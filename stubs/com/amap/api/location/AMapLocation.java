// Stand-in for the AMap location SDK: a position with the city and district it lies in.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private final String city;
	private final String district;

	AMapLocation(String provider, double latitude, double longitude, String city, String district) {
		super(provider);
		setLatitude(latitude);
		setLongitude(longitude);
		this.city = city;
		this.district = district;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
