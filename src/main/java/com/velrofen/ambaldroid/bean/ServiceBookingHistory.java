/*
 * Every setter stores its argument as given, with no checks or conversion, and every field starts
 * null. Values such as dates, kilometres and amounts stay as text, so any parsing is up to the
 * caller.
 */
package com.velrofen.ambaldroid.bean;

import java.io.Serializable;

/**
 * Serializable service booking record. Most fields have only setters, so only job card, amount,
 * status, reg no, showroom, service date and model name can be read back.
 */
public class ServiceBookingHistory implements Serializable {
	/**
	 * All twenty fields are Strings, so Java serialization writes them as they are.
	 */
	private String serviceDate, modelId, modelName, carId, firstName, 
	lastName, address1, address2, city,showroom, email, regno, 
	jobCard, chassisNo, amount,tos, kms, pickup, pdf, status;

	/**
	 * Status is one of the fields with both a setter and a getter.
	 */
	public void setStatus(String status)
	{
		this.status = status;
	}

	public void setPickup(String pickup) {
		this.pickup = pickup;
	}

	public void setRegno(String regno) {
		this.regno = regno;
	}

	public void setCarId(String carId) 
	{
		this.carId = carId;
	}

	/**
	 * The service date is kept as raw text; nothing here checks its format.
	 */
	public void setServiceDate(String serviceDate) 
	{
		this.serviceDate = serviceDate;

	}

	/**
	 * Stores the kms value; this class has no getter for it.
	 */
	public void setkms(String kms) {
		this.kms = kms;
	}

	public void setTos(String tos) {
		this.tos = tos;
	}
	

    /**
     * modelId is separate from modelName; only modelName can be read back.
     */
    public void setModelId(String modelId)
	{

		this.modelId = modelId;
	}

	public void setShowroom(String showroom) 
	{
		this.showroom = showroom;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * jobCard can be read back through getJobCard.
	 */
	public void setJobCard(String jobCard) {
		this.jobCard = jobCard;
	}
	
	public void setChassisNo(String chassisNo) {
		this.chassisNo = chassisNo; 
	}
	
	/**
	 * The amount is stored as text, and getAmount returns it unchanged.
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}
	
	/**
	 * The pdf value can only be written; no getter exists here.
	 */
	public void setPdf(String pdf)
	{
		this.pdf = pdf;
	}
	
	public String getJobCard() {
		return jobCard;
	}
	
	public String getAmount() {
		return amount;
	}

    public String getStatus()
	{
		return status;
	}
	
	public String getRegno() {
		return regno; 
	}
	public String getShowroom(){
	return showroom;}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getModelName() {
		return modelName;
	}

	public String getServiceDate() {
		return serviceDate;
	}
}
