/*
 * Serializable holder for a car's model id and name, image, brand id and name, and variant id and
 * name. Every field name ends in 2. The setters take unsuffixed parameter names but write the
 * suffixed fields. The brand pair is not in CompareNewCar. Nothing is validated, and fields stay
 * null until set.
 */
package com.velrofen.ambaldroid.bean;

import java.io.Serializable;

public class ComparedCarsdtls2 implements Serializable {
	private String modelId2;
	private String CModelName2;
	private String mbleImg2;
	/**
	 * The brand fields have both a getter and a setter, like the rest of the class.
	 */
	private String brand_id2;
	private String brand_name2;
	private String variantId2;

	private String variantName2;
	
	public String getVariantId2() {
		return variantId2;
	}

	public String getBrand_id2() {
		return brand_id2;
	}

	public void setBrand_id2(String brand_id2) {
		this.brand_id2 = brand_id2;
	}

	public String getBrand_name2() {
		return brand_name2;
	}

	public void setBrand_name2(String brand_name2) {
		this.brand_name2 = brand_name2;
	}



	public void setModelId2(String modelId) {
		this.modelId2 = modelId;
	}

	public void setCModelName2(String name) {
		this.CModelName2 = name;
	}

	public void setVariantId2(String variantId) {
		this.variantId2 = variantId;
	}
	
	public void setVariantName2(String variantName) {
		this.variantName2 = variantName;
	}

	public void setMbleImg2(String mbleImg) {
		this.mbleImg2 = mbleImg;
	}

	public String getModelId2() {
		return modelId2;
	}

	public String getCModelName2() {
		return CModelName2;
	}

	public String getMbleImg2() {
		return mbleImg2;
	}

	public String getVariantName2() {
		return variantName2;
	}
}
