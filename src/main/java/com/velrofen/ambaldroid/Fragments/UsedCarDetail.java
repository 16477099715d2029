/*
 * Shows a list of used cars and refreshes their local table from a web service. The rows come from
 * the filter bean in the arguments, or from the whole local table when there are no arguments.
 * onCreateView inflates the layout, and init loads the rows into list_UsedCar and binds them
 * through setDataToAdapter. If the device is online, GetUsedCarTask then posts the table's last
 * modified value, stores each returned row and reloads the list the same way in onPostExecute.
 * init and the task share the list, dbHelper and bean fields, so the list is cleared before each
 * reload.
 */
package com.velrofen.ambaldroid.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.UsedCarAdapter;
import com.velrofen.ambaldroid.bean.NewCarFilterBean;
import com.velrofen.ambaldroid.bean.UsedCars;
import com.velrofen.ambaldroid.database.AmbalDbHelper;
import com.velrofen.ambaldroid.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UsedCarDetail extends ChildFragments {

	private UsedCarAdapter adapter_usedCar;
	private SharedPreferences myAppPreference;
	private SharedPreferences.Editor edit;
	private View rootView;
	private ListView lv_usedCar;
	private TextView tv_commingsoon;
	private UsedCars usedcar;
	public RestUrl resturl = new RestUrl();
	AmbalDbHelper dbHelper;
	private ArrayList<UsedCars> list_UsedCar = new ArrayList<UsedCars>();
	/**
	 * Static, so it is shared by every instance; newInstance assigns it, and onPostExecute sets it
	 * to null after a filtered reload.
	 */
	private static Bundle bundle;
	NewCarFilterBean bean = new NewCarFilterBean();
	KeyEvent event;

	/**
	 * The bean is stored under "Used Car Fragment", the key that init and onPostExecute read back;
	 * having arguments is what selects filtered mode.
	 */
	public static UsedCarDetail newInstance(NewCarFilterBean bean) {
		UsedCarDetail usedDetail_fragment = new UsedCarDetail();
		bundle = new Bundle();
		bundle.putSerializable("Used Car Fragment", bean);
		usedDetail_fragment.setArguments(bundle);
		return usedDetail_fragment;
	}

	public UsedCarDetail() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_usercars_detail,
				container, false);

		init(rootView);

		myAppPreference = getActivity().getSharedPreferences(
				"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		edit = myAppPreference.edit();
		// City_Flag is reset to 0 each time the view is created, and commit writes it before the
		// method goes on.
		edit.putInt("City_Flag", 0);
		edit.commit();

		if (Utils.checkInternetConnection(getActivity())) {
			new GetUsedCarTask().execute();
		} else {
			Toast.makeText(getActivity(),
					"Turn On your Data for latest updates", Toast.LENGTH_SHORT)
					.show();
		}

		return rootView;
	}

	private void init(View rootView) {
		lv_usedCar = (ListView) rootView.findViewById(R.id.lv_usedcars);
		tv_commingsoon = (TextView) rootView.findViewById(R.id.usedcars_tv);

		dbHelper = new AmbalDbHelper(getActivity());
		dbHelper.createDatabase();
		dbHelper.openDataBase();

		Cursor cursor_Usedcars = null;

		// With arguments, the cursor comes from the bean; without them, every column of every row
		// in app_usedcars is read.
		if (getArguments() != null) {
			bean = (NewCarFilterBean) getArguments().getSerializable("Used Car Fragment");
			cursor_Usedcars = bean.getFilter();
		} else {
			cursor_Usedcars = dbHelper.getAllColumnsFromTable("app_usedcars");
		}

		// Cleared so that a reload replaces the rows instead of adding duplicates.
		list_UsedCar.clear();

		if (cursor_Usedcars != null && cursor_Usedcars.moveToFirst()) {
			do {

				usedcar = new UsedCars();

				// Rows are read by column position. Price and kms are read as ints and turned into
				// strings, so 450000 becomes "450000". Columns 9 and 12 are not read.
				usedcar.setId(cursor_Usedcars.getInt(0));
				usedcar.setModel_id(cursor_Usedcars.getString(1));
				usedcar.setVariant_id(cursor_Usedcars.getString(2));
				usedcar.setFuel(cursor_Usedcars.getString(3));
				usedcar.setYear(cursor_Usedcars.getString(4));
				usedcar.setTrue_value(cursor_Usedcars.getString(5));
				usedcar.setPrice(String.valueOf(cursor_Usedcars.getInt(6)));
				usedcar.setKms_done(String.valueOf(cursor_Usedcars.getInt(7)));
				usedcar.setTransmission(cursor_Usedcars.getString(8));
				usedcar.setColor(cursor_Usedcars.getString(10));
				usedcar.setGallery(cursor_Usedcars.getString(11));
				usedcar.setBrand(cursor_Usedcars.getString(13));
				list_UsedCar.add(usedcar);

			} while (cursor_Usedcars.moveToNext());
		}

		setDataToAdapter(list_UsedCar);

		dbHelper.close();

	}

	private void setDataToAdapter(ArrayList<UsedCars> list) {
		// A non-empty list gets the title with the "Used Car Filter" option and shows the list. An
		// empty list gets the plain title and shows the coming-soon text instead.
		if (list.size() > 0) {
			((SliderView) getActivity()).setTitle("USED CARS", true, "Used Car Filter");
			adapter_usedCar = new UsedCarAdapter(getActivity(), list);
			lv_usedCar.setAdapter(adapter_usedCar);
			lv_usedCar.setVisibility(View.VISIBLE);
			tv_commingsoon.setVisibility(View.GONE);
		} else {
			((SliderView) getActivity()).setTitle("USED CARS");
			lv_usedCar.setVisibility(View.GONE);
			tv_commingsoon.setVisibility(View.VISIBLE);
		}
	}

	private class GetUsedCarTask extends AsyncTask<Void, Void, Void> {

		// Taken when the task is made, so the refresh still has a context if the screen is left.
		private final Context context = getActivity().getApplicationContext();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			dbHelper = new AmbalDbHelper(context);
			dbHelper.createDatabase();
			dbHelper.openDataBase();

			HashMap<String, String> parms = new HashMap<String, String>();
			// Sends the stored modified value for the table as "date" in the post.
			parms.put("date", dbHelper.getModified_OnFromTable("app_usedcars"));
			try {
				String response = resturl.queryRESTurlONline(context,
						"usedcar/format/json", "post", "internal", parms);

				if (response != null) {
					JSONObject jObj = new JSONObject(response);
					JSONArray jArray = jObj.getJSONArray("app_usedcars");

					// An empty JSON array still passes this check. The loop then runs zero times,
					// but the delete-and-update call below still runs.
					if (jArray != null && !jArray.toString().equals("")) {
						for (int i = 0; i < jArray.length(); i++) {

							JSONObject json_data = jArray.optJSONObject(i);
							// Every row is stored with the response's top-level modified_on, not a
							// value of its own. A missing key throws, which is caught below, so
							// the rows after it and the delete-and-update step are skipped.
							dbHelper.insertApp_UsedCarsData(
									json_data.getInt("id"),
									json_data.getString("model"),
									json_data.getString("variant"),
									json_data.getString("fuel_type"),
									json_data.getString("year"),
									json_data.getString("certified"),
									json_data.getInt("price"),
									json_data.getInt("kms_done"),
									json_data.getString("transmission"),
									json_data.getString("city"),
									json_data.getString("color"),
									json_data.getString("app_gallery"),
									json_data.getInt("status"),
									json_data.getString("brand"),
									jObj.getString("modified_on"));
						}
						// Runs only after all rows are inserted, and takes the same modified_on
						// that the rows were stamped with.
						dbHelper.deleteAndUpdateDataFromTable("app_usedcars",jObj.getString("modified_on"));
					}

				}

			} catch (Exception e) {
				// A failed request or parse is only logged; the fragment still reloads from
				// whatever is in the database.
				e.printStackTrace();
			}
			// Closed before onPostExecute opens its own helper on the main thread.
			dbHelper.close();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {

				// Uses getActivity() here, not the context taken when the task was made.
				dbHelper = new AmbalDbHelper(getActivity());
				dbHelper.createDatabase();
				dbHelper.openDataBase();

				Cursor cursor_Usedcars = null;

				if (getArguments() != null) {
					bean = (NewCarFilterBean) getArguments().getSerializable(
							"Used Car Fragment");
					cursor_Usedcars = bean.getFilter();
					// Clears the static bundle after the filtered rows are read; the fragment's
					// own arguments are not changed.
					bundle = null;
				} else {
					cursor_Usedcars = dbHelper
							.getAllColumnsFromTable("app_usedcars");
				}

				list_UsedCar.clear();

				if (cursor_Usedcars != null) {

					if (cursor_Usedcars.moveToFirst()) {
						do {

							usedcar = new UsedCars();
							usedcar.setId(cursor_Usedcars.getInt(0));
							usedcar.setModel_id(cursor_Usedcars.getString(1));
							usedcar.setVariant_id(cursor_Usedcars.getString(2));
							usedcar.setFuel(cursor_Usedcars.getString(3));
							usedcar.setYear(cursor_Usedcars.getString(4));
							usedcar.setTrue_value(cursor_Usedcars.getString(5));
							usedcar.setPrice(String.valueOf(cursor_Usedcars
									.getInt(6)));
							usedcar.setKms_done(String.valueOf(cursor_Usedcars
									.getInt(7)));
							usedcar.setTransmission(cursor_Usedcars
									.getString(8));
							usedcar.setColor(cursor_Usedcars.getString(10));
							usedcar.setGallery(cursor_Usedcars.getString(11));
							usedcar.setBrand(cursor_Usedcars.getString(13));
							list_UsedCar.add(usedcar);

						} while (cursor_Usedcars.moveToNext());
					}

					// Skipped when the cursor is null, so the view keeps whatever init showed.
					setDataToAdapter(list_UsedCar);

				}

				dbHelper.close();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
}
