/*
 * Holds a label and an int minimum and maximum. Nothing checks that the minimum is not above the
 * maximum, and pricename can be set but not read back here.
 */
package com.velrofen.ambaldroid.bean;

/**
 * A price (or kilometre) range of a filter.
 */
public class Price_filter_bean {
	private String pricename;
	private int price_min;
	private int price_max;

	public void setPricename(String pricename) {
		this.pricename = pricename;
	}

	public int getPrice_min() {
		return price_min;
	}

	public void setPrice_min(int price_min) {
		this.price_min = price_min;
	}

	public int getPrice_max() {
		return price_max;
	}

	public void setPrice_max(int price_max) {
		this.price_max = price_max;
	}
}
