/*
 * Wraps a list of NewCarSync entries; it is null until setList_newCars is called.
 */
package com.velrofen.ambaldroid.bean;

import java.util.ArrayList;

public class NewCarsFeedDetails {
    ArrayList<NewCarSync> list_newCars;

    public ArrayList<NewCarSync> getList_newCars() {
        return list_newCars;
    }

    public void setList_newCars(ArrayList<NewCarSync>  list_newCars) {
        this.list_newCars = list_newCars;
    }
}
