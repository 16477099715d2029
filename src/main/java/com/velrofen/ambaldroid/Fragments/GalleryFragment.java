/*
 * Builds the gallery screen in code as a tab host holding two nested fragments, one for interior
 * and one for exterior pictures, with white 15-size tab titles. It allows sensor-driven rotation
 * while the screen is shown and locks the activity back to portrait when the view is destroyed.
 */
package com.velrofen.ambaldroid.Fragments;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.R;

public class GalleryFragment extends ChildFragments {

    FragmentTabHost tabHost;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((SliderView) getActivity()).setTitle("GALLERY");
        tabHost = new FragmentTabHost(getActivity());
        tabHost.setup(getContext(), getChildFragmentManager(), R.layout.fragment_gallery);

        Bundle bundle1 = new Bundle();
        bundle1.putInt("Arg for frag_interior", 1);
        // Each tab gets its own bundle, which is handed to its fragment class when the tab is
        // first shown.
        tabHost.addTab(tabHost.newTabSpec("interior").setIndicator("Interior"), CarInterior.class, bundle1);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("Arg for frag_exterior", 2);
        tabHost.addTab(tabHost.newTabSpec("Exterior").setIndicator("Exterior"), CarExterior.class, bundle2);

        // The default tab indicator keeps its label under android.R.id.title, so this loop
        // restyles both labels.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title); //Tab title text
            tv.setTextColor(Color.parseColor("#ffffff"));
            tv.setTextSize(15);
        }

        // Called directly so full-sensor rotation applies as soon as the view is built.
        setUserVisibleHint(true);
        return tabHost;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Activity activity = getActivity();
        if (isVisibleToUser) {
            // getActivity() is null once the fragment is detached, so no orientation is requested
            // then.
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            }
        } else {
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Puts back the portrait lock before the view is dropped, so other screens do not rotate.
        setUserVisibleHint(false);
        tabHost = null;
    }
}
