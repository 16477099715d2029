/*
 * Holds an int id, a name and an image string with getters and setters. It is Serializable, so an
 * instance can be put in an Android Bundle or Intent.
 */
package com.velrofen.ambaldroid.bean;

import java.io.Serializable;

/**
 * A car model: id, name and image.
 */
public class ModelBean implements Serializable {
	private int id;
	private String name;
	private String image;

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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
