/*
 * Same shape as EntryItem but implementing Item2: a public variant, two offers and an on-road
 * price with accessors. isSection is fixed to false.
 */
package com.velrofen.ambaldroid.bean;

import com.velrofen.ambaldroid.interfaces.Item2;

public class EntryItem2 implements Item2 {

	/**
	 * Public fields, so direct writes bypass the setters.
	 */
	public String variant, eoffer,coffer,onROadPrice;

	private String eoffervalue2;

	public String getVariant() {
		return variant;
	}
	public void setVariant(String variant) {
		this.variant = variant;
	}
	public  String getEoffer() {
		return eoffer;
	}
	public void setEoffer( String eoffer) {
		this.eoffer = eoffer;
	}
	public String getCoffer() {
		return coffer;
	}
	public void setCoffer(String coffer) {
		this.coffer = coffer;
	}
	public String getOnROadPrice() {
		return onROadPrice;
	}
	public void setOnROadPrice(String onROadPrice) {
		this.onROadPrice = onROadPrice;
	}


	
	@Override
	public boolean isSection() {
		return false;
	}
}
