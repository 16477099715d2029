package com.velrofen.ambaldroid.bean;

/**
 * The value of a specification label for a car.
 */
public class LabelValues {
	/**
	 * No field has a getter, so all three are write-only through this class.
	 */
	private int active;
	private String labelId;
	private String labelValue;

	public void setActive(int active) {
		this.active = active;
	}

	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}

	public void setLabelValue(String labelValue) {
		this.labelValue = labelValue;
	}
}
