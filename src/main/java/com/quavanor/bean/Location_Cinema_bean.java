/*
 * Holds one cinema's address string with its latitude and longitude as doubles.
 */
package com.quavanor.bean;

public class Location_Cinema_bean {
	private String cinemaAddress;
	/**
	 * Unset coordinates stay 0.0, so a location never filled in reads as 0.0, 0.0 rather than
	 * null.
	 */
	private double latitude;
	private double longitude;
	
	public String getCinemaAddress() {
		return cinemaAddress;
	}
	public double getLatitude() {
		return latitude;
	}
	
	public double getLongitude() {
		return longitude;
	}
	public void setCinemaAddress(String cinemaAddress) {
		this.cinemaAddress = cinemaAddress;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	@Override
	public String toString() {
		return "Location_Cinema_bean [cinemaAddress=" + cinemaAddress
				+ ", latitude=" + latitude + ", longitude=" + longitude + "]";
	}
}
