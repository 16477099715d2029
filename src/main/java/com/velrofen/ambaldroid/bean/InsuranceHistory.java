/*
 * Serializable insurance record held as strings. Status, amount, insurance id, proposal id,
 * registration number and model can be both set and read.
 */
package com.velrofen.ambaldroid.bean;

import java.io.Serializable;

public class InsuranceHistory implements Serializable 
{
	/**
	 * modelId has no accessor here, and showroom and jobCard can only be set, so those three
	 * cannot be read back from this class.
	 */
	private String modelId, model, insuranceid, proposalid,regno,showroom, amount, jobCard;
    private String status;

    public void setStatus(String status) {
        this.status = status;
    }
    public String getStatus(){return status;}

	public void setAmount(String amount)
	{
		this.amount = amount;
	}
	
	public void setJobCard(String jobCard) {
		this.jobCard = jobCard;
	}
	public String getAmount() {
		return amount;
	}

	public void setModel(String model) {
		this.model = model;

	}



	public void setShowroom(String showroom) {
		this.showroom = showroom;
	}

	public void setProposalid(String proposalid) {
		this.proposalid = proposalid;
	}

	public void setInsuranceid(String insuranceid) {

		this.insuranceid = insuranceid;
	}

	public String getInsuranceid() {
		return insuranceid;
	}

	public String getProposalid() {
		return proposalid;
	}

	public void setRegno(String regno) {
		this.regno = regno;
	}

	public String getRegno() {
		return regno;
	}

	public String getModel(){
		return model;
	}
}
