/*
 * Holds one int position, 0 until set.
 */
package com.velrofen.ambaldroid.bean;

public class HomeBannerImageBean
{
	int position;
	
	public int getPosition()
	{
		return position;
	}

	public void setPosition(int position) 
	{
		this.position = position;
	}
	
	
}
