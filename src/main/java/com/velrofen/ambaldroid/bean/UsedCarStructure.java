/*
 * Holds a list of UsedCars entries behind a getter and setter, storing the given reference as is.
 */
package com.velrofen.ambaldroid.bean;

import java.util.ArrayList;

public class UsedCarStructure {
	
	private ArrayList<UsedCars> usedcar;

	public ArrayList<UsedCars> getUsedcar() {
		return usedcar;
	}

	public void setUsedcar(ArrayList<UsedCars> usedcar) {
		this.usedcar = usedcar;
	}

}
