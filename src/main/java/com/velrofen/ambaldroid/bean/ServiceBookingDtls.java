/*
 * Collects the booking form's fields as strings. It is Serializable and is one of the beans
 * AdapterInterface passes to a screen.
 */
package com.velrofen.ambaldroid.bean;

import java.io.Serializable;

/**
 * A service booking before it is sent.
 */
public class ServiceBookingDtls implements Serializable {
	/**
	 * name, phn_no, mail, variant and city have setters only, so through this class only model,
	 * date, branch, location and remarks can be read back.
	 */
	private String name;
	private String phn_no;
	private String mail;
	private String model;
	private String variant;
	/**
	 * date is stored as text, and no format is checked here.
	 */
	private String date;
	private String city;
	private String branch;
	private String location;
	private String remarks;

	public void setName(String name) {
		this.name = name;
	}

	public void setPhn_no(String phn_no) {
		this.phn_no = phn_no;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setVariant(String variant) {
		this.variant = variant;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}
