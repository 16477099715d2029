/*
 * Shows a grid of new car models read from a local database, after first trying to refresh that
 * database from a web service. onCreateView saves this screen's flag and title to shared
 * preferences, starts UpdateTablesTask when a connection exists, and fills the grid at once from
 * either a filter cursor passed in the arguments or brand 1's models. When the task finishes,
 * onPostExecute rebuilds the same list and adapter the same way, so the grid is filled twice when
 * online. Tapping a model writes its details and its one-based position among brand-1 models to
 * preferences before handing control to the activity.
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.Common.SessionManager;
import com.velrofen.ambaldroid.Common.UiUtils;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.NewcarsAdapter;
import com.velrofen.ambaldroid.bean.NewCarFilterBean;
import com.velrofen.ambaldroid.bean.NewCars;
import com.velrofen.ambaldroid.database.AmbalDbHelper;
import com.velrofen.ambaldroid.interfaces.AdapterInterface;
import com.velrofen.ambaldroid.utilities.Utils;
import com.jakewharton.salvage.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;

public class NewCarFragment extends ChildFragments implements
		AdapterView.OnItemClickListener {
	private View rootView;
	private GridView gview_newcars;
	private NewcarsAdapter adapter;
	private ArrayList<NewCars> list_cars = new ArrayList<NewCars>();
	private SharedPreferences myAppPreference;
	private SharedPreferences.Editor edit;
	private RestUrl resturl;
	private AmbalDbHelper myDb;
	private Cursor cursor;
	private AutoScrollViewPager viewPager;
	/**
	 * Static, so it is shared by every instance: newInstance replaces it and onPostExecute sets it
	 * to null, but a fragment that already received it through setArguments keeps its own
	 * reference.
	 */
	public static Bundle bundle = null;

	/**
	 * Default bean, replaced by the one found in the arguments when the fragment was made through
	 * newInstance.
	 */
	NewCarFilterBean bean = new NewCarFilterBean();

	public NewCarFragment() {
	}

	/**
	 * The bean is stored under the key "New Car Fragment"; both onCreateView and onPostExecute
	 * check that key to choose the bean's filter cursor over the plain brand-1 query.
	 */
	public static NewCarFragment newInstance(NewCarFilterBean bean) {
		NewCarFragment fragment = new NewCarFragment();
		bundle = new Bundle();
		bundle.putSerializable("New Car Fragment", bean);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((SliderView) getActivity()).setTitle("NEW CARS", true,
				"New Car Filter", true);
		rootView = inflater.inflate(R.layout.fragment_newcar, container, false);
		myAppPreference = getActivity().getSharedPreferences(
				"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		edit = myAppPreference.edit();
		// commit writes these values synchronously, before the layout is filled.
		edit.putInt("City_Flag", 2);
		edit.putString("City_Flag_Title", "NEW CARS");
		edit.commit();
		resturl = new RestUrl();
		// The task runs asynchronously, so the code below still fills the grid from whatever the
		// local tables hold now; without a connection that is the only fill.
		if (Utils.checkInternetConnection(getActivity())) {
			new UpdateTablesTask().execute();
		} else {
			Toast.makeText(getActivity(), "Please Check Your Data Connection",
					Toast.LENGTH_SHORT).show();
		}

		init(rootView);

		myDb = new AmbalDbHelper(getActivity());
		myDb.createDatabase();
		myDb.openDataBase();

		// Clearing first keeps a recreated view from appending a second copy of the models to the
		// same field list.
		list_cars.clear();
		if (getArguments() != null
				&& getArguments().containsKey("New Car Fragment")) {
			bean = (NewCarFilterBean) getArguments().getSerializable(
					"New Car Fragment");
			cursor = bean.getFilter();
		} else {
			cursor = myDb.getNewcarFragmentdetails(1);
		}

		// Both cursor sources must share this column layout: 0 is the integer id, 1 the name, 3,
		// 4, 6, 7 and 8 the images; columns 2 and 5 are not read. An empty cursor leaves the list
		// empty and the grid blank.
		if (cursor.moveToFirst()) {
			do {
				NewCars model = new NewCars();
				model.setModelId(String.valueOf(cursor.getInt(0)));
				model.setCmodelName(cursor.getString(1));
				model.setCarImage(cursor.getString(3));
				model.setView_image(cursor.getString(4));
				model.setColor_image(cursor.getString(6));
				model.setExterior(cursor.getString(7));
				model.setInterior(cursor.getString(8));
				list_cars.add(model);
			} while (cursor.moveToNext());
		}
		myDb.close();
		setDataToAdapter(list_cars);
		return rootView;
	}

	private void init(View v) {
		gview_newcars = (GridView) v.findViewById(R.id.gridView_newcars);

		gview_newcars.setOnItemClickListener(this);

	}

	/**
	 * A new adapter is built on each call; both callers pass the list_cars field, so the grid
	 * always shows the latest rebuild.
	 */
	private void setDataToAdapter(ArrayList<NewCars> list) {

		adapter = new NewcarsAdapter(getActivity(), R.layout.snippet_newcars_row, list);

		gview_newcars.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();

		// Detaching every child from the old parent lets the same rootView be added to a container
		// again without an error about an existing parent.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeAllViews();
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The item comes from the adapter, so it is one of the NewCars objects built from the
		// cursor.
		NewCars model = (NewCars) parent.getItemAtPosition(position);
		edit = myAppPreference.edit();
		// The id is trimmed before it is stored both here and through SessionManager, and again
		// below before it is parsed.
		edit.putString("ModelId", model.getModelId().trim());
		SessionManager.SaveData("ModelId", model.getModelId().trim());
		edit.putString("carModelName", model.getCmodelName().trim());
		edit.putString("ViewCarImage", model.getView_image());
		edit.putString("Interior", model.getInterior());
		edit.putString("Exterior", model.getExterior());
		edit.putString("ColorImage", model.getCarImage());
		// Stored one-based, as the model's place among all brand-1 models: the EMI, compare and
		// test drive lists index that list, which a filtered grid shows only part of.
		myDb.openDataBase();
		Cursor models = myDb.getModelForBrand(1);
		// The empty loop body only advances the cursor until the row id equals the tapped model's
		// id; for a match on the third row the position is 2 and 3 is stored. If no row matches,
		// the cursor ends past its last row, so the stored value is one more than the row count.
		while (models.moveToNext() && models.getInt(0) != Integer.parseInt(model.getModelId().trim())) {
		}
		edit.putInt("modelposition", models.getPosition() + 1);
		myDb.close();
		// All values are committed together, before the activity call, so they are already stored
		// when the next screen starts.
		edit.commit();
		((AdapterInterface) getActivity()).setadaptertitle("New Car Details");

	}

	// Fetches model tables changed since the last stored date and saves them locally.
	private class UpdateTablesTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress bar stays up until onPostExecute dismisses it, whether the sync
			// succeeded or failed.
			UiUtils.showProgressBar(getActivity(), "Loading...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			String res = null;
			// This local helper shadows the field, so the background thread works on its own
			// connection and closes it itself.
			AmbalDbHelper myDb = new AmbalDbHelper(getActivity());
			myDb.openDataBase();
			HashMap<String, String> param = new HashMap<String, String>();
			// The request sends only app_model's stored modified date; the other three tables are
			// read from the same reply.
			param.put("date", myDb.getModified_OnFromTable("app_model"));
			Log.e("newcar_app_model",
					myDb.getModified_OnFromTable("app_model"));
			try {
				res = resturl.queryRESTurlONline(getActivity(),
						"newcar/format/json", "post", "internal", param);

				if (res != null) {
					org.json.JSONArray jsonArray = new org.json.JSONArray(res);
					// Only the first element of the reply is used, and its "modified_on" is
					// stamped on every row of every table. An empty array gives null here, and the
					// toString call below then throws, which the outer catch handles.
					org.json.JSONObject object = jsonArray.optJSONObject(0);
					if (!object.toString().equals("")) {
						int id;
						String name;
						String newcar_image;
						String viewcar_image;
						String app_compare_image;
						String app_color;
						String app_exterior;
						String app_interior;
						int sequence;
						int status;
						String modified_on;
						int brand;
						int lifestyle;
						org.json.JSONArray array_model = object
								.optJSONArray("app_model");
						if (array_model != null) {

							if (!array_model.toString().equalsIgnoreCase("")) {
								for (int i = 0; i < array_model.length(); i++) {
									org.json.JSONObject jobj_model = array_model
											.optJSONObject(i);
									// getInt and getString throw on a missing key, which ends the
									// whole sync in the catch below; rows already inserted stay,
									// and the table's closing update is skipped.
									id = jobj_model.getInt("id");
									name = jobj_model.getString("name");
									brand = jobj_model.getInt("brand");
									newcar_image = jobj_model
											.getString("newcar_image");
									viewcar_image = jobj_model
											.getString("viewcar_image");
									app_compare_image = jobj_model
											.getString("app_compare_image");
									app_color = jobj_model
											.getString("app_color");
									app_exterior = jobj_model
											.getString("app_exterior");
									app_interior = jobj_model
											.getString("app_interior");
									sequence = jobj_model.getInt("sequence");
									status = jobj_model.getInt("status");
									// Taken from the outer object, not the row, so every model
									// gets the same date.
									modified_on = object
											.getString("modified_on");
									lifestyle = jobj_model.getInt("lifestyle");
									myDb.insertApp_ModelData(id, name, brand,
											newcar_image, viewcar_image,
											app_compare_image, app_color,
											app_exterior, app_interior,
											sequence, status, modified_on,
											lifestyle);
								}
								// Called only after every row is inserted, with the same reply
								// date used on the rows.
								myDb.deleteAndUpdateDataFromTable("app_model",
										object.getString("modified_on"));
							}
						}
						// Runs even when app_model is absent; the null is logged as "null".
						Log.e("newcar_app_model", String.valueOf(array_model));

						// Variants, model details and header labels follow the same pattern: each
						// array is read only if present, its rows are inserted one by one, and the
						// table is then updated with the reply's date.
						org.json.JSONArray jsonArray_variant = object
								.optJSONArray("app_variant");
						int fueltypeid;
						String variant_name;
						int variant_sequence;
						int variant_status;
						if (jsonArray_variant != null) {

							if (!jsonArray_variant.toString().equalsIgnoreCase(
									"")) {
								for (int i = 0; i < jsonArray_variant.length(); i++) {
									org.json.JSONObject jobj_variant = jsonArray_variant
											.optJSONObject(i);
									id = jobj_variant.getInt("id");
									fueltypeid = jobj_variant
											.getInt("fuel_type_id");
									variant_name = jobj_variant.getString("name");
									variant_sequence = jobj_variant.getInt("sequence");
									variant_status = jobj_variant.getInt("status");
									myDb.insertApp_VariantData(id, fueltypeid,
											variant_name, variant_sequence, variant_status,
											object.getString("modified_on"));
								}
								myDb.deleteAndUpdateDataFromTable(
										"app_variant",
										object.getString("modified_on"));
							}
						}
						// As with app_model, a missing app_variant array is logged as "null".
						Log.e("newcar_app_variant",
								String.valueOf(jsonArray_variant));

						org.json.JSONArray jsonarray_model_details = object
								.optJSONArray("app_model_details");

						int model_id;
						int variant_id;
						int fuel_type_id;
						if (jsonarray_model_details != null) {
							if (!jsonarray_model_details.toString()
									.equalsIgnoreCase("")) {

								for (int i = 0; i < jsonarray_model_details
										.length(); i++) {
									org.json.JSONObject jsonobj_model_details = jsonarray_model_details
											.optJSONObject(i);
									// In the model details rows, id, model_id, variant_id and
									// fuel_type_id are required integers; a missing one ends the
									// sync as above.
									id = jsonobj_model_details.getInt("id");
									model_id = jsonobj_model_details
											.getInt("model_id");
									variant_id = jsonobj_model_details
											.getInt("variant_id");
									fuel_type_id = jsonobj_model_details
											.getInt("fuel_type_id");
									status = jsonobj_model_details
											.getInt("status");
									myDb.insertApp_Model_DetailsData(id,
											model_id, variant_id, fuel_type_id,
											status, object.getString("modified_on"));
								}
								myDb.deleteAndUpdateDataFromTable(
										"app_model_details",
										object.getString("modified_on"));
							}
						}
						Log.e("newcarapp_model_details",
								String.valueOf(jsonarray_model_details));

						org.json.JSONArray jsonarray_header_labels = object
								.optJSONArray("app_header_labels");
						int parent_id;
						String label_name;
						String grey_image;
						String red_image;
						String blue_image;
						if (jsonarray_header_labels != null) {

							if (!jsonarray_header_labels.toString()
									.equalsIgnoreCase("")) {
								for (int i = 0; i < jsonarray_header_labels
										.length(); i++) {
									org.json.JSONObject jsonobj_header_labels = jsonarray_header_labels
											.optJSONObject(i);
									// The three image fields are required strings for each label
									// row, the same as the label name.
									id = jsonobj_header_labels.getInt("id");
									parent_id = jsonobj_header_labels
											.getInt("parent_id");
									label_name = jsonobj_header_labels
											.getString("name");
									status = jsonobj_header_labels
											.getInt("status");
									grey_image = jsonobj_header_labels
											.getString("grey_image");
									red_image = jsonobj_header_labels
											.getString("red_image");
									blue_image = jsonobj_header_labels
											.getString("blue_image");
									myDb.insertApp_Header_LabelsData(id,
											parent_id, label_name, status,
											grey_image, red_image, blue_image,
											object.getString("modified_on"));
								}
								myDb.deleteAndUpdateDataFromTable(
										"app_header_labels",
										object.getString("modified_on"));
							}
						}
						Log.e("newcarapp_header_labels",
								"" + jsonarray_header_labels);

						Log.e("newcarfragment", "data inserted");
					}
				} else {
					Toast.makeText(getActivity(), "result is null", Toast.LENGTH_LONG).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
				Log.e("New Car table", "Async error " + e.getMessage());
			}
			myDb.close();
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UiUtils.dismissProgressBar();
			try {
				// Runs on the main thread and reassigns the field helper, repeating the
				// filter-or-brand-1 choice and the column mapping from onCreateView.
				myDb = new AmbalDbHelper(getActivity());
				myDb.createDatabase();
				myDb.openDataBase();
				list_cars.clear();
				if (getArguments() != null
						&& getArguments().containsKey("New Car Fragment")) {
					bean = (NewCarFilterBean) getArguments()
							.getSerializable(
									"New Car Fragment");
					cursor = bean.getFilter();
					// Sets only the static field to null; getArguments still returns the bundle on
					// later calls.
					bundle = null;
				} else {
					cursor = myDb.getNewcarFragmentdetails(1);
				}

				if (cursor.moveToFirst()) {
					do {
						NewCars model = new NewCars();
						model.setModelId(String.valueOf(cursor.getInt(0)));
						model.setCmodelName(cursor.getString(1));
						model.setCarImage(cursor.getString(3));
						model.setView_image(cursor.getString(4));
						model.setColor_image(cursor.getString(6));
						model.setExterior(cursor.getString(7));
						model.setInterior(cursor.getString(8));
						list_cars.add(model);
					} while (cursor.moveToNext());
				}

				myDb.close();
				setDataToAdapter(list_cars);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
