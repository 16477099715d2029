package com.velrofen.ambaldroid.adapters;

import android.content.Context;

import java.util.ArrayList;

/**
 * The same text spinner as SimpleDropdownadapter, under the name some screens use.
 */
public class SmipleListAdapter extends SimpleDropdownadapter {

	public SmipleListAdapter(Context context, int textViewResourceId,
			ArrayList<String> objects) {
		// This adds no behaviour; everything comes from SimpleDropdownadapter.
		super(context, textViewResourceId, objects);
	}

}
