package com.velrofen.ambaldroid.bean;

/**
 * A dashboard tile: name and icon.
 */
public class GridViewItems {
	private String name;
	/**
	 * icon can be set but has no getter here.
	 */
	private int icon;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
}
