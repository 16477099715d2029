/*
 * Holds one day's date, highest and lowest temperatures and image address, all as strings with
 * getters and setters. CommonForAllClasses.list_wether keeps a list of these.
 */
package com.velrofen.ambaldroid.bean;

/**
 * One day of the weather forecast.
 */
public class Weather {
	private String date;
	private String maxTemp;
	private String mintemp;
	private String imageurl;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMaxTemp() {
		return maxTemp;
	}

	public void setMaxTemp(String maxTemp) {
		this.maxTemp = maxTemp;
	}

	public String getMintemp() {
		return mintemp;
	}

	public void setMintemp(String mintemp) {
		this.mintemp = mintemp;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
}
