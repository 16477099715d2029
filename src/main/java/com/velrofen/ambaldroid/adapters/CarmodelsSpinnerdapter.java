/*
 * Spinner adapter over a list of NewCars. The closed spinner and its dropdown both show each car's
 * model name, drawn the same way, and the first entry's text uses the home_folder color. getItem
 * returns a model id instead of the displayed name, so a selection can be read as an id directly.
 */
package com.velrofen.ambaldroid.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.bean.NewCars;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class CarmodelsSpinnerdapter extends ArrayAdapter<String> {
    public Resources res;
    NewCars carModel = null;
    LayoutInflater inflater;
    private Activity activity;
    /**
     * A raw list: every element must be a NewCars, because getItem and getCustomView cast to it.
     */
    private ArrayList data = null;

    public CarmodelsSpinnerdapter(Activity activitySpinner, int textViewResourceId,
                                  ArrayList objects) {
        super(activitySpinner, textViewResourceId, objects);
        activity = activitySpinner;
        data = objects;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public int getPosition(String item) {
        return super.getPosition(item);
    }

    // Returns the model id of the row at this position
    @Override
    public String getItem(int position) {
        // Like getCustomView, this throws ClassCastException if an element is not a NewCars.
        return ((NewCars) data.get(position)).getModelId();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * A fresh row is inflated on every call and convertView is ignored. As a result, the color set
     * for position 0 can never carry over into another row.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View row = inflater.inflate(R.layout.snippet_spinner_list_row, parent,
                false);
        // carModel is a shared field that is overwritten on each call, so it holds only the last
        // row drawn.
        carModel = null;
        carModel = (NewCars) data.get(position);
        TextView label = (TextView) row
                .findViewById(R.id.text_name);
        label.setText(carModel.getCmodelName());
        if (position == 0) {
            label.setTextColor(activity.getResources().getColor(R.color.home_folder));
        }
        return row;
    }

}
