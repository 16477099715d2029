/*
 * Shows two buttons, one for registered and one for non-registered cars. On a click it hands a
 * matching title string to the host activity through AdapterInterface, and the activity's
 * setadaptertitle decides what follows.
 */
package com.velrofen.ambaldroid.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.interfaces.AdapterInterface;

public class InsuranceSelectFragment extends ChildFragments implements View.OnClickListener {
    View rootView;
    Button btn_regCars, btn_nonRegCars;
    AdapterInterface currentTab;
    SharedPreferences myAppPreference;
    RestUrl resturl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_insurance_select, container, false);
        myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
        resturl = new RestUrl();
        init(rootView);
        return rootView;
    }

    /**
     * Both buttons share this fragment as click listener, so onClick tells them apart by view id.
     */
    private void init(View rootView) {
        btn_regCars = (Button) rootView.findViewById(R.id.btn_insurance_regcars);
        btn_nonRegCars = (Button) rootView.findViewById(R.id.btn_insurance_nonregcars);
        btn_regCars.setOnClickListener(this);
        btn_nonRegCars.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_insurance_nonregcars:
                // The host activity is cast on each click, so one that does not implement
                // AdapterInterface throws ClassCastException here; the title strings are passed
                // exactly as written.
                currentTab = (AdapterInterface) getActivity();
                currentTab.setadaptertitle("Insurance Non Register");
                break;
            case R.id.btn_insurance_regcars:
                currentTab = (AdapterInterface) getActivity();
                currentTab.setadaptertitle("Insurance Register");
                break;
        }
    }
}
