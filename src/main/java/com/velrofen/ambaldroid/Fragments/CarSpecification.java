package com.velrofen.ambaldroid.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.CompareCarAdapter;
import com.velrofen.ambaldroid.adapters.SmipleListAdapter;
import com.velrofen.ambaldroid.bean.EntryItem;
import com.velrofen.ambaldroid.bean.SectionItem;
import com.velrofen.ambaldroid.database.AmbalDbHelper;
import com.velrofen.ambaldroid.interfaces.Item;

import java.util.ArrayList;

/**
 * Specifications of the model chosen in the new-car list, one variant at a time: a header per
 * label group (the parent ids of the compare tabs; safety has its own screen), then its labels.
 */
public class CarSpecification extends ChildFragments implements AdapterView.OnItemSelectedListener
{
	private static final int[] HEADER_IDS = {1, 3, 4, 5};
	private static final String[] HEADER_NAMES = {"Specifications", "Interior", "Exterior", "Comfort"};

	private View rootView;
	private SharedPreferences myAppPreference;
	private SharedPreferences.Editor edit;
	private TextView txt_modelName;
	private Spinner spinner_carspec_variant;
	private ListView lv_car_spec;
	private AmbalDbHelper myDb;
	private ArrayList<String> list_variantName = new ArrayList<String>();
	private ArrayList<Integer> list_variantId = new ArrayList<Integer>();
	private ArrayList<Item> items = new ArrayList<Item>();
	private String s_modelName, s_modelId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		((SliderView) getActivity()).setTitle("SPECIFICATIONS");
		rootView = inflater.inflate(R.layout.fragment_car_specification, container, false);
		myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		edit = myAppPreference.edit();
		edit.putInt("City_Flag", 7);
		edit.putString("City_Flag_Title", "SPECIFICATIONS");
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
		lv_car_spec = (ListView) container.findViewById(R.id.lv_car_spec);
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

		// The first variant is selected on layout, which fills the list.
		spinner_carspec_variant.setAdapter(new SmipleListAdapter(getActivity(), R.layout.snippet_spinner_list_row_white, list_variantName));
		spinner_carspec_variant.setOnItemSelectedListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3)
	{
		items.clear();
		myDb = new AmbalDbHelper(getActivity());
		myDb.openDataBase();
		for (int h = 0; h < HEADER_IDS.length; h++) {
			Cursor cSpec = myDb.getSpecsDataForViewMyCar(Integer.valueOf(s_modelId), HEADER_IDS[h],
					list_variantId.get(position));
			if (cSpec.moveToFirst()) {
				items.add(new SectionItem(HEADER_NAMES[h]));
				do {
					// Labels without a text value are features: shown as Yes/No from available.
					EntryItem entry = new EntryItem();
					entry.setCoffer(cSpec.getString(1));
					String value = cSpec.getString(0);
					entry.setEoffer(value != null && !value.equals("") ? value : cSpec.getInt(8) == 1 ? "Yes" : "No");
					entry.setEoffervalue2("");
					items.add(entry);
				} while (cSpec.moveToNext());
			}
		}
		myDb.close();
		lv_car_spec.setAdapter(new CompareCarAdapter(getActivity(), items));
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{

	}
}
