/*
 * Holds one specification row: a public name and value, yes and no image strings, and an int
 * available field. Because every field is public, the accessors and direct field access reach the
 * same data. available reads 0 until set.
 */
package com.velrofen.ambaldroid.bean;

public class SpecItem {
	
	public String name;
	public String value;
	public String yes_img;
	public String no_img;
	
	public String getYes_img() {
		return yes_img;
	}
	public void setYes_img(String yes_img) {
		this.yes_img = yes_img;
	}
	public String getNo_img() {
		return no_img;
	}
	public void setNo_img(String no_img) {
		this.no_img = no_img;
	}
	/**
	 * available is an int and is stored as given, with no range check.
	 */
	public int available;
	public int getAvailable() {
		return available;
	}
	public void setAvailable(int available) {
		this.available = available;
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
	
	

}
