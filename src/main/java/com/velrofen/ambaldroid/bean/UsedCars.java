/*
 * Holds one used-car listing as an int id and eleven strings covering model, variant, fuel, year,
 * two values, distance, transmission, colour, gallery and brand, each with a getter and setter
 * that store it unchanged.
 */
package com.velrofen.ambaldroid.bean;

/**
 * A used car on sale.
 */
public class UsedCars {
	private int id;
	/**
	 * model_id and variant_id are strings, while id is an int.
	 */
	private String model_id;
	private String variant_id;
	private String fuel;
	private String year;
	/**
	 * true_value and price are separate strings; no number is parsed or compared here, so their
	 * format and units are whatever the setter received.
	 */
	private String true_value;
	private String price;
	private String kms_done;
	private String transmission;
	private String color;
	/**
	 * gallery is a single string, not a list, so any split into several images happens outside
	 * this class.
	 */
	private String gallery;
	private String brand;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getModel_id() {
		return model_id;
	}

	public void setModel_id(String model_id) {
		this.model_id = model_id;
	}

	public String getVariant_id() {
		return variant_id;
	}

	public void setVariant_id(String variant_id) {
		this.variant_id = variant_id;
	}

	public String getFuel() {
		return fuel;
	}

	public void setFuel(String fuel) {
		this.fuel = fuel;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getTrue_value() {
		return true_value;
	}

	public void setTrue_value(String true_value) {
		this.true_value = true_value;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getKms_done() {
		return kms_done;
	}

	public void setKms_done(String kms_done) {
		this.kms_done = kms_done;
	}

	public String getTransmission() {
		return transmission;
	}

	public void setTransmission(String transmission) {
		this.transmission = transmission;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getGallery() {
		return gallery;
	}

	public void setGallery(String gallery) {
		this.gallery = gallery;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}
}
