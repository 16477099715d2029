/*
 * Carries the brand, model and variant chosen for one side of a comparison as strings with getters
 * and setters. It is Serializable and is the first of the two beans that AdapterInterface's
 * three-argument setadaptertitle takes, alongside ComparedCarsdtls2.
 */
package com.velrofen.ambaldroid.bean;

import java.io.Serializable;

/**
 * The first car of a comparison.
 */
public class CompareCarsDtls implements Serializable {
	/**
	 * brand_id has a setter but no getter, so it can be written but not read back through this
	 * class.
	 */
	private String brand_id;
	private String brand_name;
	private String CModelName;
	private String mbleImg;
	private String modelId;
	private String variantId;
	private String variantName;

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getCModelName() {
		return CModelName;
	}

	public void setCModelName(String CModelName) {
		this.CModelName = CModelName;
	}

	public String getMbleImg() {
		return mbleImg;
	}

	public void setMbleImg(String mbleImg) {
		this.mbleImg = mbleImg;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public String getVariantId() {
		return variantId;
	}

	public void setVariantId(String variantId) {
		this.variantId = variantId;
	}

	public String getVariantName() {
		return variantName;
	}

	public void setVariantName(String variantName) {
		this.variantName = variantName;
	}
}
