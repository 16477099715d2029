package com.velrofen.ambaldroid.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.R;

/**
 * The About page: a fixed text about the dealer and this app.
 */
public class Aboutdnm extends ChildFragments {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((SliderView) getActivity()).setTitle("About Us");
		// attachToRoot is false because the FragmentManager itself adds the view to the container.
		return inflater.inflate(R.layout.fragment_about, container, false);
	}
}
