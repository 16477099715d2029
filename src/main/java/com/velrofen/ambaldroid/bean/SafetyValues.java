/*
 * Holds an active flag and a label value as strings. The accessors are named Labelvalue with a
 * lowercase v while the field is labelValue.
 */
package com.velrofen.ambaldroid.bean;

public class SafetyValues {

	private String active,labelValue;

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getLabelvalue() {
		return labelValue;
	}

	public void setLabelvalue(String labelValue) {
		this.labelValue = labelValue;
	}

	
}
