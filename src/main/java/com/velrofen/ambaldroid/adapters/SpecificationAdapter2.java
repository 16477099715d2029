package com.velrofen.ambaldroid.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.velrofen.ambaldroid.interfaces.Item2;

import java.util.ArrayList;

/**
 * Only the type of an unused field in CompareCarsDetails: the Item2 twin of CompareCarAdapter.
 */
public class SpecificationAdapter2 extends ArrayAdapter<Item2> {

	public SpecificationAdapter2(Context context, ArrayList<Item2> items) {
		// No row layout is given here, only the list.
		super(context, 0, items);
	}

}
