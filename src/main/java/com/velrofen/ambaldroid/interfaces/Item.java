package com.velrofen.ambaldroid.interfaces;

/**
 * A row of a sectioned list: a section header or an entry.
 */
public interface Item {
	/**
	 * Return true only for a header row; SectionItem is one.
	 */
	boolean isSection();
}
