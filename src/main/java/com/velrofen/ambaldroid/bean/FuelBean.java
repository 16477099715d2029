/*
 * Stores an int id, a name, boxed Double coordinates and a list of strings, with setters that keep
 * the references as passed.
 */
package com.velrofen.ambaldroid.bean;

import java.util.List;

/**
 * Generic id/name holder for spinners; also a map point (lat/log) and the unread-alert count (id).
 */
public class FuelBean {
	private int id;
	private String name;
	/**
	 * lat and log are Double, not double, so they read null until set, and unboxing an unset one
	 * throws a NullPointerException.
	 */
	private Double lat;
	private Double log;
	private List<String> fetures;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLog() {
		return log;
	}

	public void setLog(Double log) {
		this.log = log;
	}

	public List<String> getFetures() {
		return fetures;
	}

	public void setFetures(List<String> fetures) {
		this.fetures = fetures;
	}
}
