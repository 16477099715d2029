package com.velrofen.ambaldroid.bean;

/**
 * A specification label: name and id.
 */
public class CarSpecificationNames {
	private String specName;
	/**
	 * The id is held as a String. There are no getters, so both values are only written here.
	 */
	private String specId;

	public void setSpecName(String specName) {
		this.specName = specName;
	}

	public void setSpecId(String specId) {
		this.specId = specId;
	}
}
