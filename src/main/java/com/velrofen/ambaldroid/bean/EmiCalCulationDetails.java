/*
 * Carries the inputs of an EMI calculation: down payment and interest as doubles, and a month
 * count plus on-road and ex-showroom prices as ints. Nothing is computed or checked here. Unset
 * fields read as 0.
 */
package com.velrofen.ambaldroid.bean;

public class EmiCalCulationDetails 
{
	double downpay;
	/**
	 * The int fields hold whole values up to 2,147,483,647. A negative or zero month count is
	 * stored as given.
	 */
	int month,on_road_price,ex_show_price;
	double intrestbean;

	public int getOn_road_price() {
		return on_road_price;
	}
	public void setOn_road_price(int on_road_price) {
		this.on_road_price = on_road_price;
	}
	public int getEx_show_price() {
		return ex_show_price;
	}
	public void setEx_show_price(int ex_show_price) {
		this.ex_show_price = ex_show_price;
	}
	public double getDownpay() {
		return downpay;
	}
	public void setDownpay(double downpay) {
		this.downpay = downpay;
	}
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	public double getIntrestbean() {
		return intrestbean;
	}
	public void setIntrestbean(double intrestbean) {
		this.intrestbean = intrestbean;
	}
	
}
