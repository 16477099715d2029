/*
 * Holds one alert's id, subject, content and read status. It is Serializable, so it can be stored
 * whole in a Bundle or an Intent extra.
 */
package com.velrofen.ambaldroid.bean;

import java.io.Serializable;

/**
 * An alert from app_alerts; status 0 means unread.
 */
public class AlertDetail implements Serializable {
	private int id;
	private String subject;
	private String content;
	private int status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
