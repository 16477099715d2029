/*
 * Lists the signed-in user's booked cars. When the view is created and a connection exists,
 * GetBookedCarHistory posts the stored user id to the bookedcar_history endpoint. It turns each
 * element of the reply's "message" array into a BookedCarHistory bean. Back on the UI thread, the
 * filled list goes to BookedCarHistryAdapter.
 */
package com.velrofen.ambaldroid.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.Common.UiUtils;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.BookedCarHistryAdapter;
import com.velrofen.ambaldroid.bean.BookedCarHistory;
import com.velrofen.ambaldroid.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the signed-in user's booked cars from the server and lists them.
 */
public class BookedCarHistory2 extends ChildFragments {

	View rootView;
	ListView listView;
	private SharedPreferences myAppPreference;
	private RestUrl resturl;
	ArrayList<BookedCarHistory> list_bookedcar_hstry = new ArrayList<BookedCarHistory>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_bookedcar_history, container, false);
		myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		resturl = new RestUrl();
		listView = (ListView) rootView.findViewById(R.id.list_bookedcarhstry);

		// Offline, no task runs and the list stays empty; a toast says why.
		if (Utils.checkInternetConnection(getActivity())) {
			new GetBookedCarHistory().execute();
		} else {
			Toast.makeText(getActivity(), "NETWORK NOT AVAILABLE", Toast.LENGTH_SHORT).show();
		}
		return rootView;
	}

	private class GetBookedCarHistory extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UiUtils.showProgressBar(getActivity(), "Loading...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			HashMap<String, String> parameter = new HashMap<String, String>();
			// An empty userid is sent when no user id is stored.
			parameter.put("userid", myAppPreference.getString("userId", ""));
			try {
				String responseString = resturl.queryRESTurlONline(getActivity(),
						"bookedcar_history/format/json", "post", "internal", parameter);
				if (responseString != null) {
					JSONObject jobj = new JSONObject(responseString);
					// The list is cleared only once a reply arrives, so a failed call keeps
					// whatever an earlier load put there.
					list_bookedcar_hstry.clear();
					// If message is missing or not an array, getJSONArray throws and the catch
					// ends parsing. Rows added before a failing element stay in the list.
					JSONArray jArray = jobj.getJSONArray("message");
					for (int i = 0; i < jArray.length(); i++) {
						BookedCarHistory history_bean = new BookedCarHistory();
						JSONObject object = jArray.getJSONObject(i);
						history_bean.setModel(object.getString("model"));
						history_bean.setAmount(object.getString("amount"));
						history_bean.setStatus(object.getString("status"));
						list_bookedcar_hstry.add(history_bean);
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
			UiUtils.dismissProgressBar();
			// An empty list, from no bookings or a failed call, gives a toast instead of an
			// adapter.
			if (list_bookedcar_hstry.size() > 0) {
				listView.setAdapter(new BookedCarHistryAdapter(getActivity(), list_bookedcar_hstry));
			} else {
				Toast.makeText(getActivity(), "No Booked Cars", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
