/*
 * Shows a grid of pictures for the model whose id is stored under "ModelId" in preferences. init
 * takes the model's first variant, reads the gallery row for that model and variant, and turns
 * each key of the JSON object in the galleryColumn column into an image URL for
 * GalleryGridAdapter. Subclasses override only galleryColumn, so CarExterior reuses the whole flow
 * on another column.
 */
package com.velrofen.ambaldroid.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.GalleryGridAdapter;
import com.velrofen.ambaldroid.bean.SpecItem;
import com.velrofen.ambaldroid.database.AmbalDbHelper;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Interior pictures of the model chosen in the new-car list, read as in NewCarGallery: the
 * app_model column is a JSON object whose keys are image names.
 */
public class CarInterior extends ChildFragments
{
	private View rootView;
	private SharedPreferences myAppPreference;
	private SharedPreferences.Editor edit;
	private GridView grid_car_gallery;
	private AmbalDbHelper myDb;
	private ArrayList<SpecItem> list_images = new ArrayList<SpecItem>();

	public CarInterior()
	{

	}

	/** Column of getGalleryDataForViewMyCar holding the pictures: 4 interior, 5 exterior. */
	int galleryColumn()
	{
		return 4;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		((SliderView) getActivity()).setTitle("GALLERY");
		rootView = inflater.inflate(R.layout.fragment_car_gallery, container, false);
		myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		edit = myAppPreference.edit();
		edit.putInt("City_Flag", 0);
		edit.commit();
		grid_car_gallery = (GridView) rootView.findViewById(R.id.grid_car_gallery);
		// An empty or non-numeric ModelId makes Integer.valueOf throw NumberFormatException, so a
		// model must be stored before this screen opens.
		init(myAppPreference.getString("ModelId", ""));
		return rootView;
	}

	private void init(String modelId)
	{
		// list_images outlives the view, so it is cleared to keep images from repeating when the
		// user returns.
		list_images.clear();
		myDb = new AmbalDbHelper(getActivity());
		myDb.openDataBase();
		// varId stays 0 when the model has no variant row, and the gallery query still runs with
		// it.
		int varId = 0;
		Cursor cVariant = myDb.getVariantForModel(Integer.valueOf(modelId));
		if (cVariant.moveToFirst()) {
			varId = cVariant.getInt(0);
		}
		Cursor cGallery = myDb.getGalleryDataForViewMyCar(Integer.valueOf(modelId), 3, varId);
		// Only the first gallery row is read; with no row the grid is empty.
		if (cGallery.moveToFirst()) {
			try {
				// Only the keys are used: each one is placed between the upload folder and ".jpg".
				// A column that is not valid JSON throws before any image is added, so the grid
				// shows empty.
				Iterator<String> keys = new JSONObject(cGallery.getString(galleryColumn())).keys();
				while (keys.hasNext()) {
					SpecItem imageItem = new SpecItem();
					imageItem.setYes_img("http://www.cardealer.example/uploads/model/full/" + keys.next() + ".jpg");
					list_images.add(imageItem);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		myDb.close();
		grid_car_gallery.setAdapter(new GalleryGridAdapter(getActivity(), R.layout.snippet_new_car_gall_grid, list_images));
	}
}
