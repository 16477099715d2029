package com.velrofen.ambaldroid.Fragments;

import android.database.Cursor;
import android.widget.GridView;

import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.SafetyAdapter;
import com.velrofen.ambaldroid.bean.SpecItem;
import com.velrofen.ambaldroid.database.AmbalDbHelper;

import java.util.ArrayList;

/**
 * Safety features (label parent id 2) of the model chosen in the new-car list, for the variant
 * picked in the spinner: each label's blue icon when the variant has it, otherwise its no_image.
 * It uses the new-car gallery's views: model name, variant spinner and grid.
 */
public class CarSafetyFeatures extends CarVariantScreen
{
	private ArrayList<SpecItem> list_safety = new ArrayList<SpecItem>();

	public CarSafetyFeatures()
	{
		// 8 is the City_Flag value this screen saves.
		super("SAFETY FEATURES", 8, R.layout.fragment_newcar_gallery);
	}

	@Override
	protected void showVariant(int variantId)
	{
		// Cleared first so a new variant pick replaces the grid rather than adding to it.
		list_safety.clear();
		myDb = new AmbalDbHelper(getActivity());
		myDb.openDataBase();
		// Columns read below: 1 is the label name, 2 and 3 the no and yes image files, 7 the
		// available flag. 2 is the safety label parent id.
		Cursor cSafety = myDb.getSpecDataForSafteyFeatures(Integer.valueOf(s_modelId), 2, variantId);
		if (cSafety.moveToFirst()) {
			do {
				SpecItem safetyItem = new SpecItem();
				safetyItem.setName(cSafety.getString(1));
				safetyItem.setNo_img("http://www.cardealer.example/uploads/headers/full/" + cSafety.getString(2));
				safetyItem.setYes_img("http://www.cardealer.example/uploads/headers/full/" + cSafety.getString(3));
				// SafetyAdapter shows the yes image only when this is exactly 1.
				safetyItem.setAvailable(cSafety.getInt(7));
				list_safety.add(safetyItem);
			} while (cSafety.moveToNext());
		}
		myDb.close();
		((GridView) rootView.findViewById(R.id.list_car_safe)).setAdapter(new SafetyAdapter(getActivity(), R.layout.snippet_home_grid_row_1, list_safety));
	}
}
