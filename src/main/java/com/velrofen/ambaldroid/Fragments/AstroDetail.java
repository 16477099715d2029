package com.velrofen.ambaldroid.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.bean.AstroObj;

/**
 * Astronomy detail page. AstroObj carries no values, so the page shows only its title.
 */
public class AstroDetail extends ChildFragments {

	/**
	 * obj is not kept, so every call gives the same empty page.
	 */
	public static AstroDetail newInstance(AstroObj obj) {
		return new AstroDetail();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((SliderView) getActivity()).setTitle("Astro Detail");
		// A null view means the fragment draws nothing; only the title changes.
		return null;
	}
}
