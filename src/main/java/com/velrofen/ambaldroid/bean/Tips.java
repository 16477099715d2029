/*
 * Holds an int id and status, content text and a list of image strings. It is Serializable and is
 * passed to screens through AdapterInterface.
 */
package com.velrofen.ambaldroid.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A tip or news item.
 */
public class Tips implements Serializable {
	private int id;
	private String content;
	private int status;
	/**
	 * list_img has a getter but no setter, so it reads null unless it is filled outside these
	 * setters.
	 */
	private List<String> list_img;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<String> getList_img() {
		return list_img;
	}
}
