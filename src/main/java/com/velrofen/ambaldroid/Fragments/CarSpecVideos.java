package com.velrofen.ambaldroid.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.R;

/**
 * Videos page of the model chosen in the new-car list. Neither the database nor the server
 * gives videos, so it says none are available.
 */
public class CarSpecVideos extends ChildFragments
{
	private View rootView;
	private SharedPreferences myAppPreference;
	private SharedPreferences.Editor edit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		((SliderView) getActivity()).setTitle("VIDEOS");
		rootView = inflater.inflate(R.layout.fragment_car_spec_videos, container, false);
		// This is the same preference file the other screens read. carModelName falls back to
		// empty text when it is absent.
		myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		edit = myAppPreference.edit();
		// City_Flag becomes 0, replacing whatever flag a variant screen saved. commit writes
		// before the view is returned.
		edit.putInt("City_Flag", 0);
		edit.commit();
		((TextView) rootView.findViewById(R.id.txt_carspec_name)).setText(myAppPreference.getString("carModelName", ""));
		return rootView;
	}
}
