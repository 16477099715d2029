/*
 * List entry implementing Item that holds a variant, two offer strings and an on-road price, all
 * public, so callers can use the fields or the accessors. isSection returns false, marking it as
 * an entry and not a section header.
 */
package com.velrofen.ambaldroid.bean;

import com.velrofen.ambaldroid.interfaces.Item;

public class EntryItem implements Item{

	
	public String variant, eoffer,coffer,onROadPrice;
	
	/**
	 * eoffervalue2 is private and reached only through its accessor pair.
	 */
	private String eoffervalue2;
	
	/**
	 * saftyvalue has a setter but no getter in this class.
	 */
	private String saftyvalue;
	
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

	public void setEoffervalue2(String eoffervalue2) {
		this.eoffervalue2 = eoffervalue2;
	}
	
	public String getEoffervalue2() {
		return eoffervalue2;
	}
	
	public void setSaftyvalue(String saftyvalue) {
        this.saftyvalue=saftyvalue;
    }

	/**
	 * Fixed false: an EntryItem is never a section.
	 */
	@Override
	public boolean isSection() {
		return false;
	}

}
