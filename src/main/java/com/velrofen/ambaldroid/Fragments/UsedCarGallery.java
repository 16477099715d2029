/*
 * Shows the photos of one used car, reading its brand, model and variant names and a JSON object
 * of images from the shared preference file. Each JSON key becomes a full-size image URL. The
 * first URL is shown in the large image view, and all of them are listed in a grid. Tapping a grid
 * cell shows that cell's image in the large view.
 */
package com.velrofen.ambaldroid.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.GalleryGridAdapter;
import com.velrofen.ambaldroid.bean.SpecItem;
import com.velrofen.ambaldroid.utilities.CustomImageView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UsedCarGallery extends ChildFragments {
	private View rootView;
	CustomImageView imageView;
	TextView model, variant, brand;
	GridView gridView;
	private GalleryGridAdapter gridadpter;
	private SharedPreferences myAppPreference;
	private SharedPreferences.Editor edit;
	private ArrayList<SpecItem> list_usedcarimage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((SliderView) getActivity()).setTitle("GALLERY");
		rootView = (View) inflater.inflate(R.layout.fragment_usedcar_gallery,
				container, false);
		myAppPreference = getActivity().getSharedPreferences(
				"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		edit = myAppPreference.edit();
		// Resets the same preference flag the filter screen resets, committing it synchronously.
		edit.putInt("City_Flag", 0);
		edit.commit();

		init(rootView);
		return rootView;
	}

	private void init(View view) {
		brand = (TextView) view.findViewById(R.id.usedcargal_brand);
		model = (TextView) view.findViewById(R.id.usedcargal_model);
		variant = (TextView) view.findViewById(R.id.usedcargal_variant);
		imageView = (CustomImageView) view
				.findViewById(R.id.usedcargal_imageview);
		gridView = (GridView) view.findViewById(R.id.usedcargal_grid);

		brand.setText(myAppPreference.getString("Usedcar Brand Name", ""));
		model.setText(myAppPreference.getString("Usedcar Model Name", ""));
		variant.setText(myAppPreference.getString("Usedcar Variant Name", ""));

		list_usedcarimage = new ArrayList<SpecItem>();

		list_usedcarimage.clear();
		// An empty or malformed stored string throws JSONException. The stack trace is printed,
		// the grid gets no adapter and the large image stays unset.
		try {
			JSONObject object = new JSONObject(myAppPreference.getString(
					"Usedcar Gallery", ""));
			 Log.e("used gallery",myAppPreference.getString(
					"Usedcar Gallery", ""));
			// Only the keys are used and their values are ignored. Each key names an image file.
			for (Iterator<String> iter = object.keys(); iter.hasNext();) {
				String key = iter.next();
				
				SpecItem bean = new SpecItem();
				System.err.println(key);
				// For example, the key 42 becomes .../uploads/usedcar/full/42.jpg.
				bean.setYes_img("http://www.dealer.example/uploads/usedcar/full/"
						+ key + ".jpg");
				list_usedcarimage.add(bean);
			}
			// The large view shows an image only when at least one key exists.
			if (!list_usedcarimage.isEmpty())
				imageView.setImageUrl(list_usedcarimage.get(0).getYes_img());
			setDataToGrid(list_usedcarimage);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Grid positions match list indexes because the adapter was built from this same
				// list.
				imageView.setImageUrl(list_usedcarimage.get(position)
						.getYes_img());
			}
		});
	}

	/**
	 * Builds a fresh adapter over the given list, using the grid cell layout, and attaches it to
	 * the grid.
	 */
	private void setDataToGrid(ArrayList<SpecItem> list_usedcarimage) {
		gridadpter = new GalleryGridAdapter(getActivity(),
				R.layout.snippet_used_car_gall_grid, list_usedcarimage);
		gridView.setAdapter(gridadpter);
		gridadpter.notifyDataSetChanged();
	}
}
