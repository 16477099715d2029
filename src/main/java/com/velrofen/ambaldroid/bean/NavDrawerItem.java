package com.velrofen.ambaldroid.bean;

/**
 * A drawer tile: title, icon and whether it may show the unread-alert count.
 */
public class NavDrawerItem {
	private String title;
	private int icon;
	/**
	 * The constructor is the only place these fields are set, so an item is fixed once built.
	 */
	private boolean counterVisible;

	public NavDrawerItem(String title, int icon, boolean counterVisible) {
		this.title = title;
		this.icon = icon;
		this.counterVisible = counterVisible;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	public boolean isCounterVisible() {
		return counterVisible;
	}
}
