/*
 * Holds a server reply as six strings with getters and setters. Nothing is parsed or checked, so
 * callers have to compare status as text.
 */
package com.velrofen.ambaldroid.bean;

/**
 * Reply of a server call: status and errors, plus the user fields of a login.
 */
public class TestDriveBook {
	private String status;
	private String errors;
	/**
	 * userid, username, email and mobile stay null unless they are set, so a reply without user
	 * data leaves them empty.
	 */
	private String userid;
	private String username;
	private String email;
	private String mobile;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getErrors() {
		return errors;
	}

	public void setErrors(String errors) {
		this.errors = errors;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
