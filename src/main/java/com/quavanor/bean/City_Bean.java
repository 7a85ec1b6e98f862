/*
 * Pairs an action string with a list of City entries, each holding the id, names, coordinates as
 * strings and two integer counters of one city. toString prints every city to standard output on
 * its own line before returning the summary.
 */
package com.quavanor.bean;

import java.util.List;

public class City_Bean {

	private String action;
	private List<City> cities;

	public String getAction() {
		return action;
	}

	public List<City> getCities() {
		return cities;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setCities(List<City> cities) {
		this.cities = cities;
	}

	@Override
	public String toString() {
		// Reads cities.size() without a null check, so calling toString before setCities, or after
		// setting null, throws NullPointerException.
		for (int i = 0; i < cities.size(); i++) {
			System.out.println(cities.get(i).toString());
		}
		// The list is concatenated through its own toString, so each city also appears inside the
		// returned text after being printed above.
		return "City_Bean [action=" + action + ", cities=" + cities + "]";
	}

	/**
	 * Static nested, so a City can be built without any City_Bean instance.
	 */
	public static class City {
		private int cityHot;
		private int cityId;
		private String cityName;
		private String cityPinYin;
		private String latitude;
		private String longitude;
		private int allCinemaCnt;

		public City() {

		}

		/**
		 * Sets only id and names; cityHot and allCinemaCnt stay 0 and latitude and longitude stay
		 * null.
		 */
		public City(int cityId, String cityName, String cityPinYin) {
			this.cityId = cityId;
			this.cityName = cityName;
			this.cityPinYin = cityPinYin;
		}

		public int getAllCinemaCnt() {
			return allCinemaCnt;
		}

		public int getCityHot() {
			return cityHot;
		}

		public int getCityId() {
			return cityId;
		}

		public String getCityName() {
			return cityName;
		}

		public String getCityPinYin() {
			return cityPinYin;
		}

		public String getLatitude() {
			return latitude;
		}

		public String getLongitude() {
			return longitude;
		}

		public void setAllCinemaCnt(int allCinemaCnt) {
			this.allCinemaCnt = allCinemaCnt;
		}

		public void setCityHot(int cityHot) {
			this.cityHot = cityHot;
		}

		public void setCityId(int cityId) {
			this.cityId = cityId;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public void setCityPinYin(String cityPinYin) {
			this.cityPinYin = cityPinYin;
		}

		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}

		@Override
		public String toString() {
			return "City_Bean [cityHot=" + cityHot + ", cityId=" + cityId
					+ ", cityName=" + cityName + ", cityPinYin=" + cityPinYin
					+ ", latitude=" + latitude + ", longitude=" + longitude
					+ ", allCinemaCnt=" + allCinemaCnt + "]";
		}

	}
}
