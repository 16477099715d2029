/*
 * Inflates fragment_main, titles the screen Login and sends its two buttons through the activity's
 * AdapterInterface. setadaptertitle receives "Login" or "Register", so the activity must implement
 * that interface and map those titles to its screens.
 */
package com.velrofen.ambaldroid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.interfaces.AdapterInterface;

/**
 * Login gate: shown instead of the screens that need a signed-in user, it leads to Login and
 * Register.
 */
public class MainActivity extends ChildFragments implements View.OnClickListener {

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((SliderView) getActivity()).setTitle("Login");
		rootView = inflater.inflate(R.layout.fragment_main, container, false);
		init(rootView);
		return rootView;
	}

	private void init(View view) {
		((Button) view.findViewById(R.id.btn_main_login)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btn_main_register)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view id match no case and do nothing.
		switch (v.getId()) {
		case R.id.btn_main_login:
			((AdapterInterface) getActivity()).setadaptertitle("Login");
			break;
		case R.id.btn_main_register:
			((AdapterInterface) getActivity()).setadaptertitle("Register");
			break;
		}
	}
}
