/*
 * Holds one row of specification data in plain fields. Each getter and setter stores and returns
 * its value unchanged, with no checks. Unset ints read 0 and unset strings read null.
 */
package com.velrofen.ambaldroid.bean;

/**
 * A specification label with its value and images, from the local database.
 */
public class CompareCarFeturesBean {
	private int id;
	private String name;
	private String value;
	private String blueimage;
	private String greyimage;
	/**
	 * Kept as an int, as in FeaturesBean, not a boolean, so any number the source gives is passed
	 * through untouched.
	 */
	private int available;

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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getBlueimage() {
		return blueimage;
	}

	public void setBlueimage(String blueimage) {
		this.blueimage = blueimage;
	}

	public String getGreyimage() {
		return greyimage;
	}

	public void setGreyimage(String greyimage) {
		this.greyimage = greyimage;
	}

	public int getAvailable() {
		return available;
	}

	public void setAvailable(int available) {
		this.available = available;
	}
}
