/*
 * Collects the sender's name, mail, mobile and message, plus the id of the car asked about, as
 * strings with a getter and setter each, and nothing is checked here. It is one of the beans
 * AdapterInterface hands to a screen.
 */
package com.velrofen.ambaldroid.bean;

/**
 * An enquiry about a new or used car.
 */
public class EnquiryBean {
	private String name;
	private String mail;
	private String mobile;
	private String enq_message;
	/**
	 * The new-car and used-car ids are separate fields, and this class does not require that
	 * exactly one of them is set.
	 */
	private String newcar_model_id;
	private String usedcar_id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEnq_message() {
		return enq_message;
	}

	public void setEnq_message(String enq_message) {
		this.enq_message = enq_message;
	}

	public String getNewcar_model_id() {
		return newcar_model_id;
	}

	public void setNewcar_model_id(String newcar_model_id) {
		this.newcar_model_id = newcar_model_id;
	}

	public String getUsedcar_id() {
		return usedcar_id;
	}

	public void setUsedcar_id(String usedcar_id) {
		this.usedcar_id = usedcar_id;
	}
}
