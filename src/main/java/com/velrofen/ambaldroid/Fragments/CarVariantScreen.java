/*
 * Base for the per-variant model screens. onCreateView sets the title, stores this screen's flag
 * and title, and reads ModelId and carModelName from the shared preferences. It then loads the
 * model's variants from the local database into two parallel lists and gives the names to a
 * spinner. Each selection passes the matching variant id to the subclass's showVariant, which
 * draws into rootView. Subclasses share rootView, myDb and s_modelId, so showVariant can rely on
 * them only after onCreateView has run.
 */
package com.velrofen.ambaldroid.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.SmipleListAdapter;
import com.velrofen.ambaldroid.database.AmbalDbHelper;

import java.util.ArrayList;

/**
 * A screen of the model chosen in the new-car list, one variant at a time: the model name and a
 * variant spinner; picking a variant shows it. It saves City_Flag so SliderView redraws it on a
 * city change.
 */
abstract class CarVariantScreen extends ChildFragments implements AdapterView.OnItemSelectedListener
{
	/**
	 * Inflated in onCreateView; the subclasses look up their grid or list inside it when a variant
	 * is shown.
	 */
	protected View rootView;
	protected AmbalDbHelper myDb;
	/**
	 * Kept as text from the ModelId preference and parsed with Integer.valueOf before each
	 * database query.
	 */
	protected String s_modelId;
	/**
	 * Parallel lists filled from the same cursor rows: index i of the names (column 1) matches
	 * index i of the ids (column 0), so a spinner position maps straight to a variant id.
	 */
	private ArrayList<String> list_variantName = new ArrayList<String>();
	private ArrayList<Integer> list_variantId = new ArrayList<Integer>();

	private final String title;
	/**
	 * cityFlag is the value stored as City_Flag, for example 7 for specifications and 8 for safety
	 * features; layout is the resource inflated as rootView.
	 */
	private final int cityFlag, layout;

	CarVariantScreen(String title, int cityFlag, int layout)
	{
		this.title = title;
		this.cityFlag = cityFlag;
		this.layout = layout;
	}

	/** Shows the chosen variant of model s_modelId. */
	protected abstract void showVariant(int variantId);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		((SliderView) getActivity()).setTitle(title);
		rootView = inflater.inflate(layout, container, false);
		SharedPreferences myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = myAppPreference.edit();
		// commit writes synchronously, so the flag and title are stored before the view is
		// returned.
		edit.putInt("City_Flag", cityFlag);
		edit.putString("City_Flag_Title", title);
		edit.commit();

		s_modelId = myAppPreference.getString("ModelId", "");
		((TextView) rootView.findViewById(R.id.txt_carspec_name)).setText(myAppPreference.getString("carModelName", ""));

		// Cleared first because the fragment's fields outlive its view; a second onCreateView
		// would otherwise append the same variants again.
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
		// Closed before the spinner is set up; each showVariant call opens its own helper.
		myDb.close();

		// The first variant is selected on layout, which shows it.
		Spinner spinner_carspec_variant = (Spinner) rootView.findViewById(R.id.spinner_carspec_variant);
		spinner_carspec_variant.setAdapter(new SmipleListAdapter(getActivity(), R.layout.snippet_spinner_list_row_white, list_variantName));
		spinner_carspec_variant.setOnItemSelectedListener(this);
		return rootView;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3)
	{
		// The position indexes list_variantId, so the spinner's adapter must keep list_variantName
		// in the same order.
		showVariant(list_variantId.get(position));
	}

	/**
	 * Nothing is cleared here; the last variant shown stays on screen.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{

	}
}
