/*
 * Holds one mileage record entirely as strings, numbers, dates and flags included, with getters
 * and setters. It is Serializable and is one of the beans AdapterInterface passes to a screen.
 */
package com.velrofen.ambaldroid.bean;

import java.io.Serializable;

/**
 * One mileage wallet entry, as stored in the local MileageDetails table.
 */
public class Mileage implements Serializable {
	private String id;
	private String date;
	private String fuel;
	private String kms;
	/**
	 * stdMileage has a setter but no getter, so unlike actualMileage it cannot be read back
	 * through this class.
	 */
	private String actualMileage;
	private String stdMileage;
	private String model;
	private String start;
	private String end;
	/**
	 * delete and sync are strings rather than booleans, so their meaning rests on the exact text
	 * written by whoever fills this bean.
	 */
	private String delete;
	private String sync;
	/**
	 * id and mi_id are two separate identifier strings, and nothing in this class keeps them in
	 * step.
	 */
	private String mi_id;
	private String userId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getFuel() {
		return fuel;
	}

	public void setFuel(String fuel) {
		this.fuel = fuel;
	}

	public String getKms() {
		return kms;
	}

	public void setKms(String kms) {
		this.kms = kms;
	}

	public String getActualMileage() {
		return actualMileage;
	}

	public void setActualMileage(String actualMileage) {
		this.actualMileage = actualMileage;
	}

	public void setStdMileage(String stdMileage) {
		this.stdMileage = stdMileage;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getDelete() {
		return delete;
	}

	public void setDelete(String delete) {
		this.delete = delete;
	}

	public String getSync() {
		return sync;
	}

	public void setSync(String sync) {
		this.sync = sync;
	}

	public String getMi_id() {
		return mi_id;
	}

	public void setMi_id(String mi_id) {
		this.mi_id = mi_id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
