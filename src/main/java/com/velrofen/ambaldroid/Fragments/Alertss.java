/*
 * Reads every row of the local alerts table into AlertDetail beans each time the view is created.
 * The list goes to AlertsAdapter, which is also handed the fragment manager and a freshly begun
 * transaction.
 */
package com.velrofen.ambaldroid.Fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.AlertsAdapter;
import com.velrofen.ambaldroid.bean.AlertDetail;
import com.velrofen.ambaldroid.database.AmbalDbHelper;

import java.util.ArrayList;

/**
 * Lists the alerts of the local "app_alerts" table, unread ones marked.
 */
public class Alertss extends ChildFragments {

	private View rootView;
	private ListView lv_alerts;
	private ArrayList<AlertDetail> list_alerts = new ArrayList<AlertDetail>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((SliderView) getActivity()).setTitle("Alerts");
		rootView = inflater.inflate(R.layout.fragment_alerts, container, false);
		lv_alerts = (ListView) rootView.findViewById(R.id.lv_alerts);

		AmbalDbHelper dbHelper = new AmbalDbHelper(getActivity());
		dbHelper.createDatabase();
		dbHelper.openDataBase();
		Cursor mCursor = dbHelper.getAllColumnsFromTable(AmbalDbHelper.APP_ALERTS);
		// list_alerts is a field that outlives the view, so it is cleared first, or rows would
		// repeat when the user comes back to this screen.
		list_alerts.clear();
		// An empty table leaves the list empty, and the adapter shows no rows.
		if (mCursor.moveToFirst()) {
			do {
				AlertDetail alert = new AlertDetail();
				// Columns are looked up by name, so the query's column order does not matter.
				alert.setId(mCursor.getInt(mCursor.getColumnIndex("id")));
				alert.setSubject(mCursor.getString(mCursor.getColumnIndex("subject")));
				alert.setContent(mCursor.getString(mCursor.getColumnIndex("content")));
				// flag 0 is an alert not opened yet, which the adapter marks as unread
				alert.setStatus(mCursor.getInt(mCursor.getColumnIndex("flag")));
				list_alerts.add(alert);
			} while (mCursor.moveToNext());
		}
		// Every row has already been copied into a bean, so the beans stay usable after the helper
		// closes.
		dbHelper.close();

		lv_alerts.setAdapter(new AlertsAdapter(getActivity(), list_alerts,
				getFragmentManager(), getFragmentManager().beginTransaction()));
		return rootView;
	}
}
