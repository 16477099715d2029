/*
 * Holds one comparison row as five strings: a heading, then a value and an image for each side.
 * Getters and setters store the values unchanged.
 */
package com.velrofen.ambaldroid.bean;

/**
 * One compare row: a heading and the left and right car's value or image.
 */
public class FeaturesItemBean {
	private String heading;
	/**
	 * A side may carry text, an image or both; this class requires neither, so an unset one reads
	 * null.
	 */
	private String leftData;
	private String rightData;
	private String leftimage;
	private String rightimage;

	public String getHeading() {
		return heading;
	}

	public void setHeading(String heading) {
		this.heading = heading;
	}

	public String getLeftData() {
		return leftData;
	}

	public void setLeftData(String leftData) {
		this.leftData = leftData;
	}

	public String getRightData() {
		return rightData;
	}

	public void setRightData(String rightData) {
		this.rightData = rightData;
	}

	public String getLeftimage() {
		return leftimage;
	}

	public void setLeftimage(String leftimage) {
		this.leftimage = leftimage;
	}

	public String getRightimage() {
		return rightimage;
	}

	public void setRightimage(String rightimage) {
		this.rightimage = rightimage;
	}
}
