package com.velrofen.ambaldroid.bean;

import com.velrofen.ambaldroid.interfaces.Item;

/**
 * Section header of a sectioned list; isSection() always returns true.
 */
public class SectionItem implements Item {
	private final String title;

	public SectionItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Returning true marks this row as a header, so a list can tell it from an entry.
	 */
	@Override
	public boolean isSection() {
		return true;
	}
}
