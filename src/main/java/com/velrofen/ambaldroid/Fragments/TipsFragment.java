/*
 * Lists the maintenance tips stored in the local database table app_tips. onCreateView opens the
 * database through AmbalDbHelper, reads every row into the static list_tips, hands the list to
 * TipsAdapter, and then closes the helper. GetTipsTask posts to the home endpoint and inserts each
 * tip from the reply's app_tips array into that same table. Without a network connection only a
 * toast is shown, and the list still loads from the database.
 */
package com.velrofen.ambaldroid.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.Common.UiUtils;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.TipsAdapter;
import com.velrofen.ambaldroid.bean.Tips;
import com.velrofen.ambaldroid.database.AmbalDbHelper;
import com.velrofen.ambaldroid.database.DatabaseAdapter;
import com.velrofen.ambaldroid.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TipsFragment extends ChildFragments {

	// Interface Varaiable
	private View rootView;
	private SharedPreferences myAppPreference;
	private SharedPreferences.Editor edit;

	TextView tvTips;
	private ListView lv_tips;
	private TipsAdapter adpter;

	// DB
	public static ArrayList<Tips> list_tips = new ArrayList<Tips>();
	private DatabaseAdapter myDb;
	private RestUrl resturl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((SliderView) getActivity()).setTitle("MAINTENANCE TIPS");
		rootView = inflater
				.inflate(R.layout.fragment_tips, container, false);

		myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		edit = myAppPreference.edit();
		// City_Flag is reset to 0 and committed each time this screen's view is created.
		edit.putInt("City_Flag", 0);
		edit.commit();
		resturl = new RestUrl();
		
		init(rootView);

		if(!Utils.checkInternetConnection(getActivity())){
			
			Toast.makeText(getActivity(), "No Network Available", Toast.LENGTH_SHORT).show();
		}


		AmbalDbHelper dbHelper=new AmbalDbHelper(getActivity());
		// createDatabase must run before openDataBase; GetTipsTask uses the same order.
		dbHelper.createDatabase();
		dbHelper.openDataBase();
		
		// Columns are read by position (0 is id, 1 is content, 2 is status), so the table's column
		// order must match; with no rows, moveToFirst is false and the list stays empty.
		Cursor mCursor=dbHelper.getAllColumnsFromTable("app_tips");
		list_tips.clear();
		if (mCursor.moveToFirst()) {
			
			do {
				Tips tip=new Tips();
				tip.setId(mCursor.getInt(0));
				tip.setContent(mCursor.getString(1));
				tip.setStatus(mCursor.getInt(2));
				list_tips.add(tip);
			}while (mCursor.moveToNext());
		}
		
		SetDataToAdapter(list_tips);
		// The helper is closed only after every row has been copied into new Tips objects, which
		// the adapter uses instead of the cursor.
		dbHelper.close();
	
		return rootView;
	}

	private void init(View view) {
		lv_tips = (ListView) view.findViewById(R.id.lv_tips);
	}

	/**
	 * Each call builds a new adapter on the list it is given, which here is the static list_tips.
	 */
	private void SetDataToAdapter(ArrayList<Tips> list_tips) {
		adpter = new TipsAdapter(getActivity(), list_tips);
		lv_tips.setAdapter(adpter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeAllViews();
		}
	}

	/*
	 * Post Async Tips Using Async Task
	 */

	private class GetTipsTask extends AsyncTask<Void, Void, Void> {

		
	

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			UiUtils.showProgressBar(getActivity(), "Loading...");
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Opens its own helper on the background thread, separate from the one in
			// onCreateView, and closes it after the request whether or not the request failed.
			AmbalDbHelper dbHelper=new AmbalDbHelper(getActivity());
			dbHelper.createDatabase();
			dbHelper.openDataBase();
			
			HashMap<String, String> details = new HashMap<String, String>();
			details.put("date", "2016-05-24");
			try {
				String jsonResult = resturl.queryRESTurlONline(getActivity(),
						"home/format/json", "post", "internal", details);

				if (jsonResult != null) {
					JSONObject tips = new JSONObject(jsonResult);
			

					JSONArray tipsArray = tips.getJSONArray("app_tips");
					Log.d("app_tips", tips.getJSONArray("app_tips")
							.toString());

					
					// optJSONObject returns null for an entry that is not an object; the getInt
					// call on it then throws and the catch ends the loop, so entries before it
					// stay inserted.
					for (int i = 0; i < tipsArray.length(); i++) {

						JSONObject jsonobject = tipsArray
								.optJSONObject(i);
						
						// Each tip is stored with its id, content and status plus a fixed date
						// string.
						dbHelper.insertApp_TipsData(jsonobject.getInt("id"),
			 			jsonobject.getString("content"),jsonobject.getInt("status"),"1994-05-20");
						
					}


				} else {
					Toast.makeText(getActivity(), "result is null",
							Toast.LENGTH_LONG).show();

				}

			} catch (Exception e) {

				e.printStackTrace();

			}
			dbHelper.close();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			UiUtils.dismissProgressBar();
			try {

				// Only the size is read here; the adapter is not refreshed.
				list_tips.size();

			} catch (Exception e) {
				e.printStackTrace();

			}

		}

	}
}
