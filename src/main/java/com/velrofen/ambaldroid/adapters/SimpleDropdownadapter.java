package com.velrofen.ambaldroid.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.velrofen.ambaldroid.R;

import java.util.ArrayList;

/**
 * Spinner of plain text rows; the row layout must hold a TextView with id text_name. getItem
 * returns the String, so callers may cast getSelectedItem() to String.
 */
public class SimpleDropdownadapter extends ArrayAdapter<String> {

	public SimpleDropdownadapter(Context context, int textViewResourceId,
			ArrayList<String> objects) {
		// text_name is the TextView within the row that ArrayAdapter fills with each string, so
		// the row need not be a bare TextView.
		super(context, textViewResourceId, R.id.text_name, objects);
	}

}
