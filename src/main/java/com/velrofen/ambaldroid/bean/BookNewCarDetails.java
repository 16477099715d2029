/*
 * Serializable holder for one list of raw HashMap rows, exposed through the setFindneCarDetails
 * and getFindneCarDetails pair. The list starts empty, and the setter replaces it with the
 * caller's own list.
 */
package com.velrofen.ambaldroid.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class BookNewCarDetails implements Serializable {


    ArrayList<HashMap> details_list = new ArrayList<HashMap>();

    public void setFindneCarDetails(ArrayList<HashMap> details_list) {
        this.details_list = details_list;
    }

    public ArrayList<HashMap> getFindneCarDetails() {
        return details_list;
    }


}
