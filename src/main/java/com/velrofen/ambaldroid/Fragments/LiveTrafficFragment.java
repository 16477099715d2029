/*
 * Shows a Google map with traffic, centred on the device's current GPS position. onCreateView
 * returns its own inflated layout rather than the view SupportMapFragment builds. It then reads a
 * position from GPSTracker and warns when there is none. initilizeMap finds or adds a child map
 * fragment and configures the map once getMapAsync delivers it. onDestroyView removes that child
 * map and empties the parent container, so the next onCreateView can inflate the layout again.
 */
package com.velrofen.ambaldroid.Fragments;

import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.utilities.GPSTracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

public class LiveTrafficFragment extends SupportMapFragment {
    private static boolean m_iAmVisible;
    SupportMapFragment mSupportMapFragment;
    View rootView;
    GPSTracker gps;
    GoogleMap googleMap;
    Fragment _Fragment = null;
    FragmentManager _FragmentManager = null;
    FragmentTransaction _FragmentTransaction = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedINstance) {
        // The view built by super is not returned; the fragment shows rootView from
        // fragment_live_traffic instead.
        super.onCreateView(inflater, container, savedINstance);
        // rootView lives as long as the fragment object, so a view from an earlier pass is first
        // detached from its old parent, since a view can have only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        try {
            System.out.println(rootView);
            rootView = inflater.inflate(R.layout.fragment_live_traffic, container, false);

        } catch (InflateException e) {e.printStackTrace();
            getActivity().getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            _FragmentManager = getChildFragmentManager();
            _FragmentTransaction = _FragmentManager.beginTransaction();
            _Fragment = new LiveTrafficFragment();

            getChildFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, _Fragment).addToBackStack(null).commit();

        }
        gps = new GPSTracker(getActivity());
        // Either coordinate equal to exactly 0 counts as no fix; the user is warned, but the map
        // is still set up with those values.
        if(gps.getLatitude()==0 || gps.getLongitude()==0){
            Toast.makeText(getActivity(), "Not Able to fetch Current Location Please turn on Gps", Toast.LENGTH_LONG).show();
        }
        initilizeMap();
        return rootView;
    }

    /**
     * The child map is looked up first so one already added is reused; commit does not run at
     * once, and getMapAsync delivers the map later through its callback.
     */
    private void initilizeMap() {
        mSupportMapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map_live_traffic);

        if (mSupportMapFragment == null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            mSupportMapFragment = SupportMapFragment.newInstance();
            fragmentTransaction.replace(R.id.map_live_traffic, mSupportMapFragment).commit();
        }

        mSupportMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                googleMap = map;
        if (mSupportMapFragment != null && googleMap!=null) {
            System.out.println("gps"+gps.getLatitude()+"lang"+gps.getLongitude());
            new Geocoder(getActivity(), Locale.getDefault());
            // The GPS position is read again when the map arrives; zoom level 16 gives a
            // street-level view.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(gps.getLatitude(), gps.getLongitude()), 16));
            // setMyLocationEnabled needs location permission granted at run time, or the Maps
            // library throws SecurityException.
            googleMap.setMyLocationEnabled(true);
            googleMap.setTrafficEnabled(true);
            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {

                }
            });
        }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map is looked up in the fragment manager this fragment belongs to, and removed there
        // if found.
        SupportMapFragment f = (SupportMapFragment) getFragmentManager().findFragmentById(R.id.map_live_traffic);
        if (f != null)
            getFragmentManager().beginTransaction().remove(f).commit();
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // removeAllViews clears every child of the parent container, not just rootView.
            if (parent != null)
                parent.removeAllViews();
        }
    }
}
