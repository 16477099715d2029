package com.velrofen.ambaldroid.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.SafetyAdapter;
import com.velrofen.ambaldroid.adapters.SmipleListAdapter;
import com.velrofen.ambaldroid.bean.SpecItem;
import com.velrofen.ambaldroid.database.AmbalDbHelper;

import java.util.ArrayList;

/**
 * Safety features (label parent id 2) of the model chosen in the new-car list, for the variant
 * picked in the spinner: each label's blue icon when the variant has it, otherwise its no_image.
 */
public class CarSafetyFeatures extends ChildFragments implements AdapterView.OnItemSelectedListener
{
	private View rootView;
	private SharedPreferences myAppPreference;
	private SharedPreferences.Editor edit;
	private TextView txt_modelName;
	private Spinner spinner_carspec_variant;
	private GridView list_car_safety;
	private AmbalDbHelper myDb;
	private ArrayList<String> list_variantName = new ArrayList<String>();
	private ArrayList<Integer> list_variantId = new ArrayList<Integer>();
	private ArrayList<SpecItem> list_safety = new ArrayList<SpecItem>();
	private String s_modelName, s_modelId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		((SliderView) getActivity()).setTitle("SAFETY FEATURES");
		// Same views as the new-car gallery: model name, variant spinner and grid.
		rootView = inflater.inflate(R.layout.fragment_newcar_gallery, container, false);
		myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		edit = myAppPreference.edit();
		edit.putInt("City_Flag", 8);
		edit.putString("City_Flag_Title", "SAFETY FEATURES");
		edit.commit();

		s_modelName = myAppPreference.getString("carModelName", "");
		s_modelId = myAppPreference.getString("ModelId", "");
		init(rootView);
		return rootView;
	}

	private void init(View container)
	{
		txt_modelName = (TextView) container.findViewById(R.id.txt_carspec_name);
		spinner_carspec_variant = (Spinner) container.findViewById(R.id.spinner_carspec_variant);
		list_car_safety = (GridView) container.findViewById(R.id.list_car_safe);
		txt_modelName.setText(s_modelName);

		list_variantName.clear();
		list_variantId.clear();
		myDb = new AmbalDbHelper(getActivity());
		myDb.openDataBase();
		Cursor cVariant = myDb.getVariantForModel(Integer.valueOf(s_modelId));
		if (cVariant.moveToFirst()) {
			do {
				list_variantId.add(cVariant.getInt(0));
				list_variantName.add(cVariant.getString(1));
			} while (cVariant.moveToNext());
		}
		myDb.close();

		// The first variant is selected on layout, which fills the grid.
		spinner_carspec_variant.setAdapter(new SmipleListAdapter(getActivity(), R.layout.snippet_spinner_list_row_white, list_variantName));
		spinner_carspec_variant.setOnItemSelectedListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3)
	{
		list_safety.clear();
		myDb = new AmbalDbHelper(getActivity());
		myDb.openDataBase();
		Cursor cSafety = myDb.getSpecDataForSafteyFeatures(Integer.valueOf(s_modelId), 2,
				list_variantId.get(position));
		if (cSafety.moveToFirst()) {
			do {
				SpecItem safetyItem = new SpecItem();
				safetyItem.setName(cSafety.getString(1));
				safetyItem.setNo_img("http://www.cardealer.example/uploads/headers/full/" + cSafety.getString(2));
				safetyItem.setYes_img("http://www.cardealer.example/uploads/headers/full/" + cSafety.getString(3));
				safetyItem.setAvailable(cSafety.getInt(7));
				list_safety.add(safetyItem);
			} while (cSafety.moveToNext());
		}
		myDb.close();
		list_car_safety.setAdapter(new SafetyAdapter(getActivity(), R.layout.snippet_home_grid_row_1, list_safety));
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{

	}
}
