/*
 * Pairs a table name with two lists of string-to-string maps, exposed under new and update
 * accessors. Both lists and the name stay null until set, so readers must check for null. The
 * setters keep the caller's lists as given.
 */
package com.velrofen.ambaldroid.bean;

import java.util.ArrayList;
import java.util.HashMap;

public class NewCarSync {
    ArrayList<HashMap<String, String>> list_new;
    ArrayList<HashMap<String, String>> list_update;

    String table_name;

    public String getTable_name() {
        return table_name;
    }

    public void setTable_name(String table_name) {
        this.table_name = table_name;
    }

    public ArrayList<HashMap<String, String>> getList_new() {
        return list_new;
    }

    public void setList_new(ArrayList<HashMap<String, String>> list_new) {
        this.list_new = list_new;
    }

    public ArrayList<HashMap<String, String>> getList_update() {
        return list_update;
    }

    public void setList_update(ArrayList<HashMap<String, String>> list_update) {
        this.list_update = list_update;
    }
}
