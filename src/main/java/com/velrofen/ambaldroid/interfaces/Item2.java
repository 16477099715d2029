package com.velrofen.ambaldroid.interfaces;

/**
 * A row of the second sectioned list: a section header or an entry.
 */
public interface Item2 {
	/**
	 * This is separate from Item, so a row type implements the one for the list it belongs to.
	 */
	boolean isSection();
}
