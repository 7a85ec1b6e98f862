/*
 * Wraps an action string, an integer status and a list of Cinemas, each describing one cinema by
 * id, name, address, city and district, coordinates as strings, several integer attributes and a
 * double named juli. Cinemas is an inner class, not static, so every Cinemas object is tied to an
 * enclosing Film_Cinema_Bean. toString prints each cinema to standard output before returning its
 * own summary.
 */
package com.quavanor.bean;

import java.util.List;

public class Film_Cinema_Bean {
	private String action;
	/**
	 * An int, so it reads 0 until setStatus runs.
	 */
	private int status;
	private List<Cinemas> cinemas;

	public String getAction() {
		return action;
	}

	public List<Cinemas> getCinemas() {
		return cinemas;
	}

	public int getStatus() {
		return status;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setCinemas(List<Cinemas> cinemas) {
		this.cinemas = cinemas;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		// No null check on cinemas: toString before setCinemas throws NullPointerException, and an
		// empty list prints nothing.
		for (int i = 0; i < cinemas.size(); i++) {
			System.out.println(cinemas.get(i).toString());
		}
		// The list appears again inside the returned text through its own toString, so each cinema
		// shows up both in the output above and here.
		return "Film_Cinema_Bean [action=" + action + ", cinemas=" + cinemas
				+ ", status=" + status + "]";
	}

	/**
	 * Being non-static, new instances need an outer object, written as outer.new Cinemas(), and
	 * each one holds a reference to it.
	 */
	public class Cinemas {

		private String cinemaAddress;
		/**
		 * Integer ids default to 0 when absent, so 0 cannot be told apart from a missing id.
		 */
		private int cinemaId;
		private String cinemaName;
		private int cityId;
		private String cityName;
		private int districtId;
		private String districtName;
		private int hot;
		private String latitude;
		private String longitude;
		private int machineType;
		private int platform;
		private int ticketType;
		private int validPlanCount;
		/**
		 * The only double field; it defaults to 0.0 when never set.
		 */
		private double juli;

		public String getCinemaAddress() {
			return cinemaAddress;
		}

		public int getCinemaId() {
			return cinemaId;
		}

		public String getCinemaName() {
			return cinemaName;
		}

		public int getCityId() {
			return cityId;
		}

		public String getCityName() {
			return cityName;
		}

		public int getDistrictId() {
			return districtId;
		}

		public String getDistrictName() {
			return districtName;
		}

		public int getHot() {
			return hot;
		}

		public double getJuli() {
			return juli;
		}

		public String getLatitude() {
			return latitude;
		}

		public String getLongitude() {
			return longitude;
		}

		public int getMachineType() {
			return machineType;
		}

		public int getPlatform() {
			return platform;
		}

		public int getTicketType() {
			return ticketType;
		}

		public int getValidPlanCount() {
			return validPlanCount;
		}

		public void setCinemaAddress(String cinemaAddress) {
			this.cinemaAddress = cinemaAddress;
		}

		public void setCinemaId(int cinemaId) {
			this.cinemaId = cinemaId;
		}

		public void setCinemaName(String cinemaName) {
			this.cinemaName = cinemaName;
		}

		public void setCityId(int cityId) {
			this.cityId = cityId;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public void setDistrictId(int districtId) {
			this.districtId = districtId;
		}

		public void setDistrictName(String districtName) {
			this.districtName = districtName;
		}

		public void setHot(int hot) {
			this.hot = hot;
		}

		public void setJuli(double juli) {
			this.juli = juli;
		}

		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}

		public void setMachineType(int machineType) {
			this.machineType = machineType;
		}

		public void setPlatform(int platform) {
			this.platform = platform;
		}

		public void setTicketType(int ticketType) {
			this.ticketType = ticketType;
		}

		public void setValidPlanCount(int validPlanCount) {
			this.validPlanCount = validPlanCount;
		}

		@Override
		public String toString() {
			// juli is left out of this text, so two cinemas differing only in juli print the same.
			return "Cinemas [cinemaAddress=" + cinemaAddress + ", cinemaId="
					+ cinemaId + ", cinemaName=" + cinemaName + ", cityId="
					+ cityId + ", cityName=" + cityName + ", districtId="
					+ districtId + ", districtName=" + districtName + ", hot="
					+ hot + ", latitude=" + latitude + ", longitude="
					+ longitude + ", machineType=" + machineType
					+ ", platform=" + platform + ", ticketType=" + ticketType
					+ ", validPlanCount=" + validPlanCount + "]";
		}

	}

}
