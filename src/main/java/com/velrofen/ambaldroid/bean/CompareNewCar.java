/*
 * Serializable holder for one car's comparison data: model id and name, a second car id, variant
 * id and name, ex-showroom price and an image. All of them are stored as strings. Each setter
 * stores its argument as given, with no checks, and every field is null until set.
 */
package com.velrofen.ambaldroid.bean;

import java.io.Serializable;

public class CompareNewCar implements Serializable {
	private String modelId;
    private String CModelName;
	private String car2Id;
	private String variantId;
	private String variantName; 
	/**
	 * The price is kept as text; nothing here parses or validates it.
	 */
	private String exshmPrice;
	/**
	 * The image is a plain string; this class does not load it.
	 */
	private String mbleImg;

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

    public void setCModelName(String name) {
        this.CModelName = name;
    }

	public void setCar2Id(String car2Id) {
		this.car2Id = car2Id;
	}

	public void setVariantId(String variantId) {
		this.variantId = variantId;
	}

	public void setVariantName(String variantName) {
		this.variantName = variantName;
	}

	public void setExshmPrice(String exshmPrice) {
		this.exshmPrice = exshmPrice;
	}

	public void setMbleImg(String mbleImg) {
		this.mbleImg = mbleImg;
	}

	public String getModelId() {
		return modelId;
	}


    public String getCModelName() {
        return CModelName;
    }

	public String getCar2Id() {
		return car2Id;
	}

	public String getVariantId() {
		return variantId;
	}

	public String getVariantName() {
		return variantName;
	}

	public String getExshmPrice() {
		return exshmPrice;
	}

	public String getMbleImg() {
		return mbleImg;
	}
}
