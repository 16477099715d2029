/*
 * Holds a header id and name as two strings with plain accessors; both start null.
 */
package com.velrofen.ambaldroid.bean;

public class CarHeaders 
{
	private String headerId;
	private String headername;
	
	public String getHeaderId() {
		return headerId;
	}
	public void setHeaderId(String headerId) {
		this.headerId = headerId;
	}
	public String getHeadername() {
		return headername;
	}
	public void setHeadername(String headername) {
		this.headername = headername;
	}
}
