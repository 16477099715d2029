/*
 * Plain holder of a filter feature with its name, two image strings, a boolean flag and an int
 * counter, each with a getter and setter and no logic of its own.
 */
package com.velrofen.ambaldroid.bean;

/**
 * A selectable feature of the new-car filter; count1 counts taps (odd = selected).
 */
public class FeatuesBean {
	private int id;
	private String name;
	private String grey_img;
	private String red_img;
	private boolean flag;
	/**
	 * Nothing here changes the counter; callers read it and write the new value back through
	 * setCount1.
	 */
	private int count1;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGrey_img() {
		return grey_img;
	}

	public void setGrey_img(String grey_img) {
		this.grey_img = grey_img;
	}

	public String getRed_img() {
		return red_img;
	}

	public void setRed_img(String red_img) {
		this.red_img = red_img;
	}

	public boolean getFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public int getCount1() {
		return count1;
	}

	public void setCount1(int count1) {
		this.count1 = count1;
	}
}
