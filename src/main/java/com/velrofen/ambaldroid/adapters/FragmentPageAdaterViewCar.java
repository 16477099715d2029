package com.velrofen.ambaldroid.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the new car details screen, one per fragment in the given order.
 */
public class FragmentPageAdaterViewCar extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public FragmentPageAdaterViewCar(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		// The list is stored by reference: position n is always its nth fragment and the page
		// count is its size.
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
