/*
 * Holds an int variant id, its name and its on-road price, with getters and setters. The price is
 * a string, so no arithmetic is done on it here.
 */
package com.velrofen.ambaldroid.bean;

/**
 * A variant with its on-road price.
 */
public class VariantsList {
	private int variantId;
	private String variantName;
	private String onroad;

	public int getVariantId() {
		return variantId;
	}

	public void setVariantId(int variantId) {
		this.variantId = variantId;
	}

	public String getVariantName() {
		return variantName;
	}

	public void setVariantName(String variantName) {
		this.variantName = variantName;
	}

	public String getOnroad() {
		return onroad;
	}

	public void setOnroad(String onroad) {
		this.onroad = onroad;
	}
}
