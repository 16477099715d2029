/*
 * Lists the logged-in user's mileage records from the local database, keeping only rows whose
 * userId matches the one stored at login. When the view is created with the "refresh" flag false
 * and a network present, a background task downloads the records from the server. onPostExecute
 * inserts or updates each record by its server id and rebuilds the list from the database. The add
 * button sets "refresh" to true before navigating to the form, so the next view creation skips the
 * download once and clears the flag.
 */
package com.velrofen.ambaldroid.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.Common.UiUtils;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.MileageListAdapter;
import com.velrofen.ambaldroid.bean.Mileage;
import com.velrofen.ambaldroid.database.DbHandler;
import com.velrofen.ambaldroid.interfaces.AdapterInterface;
import com.velrofen.ambaldroid.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MileageList extends ChildFragments implements View.OnClickListener {

	private ListView lv_mileage;
	/**
	 * Static, so every instance shares it; init clears it and refills it from the database.
	 */
	public static ArrayList<Mileage> list_mileageDetails = new ArrayList<Mileage>();
	/**
	 * Filled by GetMileageListTask on the worker thread and written to the database in
	 * onPostExecute.
	 */
	public static ArrayList<Mileage> list_mileageDetails_feeds = new ArrayList<Mileage>();
	private View rootView;
	private MileageListAdapter adpter;
	private DbHandler myDb;
	private FloatingActionButton fab_add_mileage;
	private ImageView txt_add;
	private RestUrl resturl;
	private SharedPreferences myAppPreference;
	private SharedPreferences.Editor edit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((SliderView) getActivity()).setTitle("Mileage Wallet");
		rootView = inflater.inflate(R.layout.fragment_mileage_wallet_list, container,
				false);
		myAppPreference = getActivity().getSharedPreferences(
				"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);

		// Must exist before init, which reads from it immediately.
		myDb = new DbHandler(getActivity());

		init(rootView);
		this.resturl = new RestUrl();

		// Example: tapping add stores true; when this view is created again, the download is
		// skipped and the flag goes back to false; the next creation downloads again.
		if (!myAppPreference.getBoolean("refresh", false)) {

			if (Utils.checkInternetConnection(getActivity())) {
				new GetMileageListTask().execute();
			}

		} else {
			edit = myAppPreference.edit();
			edit.putBoolean("refresh", false);
			edit.commit();
		}

		return rootView;
	}

	private void init(View view) {
		lv_mileage = (ListView) view.findViewById(R.id.lv_milege_wallet);
		fab_add_mileage = (FloatingActionButton) view
				.findViewById(R.id.fab_button_addmileage);
		fab_add_mileage.setOnClickListener(this);
		// Cleared first so that the second init call after a download does not duplicate entries.
		list_mileageDetails.clear();
		myDb.open();
		ArrayList<Mileage> mileage = myDb.getMileageList(myAppPreference
				.getString("userId", ""));
		myDb.close();
		// Compares trimmed ids, so a stored " 42" matches "42".
		for (int i = 0; i < mileage.size(); i++) {
			if (mileage
					.get(i)
					.getUserId()
					.trim()
					.equals(myAppPreference.getString("userId", "")
							.trim())) {
				list_mileageDetails.add(mileage.get(i));
			}

		}
		System.err.println("sdnnnnnnnnnnnnnnd" + list_mileageDetails.size());
		// With no matching rows, no adapter is set and the list stays as it was.
		if (list_mileageDetails.size() > 0) {
			SetDataToAdapter(list_mileageDetails);
		}
	}

	private void SetDataToAdapter(ArrayList<Mileage> newlist) {
		// A new adapter over the static list is created on each call.
		adpter = new MileageListAdapter(getActivity(), newlist);
		System.out.println(lv_mileage);
		lv_mileage.setAdapter(adpter);
		adpter.notifyDataSetChanged();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the children of the old parent so the view can be attached again.
		if (rootView != null) {
			ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
			if (parentViewGroup != null) {
				parentViewGroup.removeAllViews();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fab_button_addmileage:
			((AdapterInterface) getActivity())
					.setadaptertitle("Add Mileage Form");
			// Set as the form opens, so returning here shows local data without downloading again.
			edit = myAppPreference.edit();
			edit.putBoolean("refresh", true);
			edit.commit();
			break;

		default:
			break;
		}
	}

	private class GetMileageListTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UiUtils.showProgressBar(getActivity(), "Loading...");
		}

		@Override
		protected Void doInBackground(Void... voids) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userid",
					myAppPreference.getString("userId", ""));

			try {
				String response = null;
				response = resturl.queryRESTurlONline(getActivity(),
						"get_mileage_wallet/format/json", "post", "internal",
						params);
				if (response != null) {

					JSONObject jsonObject = new JSONObject(response);
					// Cleared only when a response arrives; on a null response the earlier entries
					// stay and onPostExecute writes them again.
					list_mileageDetails_feeds.clear();

					// optJSONArray returns null when "status" is missing or not an array, which
					// leaves the list empty.
					JSONArray jsonArray = jsonObject.optJSONArray("status");
					if (jsonArray != null && jsonArray.length() != 0) {

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);

							Mileage mileage = new Mileage();
							// The server id goes into mi_id below; the local id is left empty.
							mileage.setId("");

							mileage.setDate(object.getString("date"));
							mileage.setFuel(object.getString("fuel_qty"));
							mileage.setKms(object.getString("kilometers"));
							mileage.setActualMileage(object
									.getString("mileage"));
							mileage.setModel(object.getString("car_model"));
							mileage.setStart(object.getString("start_reading"));
							mileage.setEnd(object.getString("end_reading"));
							// A record with mileage "0" gets delete "false"; any other value, e.g.
							// "12.5", gets "true".
							if (object.getString("mileage").equalsIgnoreCase(
									"0")) {
								mileage.setDelete("false");
							} else {
								mileage.setDelete("true");
							}
							mileage.setSync("false");
							mileage.setMi_id(object.getString("id"));
							mileage.setUserId(object.getString("userid"));

							list_mileageDetails_feeds.add(mileage);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The database writes run on the UI thread, one check and one insert or update per
			// record.
			myDb.open();
			for (int i = 0; i < list_mileageDetails_feeds.size(); i++) {
				if (myDb.CheckIsDataAlreadyInDBorNot(
						"MileageDetails", "idMileage",
						list_mileageDetails_feeds.get(i).getMi_id()) == false) {


					myDb.insertMileageDetails(list_mileageDetails_feeds.get(i)
							.getDate(), list_mileageDetails_feeds.get(i)
							.getModel(), list_mileageDetails_feeds.get(i)
							.getFuel(), list_mileageDetails_feeds.get(i)
							.getKms(), list_mileageDetails_feeds.get(i)
							.getActualMileage(), "", list_mileageDetails_feeds
							.get(i).getStart(), list_mileageDetails_feeds
							.get(i).getEnd(), list_mileageDetails_feeds.get(i).getDelete(),
							list_mileageDetails_feeds.get(i).getUserId(), "false",
							list_mileageDetails_feeds.get(i).getMi_id());
				} else {

					myDb.updateMileageDetailsWithMId(
							list_mileageDetails_feeds.get(i).getDate(),
									list_mileageDetails_feeds.get(i).getModel(),
							        list_mileageDetails_feeds.get(i).getFuel(),
									list_mileageDetails_feeds.get(i).getKms(),
									list_mileageDetails_feeds.get(i).getActualMileage(),
									"", list_mileageDetails_feeds.get(i).getStart(),
									list_mileageDetails_feeds.get(i).getEnd(),
									list_mileageDetails_feeds.get(i).getDelete(),
									list_mileageDetails_feeds.get(i).getUserId(), "false",
									list_mileageDetails_feeds.get(i).getMi_id());
				}
			}
            myDb.close();
			UiUtils.dismissProgressBar();
			// Rebuilds the list from the database so the downloaded rows appear.
			init(rootView);

		}

	}
}
