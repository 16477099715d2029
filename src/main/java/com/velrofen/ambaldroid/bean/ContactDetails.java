/*
 * Plain holder for one contact location's fields, all kept as strings. Every field can be set, but
 * only name, address, latitude and longitude can be read back, so the rest are write-only through
 * this class.
 */
package com.velrofen.ambaldroid.bean;

/**
 * A showroom, service centre or outlet with its address and position.
 */
public class ContactDetails {
	private String id;
	private String name;
	/**
	 * active is a string, not a boolean, and is stored exactly as given.
	 */
	private String active;
	private String type;
	private String address;
	private String city;
	private String pincode;
	/**
	 * Latitude and longitude are strings, so any code that places the point on a map has to parse
	 * them to numbers first and deal with text that does not parse.
	 */
	private String latitude;
	private String longitude;
	private String image;
	private String mobile;
	private String landline;
	private String email;
	private String slug;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setPincode(String pincode) {
		this.pincode = pincode;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setLandline(String landline) {
		this.landline = landline;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setSlug(String slug) {
		this.slug = slug;
	}
}
