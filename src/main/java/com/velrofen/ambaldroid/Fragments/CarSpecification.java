package com.velrofen.ambaldroid.Fragments;

import android.database.Cursor;
import android.widget.ListView;

import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.CompareCarAdapter;
import com.velrofen.ambaldroid.bean.EntryItem;
import com.velrofen.ambaldroid.bean.SectionItem;
import com.velrofen.ambaldroid.database.AmbalDbHelper;
import com.velrofen.ambaldroid.interfaces.Item;

import java.util.ArrayList;

/**
 * Specifications of the model chosen in the new-car list, one variant at a time: a header per
 * label group (the parent ids of the compare tabs; safety has its own screen), then its labels.
 */
public class CarSpecification extends CarVariantScreen
{
	/**
	 * These two arrays run in step: index h pairs a label parent id with its header text, so both
	 * need the same length and order. Parent 2 is absent because safety is shown by
	 * CarSafetyFeatures.
	 */
	private static final int[] HEADER_IDS = {1, 3, 4, 5};
	private static final String[] HEADER_NAMES = {"Specifications", "Interior", "Exterior", "Comfort"};

	private ArrayList<Item> items = new ArrayList<Item>();

	public CarSpecification()
	{
		// 7 is the City_Flag value this screen saves.
		super("SPECIFICATIONS", 7, R.layout.fragment_car_specification);
	}

	@Override
	protected void showVariant(int variantId)
	{
		// Cleared so that picking another variant replaces the list instead of extending it.
		items.clear();
		myDb = new AmbalDbHelper(getActivity());
		myDb.openDataBase();
		for (int h = 0; h < HEADER_IDS.length; h++) {
			Cursor cSpec = myDb.getSpecsDataForViewMyCar(Integer.valueOf(s_modelId), HEADER_IDS[h], variantId);
			// A header is added only when its group has at least one label, so an empty group
			// leaves no bare header.
			if (cSpec.moveToFirst()) {
				items.add(new SectionItem(HEADER_NAMES[h]));
				do {
					// Labels without a text value are features: shown as Yes/No from available.
					EntryItem entry = new EntryItem();
					entry.setCoffer(cSpec.getString(1));
					String value = cSpec.getString(0);
					// Column 0 is the value, 1 the label name and 8 the flag. A null or "" value
					// with flag 1 shows "Yes"; with flag 0 it shows "No".
					entry.setEoffer(value != null && !value.equals("") ? value : cSpec.getInt(8) == 1 ? "Yes" : "No");
					entry.setEoffervalue2("");
					items.add(entry);
				} while (cSpec.moveToNext());
			}
		}
		myDb.close();
		((ListView) rootView.findViewById(R.id.lv_car_spec)).setAdapter(new CompareCarAdapter(getActivity(), items));
	}
}
