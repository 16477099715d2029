/*
 * Two string fields, status and errors, each with a getter and setter; neither is parsed or
 * checked here.
 */
package com.velrofen.ambaldroid.bean;

/**
 * Reply of the forgot-password call.
 */
public class ForgotPassWord {
	private String status;
	private String errors;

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
}
