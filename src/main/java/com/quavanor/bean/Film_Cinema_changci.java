package com.quavanor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 影院场次
 */
public class Film_Cinema_changci {
	private List<Plans_item> plans;

	public List<Plans_item> getPlans() {
		return plans;
	}

	/**
	 * Serializable so a chosen session can travel in an Intent. Cinema must be Serializable too,
	 * or serializing a plan throws NotSerializableException.
	 */
	public static class Plans_item implements Serializable {
		private Cinema cinema;
		/**
		 * planId is an int, while the other plan fields are strings.
		 */
		private int planId;
		private String featureTime;
		private String hallName;
		private String language;
		private String price;
		private String screenType;

		public Cinema getCinema() {
			return cinema;
		}
		public int getPlanId() {
			return planId;
		}
		public String getFeatureTime() {
			return featureTime;
		}
		public String getHallName() {
			return hallName;
		}
		public String getLanguage() {
			return language;
		}
		public String getPrice() {
			return price;
		}
		public String getScreenType() {
			return screenType;
		}

		public static class Cinema implements Serializable {
			private String cinemaAddress;
			private String cinemaName;
			/**
			 * Coordinates are strings and must be parsed before any numeric use.
			 */
			private String latitude;
			private String longitude;

			public String getCinemaAddress() {
				return cinemaAddress;
			}
			public String getCinemaName() {
				return cinemaName;
			}
			public String getLatitude() {
				return latitude;
			}
			public String getLongitude() {
				return longitude;
			}
			/**
			 * These setters let a caller fill in the address and coordinates after parsing.
			 */
			public void setCinemaAddress(String cinemaAddress) {
				this.cinemaAddress = cinemaAddress;
			}
			public void setLatitude(String latitude) {
				this.latitude = latitude;
			}
			public void setLongitude(String longitude) {
				this.longitude = longitude;
			}
		}
	}
}
