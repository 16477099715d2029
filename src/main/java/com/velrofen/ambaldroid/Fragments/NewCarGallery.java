/*
 * Shows a gallery of one model's images, chosen from a three-entry spinner: Exterior, Interior and
 * Colour. The model name and id are read from the shared preferences, under the keys that
 * NewCarFragment writes when a model is tapped, and the model's first variant is looked up once.
 * Each spinner selection then reads the gallery row for that model, a fixed 3 and that variant,
 * and parses one JSON column into image URLs for the grid. Exterior and interior use each key as a
 * file name with ".jpg" added, while colour reads a filename and a caption from each nested object
 * and shows them through a different adapter.
 */
package com.velrofen.ambaldroid.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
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
import com.velrofen.ambaldroid.adapters.GalleryGridAdapter;
import com.velrofen.ambaldroid.adapters.SafetyAdapter;
import com.velrofen.ambaldroid.adapters.SmipleListAdapter;
import com.velrofen.ambaldroid.bean.SpecItem;
import com.velrofen.ambaldroid.database.AmbalDbHelper;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class NewCarGallery extends ChildFragments implements AdapterView.OnItemSelectedListener
{
	private View rootView;
	private Spinner spinner_carspec_variant;
	private TextView txt_modelName;
	private SharedPreferences myAppPreference;
	private SharedPreferences.Editor edit;
	private GridView list_car_safety;

	/**
	 * The order sets the spinner indices that onItemSelected switches on: 0 is Exterior, 1
	 * Interior, 2 Colour.
	 */
	private ArrayList<String> stringArrayList = new ArrayList<String>();
	SmipleListAdapter adpter;
	private GalleryGridAdapter gridadpter;
	private AmbalDbHelper myDb;
	private ArrayList<SpecItem> list_gallery = new ArrayList<SpecItem>();
	/**
	 * Stays 0 when the model has no variant row, and that 0 is then passed to the gallery query.
	 */
	private int varId;

	private String s_modelName, s_modelId;

	public NewCarGallery()
	{

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		((SliderView)getActivity()).setTitle("GALLERY");
		rootView=inflater.inflate(R.layout.fragment_newcar_gallery, container, false);
		myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		edit = myAppPreference.edit();
		edit.putInt("City_Flag", 9);
		edit.putString("City_Flag_Title", "GALLERY");
		edit.commit();

		s_modelName = myAppPreference.getString("carModelName", "");
		s_modelId = myAppPreference.getString("ModelId", "");

		stringArrayList.add("Exterior");
		stringArrayList.add("Interior");
		stringArrayList.add("Colour");
		init(rootView);
		return rootView;
	}
	private void init(View container)
	{
		txt_modelName=(TextView)container.findViewById(R.id.txt_carspec_name);
		spinner_carspec_variant=(Spinner)container.findViewById(R.id.spinner_carspec_variant);
		adpter=new SmipleListAdapter(getActivity(), R.layout.snippet_spinner_list_row_white, stringArrayList);
		spinner_carspec_variant.setAdapter(adpter);
		// A Spinner calls onItemSelected for its initial selection once it is laid out, so the
		// Exterior images load without a tap.
		spinner_carspec_variant.setSelection(0);
		spinner_carspec_variant.setOnItemSelectedListener(this);
		list_car_safety=(GridView)container.findViewById(R.id.list_car_safe);

		txt_modelName.setText(s_modelName);

		// Must run before any selection, because onItemSelected passes varId to the gallery query.
		getVarientsName(s_modelId);

	}
	private void getVarientsName(String modelId)
	{

		myDb = new AmbalDbHelper(getActivity());
		myDb.openDataBase();

		// An empty stored model id, the preference default, makes Integer.valueOf throw a
		// NumberFormatException.
		Cursor cVaraint = myDb.getVariantForModel(Integer.valueOf(modelId));
		if (cVaraint.moveToFirst())
		{
			varId = cVaraint.getInt(0);
		}
		myDb.close();
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
			long arg3) 
	{
		myDb = new AmbalDbHelper(getActivity());
		myDb.createDatabase();
		myDb.openDataBase();
		switch (arg0.getId())
		{
		case R.id.spinner_carspec_variant:
			list_gallery.clear();
			// Only the first row is read, and from it one column per choice: column 5 for
			// exterior, 4 for interior and 6 for colour.
			Cursor popUpcursor = myDb.getGalleryDataForViewMyCar(Integer.valueOf(s_modelId),
					3, varId);

			if(position==1){
				if (popUpcursor.moveToFirst()) {
					
					try
					{
						// Only the keys are used; a key of "12" gives a URL ending in "/12.jpg".
						JSONObject obj_Gallery = new JSONObject(popUpcursor.getString(4));
						Iterator<String> keys = obj_Gallery.keys();
						while (keys.hasNext()) {
							String key = keys.next();
							System.err.println(key);
							SpecItem interiorItem = new SpecItem();
							interiorItem.setYes_img("http://www.cardealer.example/uploads/model/full/"+key+".jpg");
							list_gallery.add(interiorItem);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				setDataToGrid(list_gallery);
			}
			else if (position==0){
				if (popUpcursor.moveToFirst()) {
					try
					{
						JSONObject obj_Gallery = new JSONObject(popUpcursor.getString(5));
						Iterator<String> keys = obj_Gallery.keys();
						while (keys.hasNext()) {
							String key = keys.next();
							System.err.println(key);
							SpecItem exteriorItem = new SpecItem();
							exteriorItem.setYes_img("http://www.cardealer.example/uploads/model/full/"+key+".jpg");
							list_gallery.add(exteriorItem);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				setDataToGrid(list_gallery);
			}
			else if (position==2){
				if (popUpcursor.moveToFirst()) {
					try
					{
						JSONObject obj_Gallery = new JSONObject(popUpcursor.getString(6));
						Iterator<String> keys = obj_Gallery.keys();
						while (keys.hasNext()) {
							String key = keys.next();
							// Each value is an object with "filename" and "caption"; the same URL
							// is set as both images, and every item is marked available.
							JSONObject obj = obj_Gallery.getJSONObject(key);
							SpecItem colourItem = new SpecItem();
							colourItem.setYes_img("http://www.cardealer.example/uploads/model/full/"+obj.getString("filename"));
							colourItem.setNo_img("http://www.cardealer.example/uploads/model/full/"+obj.getString("filename"));
							colourItem.setName(obj.getString("caption"));
							colourItem.setAvailable(1);
							list_gallery.add(colourItem);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						Log.e("new gallery", "error loading colour image");
					}
				}
				// Colour uses the safety adapter and its own row layout, not setDataToGrid.
				SafetyAdapter	adapter = new SafetyAdapter(getActivity(), R.layout.snippet_home_grid_row_1, list_gallery);
				list_car_safety.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}

			break;

		default:
			break;
		}

		// Runs for every spinner id, since the helper was opened before the switch.
		myDb.close();

	}


	private void setDataToGrid(ArrayList<SpecItem> list) {
		gridadpter = new GalleryGridAdapter(getActivity(), R.layout.snippet_new_car_gall_grid, list);
		list_car_safety.setAdapter(gridadpter);
		gridadpter.notifyDataSetChanged();

	}


	@Override
	public void onNothingSelected(AdapterView<?> arg0) 
	{

	}



}
