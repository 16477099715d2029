/*
 * Wraps a database Cursor. The bean neither opens nor closes it, so whoever created the cursor
 * remains responsible for closing it.
 */
package com.velrofen.ambaldroid.bean;

import android.database.Cursor;

import java.io.Serializable;

public class NewCarFilterBean implements Serializable {

    Cursor filter;

    public Cursor getFilter() {
        return filter;
    }

    public void setFilter(Cursor filter) {
        this.filter = filter;
    }


}
