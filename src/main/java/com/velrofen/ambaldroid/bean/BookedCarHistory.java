/*
 * Plain holder for a booking's model, amount and status, all kept as strings; the setters store
 * values unchecked.
 */
package com.velrofen.ambaldroid.bean;

/**
 * One booked car of the user.
 */
public class BookedCarHistory {
	private String model;
	private String amount;
	private String status;

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
