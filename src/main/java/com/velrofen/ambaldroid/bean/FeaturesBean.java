package com.velrofen.ambaldroid.bean;

/**
 * A specification value of a variant, as the server sends it.
 */
public class FeaturesBean {
	/**
	 * label_id and available are plain ints, so an unset value reads as 0, not null.
	 */
	private int label_id;
	private String value;
	private int available;

	public int getLabel_id() {
		return label_id;
	}

	public void setLabel_id(int label_id) {
		this.label_id = label_id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getAvailable() {
		return available;
	}

	public void setAvailable(int available) {
		this.available = available;
	}
}
