/*
 * Holds one car record as strings, from registration number to image, with a getter and setter for
 * each. It is Serializable and is one of the beans AdapterInterface passes to a screen.
 * AccountTest reads these records back from DbHandler.getMyCarList and checks getRno.
 */
package com.velrofen.ambaldroid.bean;

import java.io.Serializable;

/**
 * A car of the user, as stored in the local MyCarDetails table.
 */
public class MyCarDetails implements Serializable {
	private String id;
	private String rno;
	private String model;
	private String fuleType;
	private String year;
	private String iExpDate;
	private String engineNo;
	private String chassisNo;
	/**
	 * userid ties the car to a user; AccountTest looks a user's cars up by the id returned at
	 * registration.
	 */
	private String userid;
	/**
	 * sync is a string, not a boolean, and is stored exactly as given.
	 */
	private String sync;
	/**
	 * id and mc_id are two separate identifier strings, and nothing here links them.
	 */
	private String mc_id;
	private String image;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRno() {
		return rno;
	}

	public void setRno(String rno) {
		this.rno = rno;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getFuleType() {
		return fuleType;
	}

	public void setFuleType(String fuleType) {
		this.fuleType = fuleType;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getiExpDate() {
		return iExpDate;
	}

	public void setiExpDate(String iExpDate) {
		this.iExpDate = iExpDate;
	}

	public String getEngineNo() {
		return engineNo;
	}

	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}

	public String getChassisNo() {
		return chassisNo;
	}

	public void setChassisNo(String chassisNo) {
		this.chassisNo = chassisNo;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getSync() {
		return sync;
	}

	public void setSync(String sync) {
		this.sync = sync;
	}

	public String getMc_id() {
		return mc_id;
	}

	public void setMc_id(String mc_id) {
		this.mc_id = mc_id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
