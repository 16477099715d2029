/*
 * Shows one alert. newInstance stores the AlertDetail serialized in the arguments, onCreateView
 * reads it back, and init writes its decoded subject and content into two text views. The fragment
 * must come from newInstance, because onCreateView reads the alert from the arguments without a
 * null check.
 */
package com.velrofen.ambaldroid.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.bean.AlertDetail;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Shows one alert's subject and content.
 */
public class AllAlerts extends ChildFragments {

	private View rootView;
	private AlertDetail alert;

	/**
	 * Key under which newInstance stores the alert and onCreateView reads it back.
	 */
	private static final String DESCRIBABLE_KEY_ALERTDETAIL = "ALERTDETAIL_key";

	public static AllAlerts newInstance(AlertDetail details) {
		AllAlerts fragment = new AllAlerts();
		Bundle bundle = new Bundle();
		bundle.putSerializable(DESCRIBABLE_KEY_ALERTDETAIL, details);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((SliderView) getActivity()).setTitle("Alerts");
		rootView = inflater.inflate(R.layout.fragment_alert_detail, container, false);
		alert = (AlertDetail) getArguments().getSerializable(DESCRIBABLE_KEY_ALERTDETAIL);
		init(rootView);
		return rootView;
	}

	private void init(View view) {
		// Before decoding, a % not followed by two hex digits is rewritten as %25. A literal "50%
		// off" therefore shows as % instead of making URLDecoder throw IllegalArgumentException. A
		// + in the text still decodes to a space.
		try {
			// Subject and content are stored URL-encoded, as the alerts list decodes them
			((TextView) view.findViewById(R.id.txt_alert_subject))
					.setText(URLDecoder.decode(alert.getSubject().replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8"));
			((TextView) view.findViewById(R.id.txt_alert_content))
					.setText(URLDecoder.decode(alert.getContent().replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
