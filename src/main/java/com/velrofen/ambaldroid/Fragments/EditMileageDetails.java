/*
 * Edits or deletes one saved mileage entry that arrives as a serialized Mileage argument.
 * onCreateView finds the views in init and fills the model spinner from the user's locally stored
 * cars, or from Dashboard.models when there are none. settingDataToViews then copies the entry
 * into the fields and picks edit mode or delete mode from the entry's delete flag. Calculate
 * checks the fields and shows distance divided by fuel. Update recomputes those values and either
 * posts them through AddMileageTask or saves them locally with a pending flag, while Delete posts
 * the server id through AlertDeleteTask. The fields runKms, fuel, actualMileage and selected_model
 * are shared between the click handler and both background tasks.
 */
package com.velrofen.ambaldroid.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.Common.DatePickerFragment;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.Common.UiUtils;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.SimpleDropdownadapter;
import com.velrofen.ambaldroid.bean.Mileage;
import com.velrofen.ambaldroid.bean.MyCarDetails;
import com.velrofen.ambaldroid.bean.TestDriveBook;
import com.velrofen.ambaldroid.database.DbHandler;
import com.velrofen.ambaldroid.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class EditMileageDetails extends ChildFragments implements View.OnClickListener, View.OnFocusChangeListener,
		AdapterView.OnItemSelectedListener {
	private RestUrl resturl;
	private TextView edt_Date;
	private EditText edt_start, edt_end, edt_fuel_lites;
	private TextView txt_milege;
	/**
	 * Parsed server reply of the last task run; it stays null until a response has been parsed and
	 * its status read.
	 */
	private TestDriveBook mileageReply;
	/**
	 * Model name the entry is saved and posted under; it starts as the stored model and is
	 * replaced by spinner selections in edit mode.
	 */
	private String selected_model = "";
	SharedPreferences myAppPreference;
	private SimpleDropdownadapter model_adapter;
	private Spinner spin_model;
	private ArrayList<String> list_model = new ArrayList<String>();
	private DbHandler myDb;
	View rootView;
	/**
	 * id is the local database key used for updates and deletes, while id_mid is the server-side
	 * id sent as "id" in both requests.
	 */
	private String id="";
	SharedPreferences.Editor edit;
	private Mileage mileage;
	private String id_mid="";
	ArrayList<MyCarDetails> myCarDetails = new ArrayList<MyCarDetails>();

	Button btn_calculate;
	Button btn_update;

	public EditMileageDetails() {
	}

	private static final String DESCRIBABLE_KEY_Mileage = "Mileage_key";
	/**
	 * Results of the last Calculate or Update press, read later by AddMileageTask and the offline
	 * save.
	 */
	private double actualMileage = 0;
	private double runKms = 0;
	private double fuel = 0;

	/**
	 * onCreateView reads the entry back from these arguments under DESCRIBABLE_KEY_Mileage, so the
	 * fragment must be built through this method.
	 */
	public static EditMileageDetails newInstance(Mileage mileage) {
		EditMileageDetails fragment = new EditMileageDetails();

		Bundle bundle = new Bundle();
		bundle.putSerializable(DESCRIBABLE_KEY_Mileage, mileage);
		fragment.setArguments(bundle);
		return fragment;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		((SliderView) getActivity()).setTitle("Mileage Wallet");
		rootView = inflater.inflate(R.layout.fragment_milege_wallet, container,
				false);

		myAppPreference = getActivity().getSharedPreferences(
				"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		resturl = new RestUrl();
		mileage = (Mileage) getArguments().getSerializable(
				DESCRIBABLE_KEY_Mileage);

		// Order matters: init finds spin_model before functionalities gives it an adapter, and
		// settingDataToViews needs list_model and model_adapter to be filled first.
		init(rootView);
		functionalities();
		settingDataToViews(mileage);
		return rootView;
	}

	private void functionalities() {

		// Clearing first keeps a rebuilt view from adding the cars a second time.
		myCarDetails.clear();
		myDb = new DbHandler(getActivity());
		System.err.println("user id"+myAppPreference.getString("userId", ""));
		myDb.open();
		ArrayList<MyCarDetails> myCarList = myDb.getMyCarList(myAppPreference.getString("userId",""));
		myDb.close();
		for (int i = 0; i < myCarList.size(); i++) {
			System.out.println(myAppPreference.getString("userId",""));
			// Keeps only cars whose trimmed user id equals the stored userId preference.
			if (myCarList.get(i).getUserid().trim().equals(myAppPreference.getString("userId","").trim())) {
				myCarDetails.add(myCarList.get(i));
			}
		}

		list_model.clear();
		// Index 0 is always the "Select Model" prompt. The user's models are added once each, so
		// cars with models A, B, A give [Select Model, A, B]. Dashboard.models is copied as it
		// stands.
		if (myCarDetails.size() > 0) {
			list_model.add("Select Model");
			for (int i = 0; i < myCarDetails.size(); i++) {
				if (!(list_model.contains(myCarDetails.get(i).getModel()))) {
					list_model.add(myCarDetails.get(i).getModel());
				}
			}
		} else {
			list_model.add("Select Model");
			for (int i = 0; i < Dashboard.models.size(); i++) {
				list_model.add(Dashboard.models.get(i));
			}

		}
		model_adapter=new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row,
				list_model);
		spin_model.setAdapter(model_adapter);
	}

	private void settingDataToViews(Mileage mileage) {
		int position=0;
		id = mileage.getId();
		id_mid = mileage.getMi_id();
		edt_Date.setText(mileage.getDate());
		edt_end.setText(mileage.getEnd());
		edt_start.setText(mileage.getStart());
		// A stored fuel of exactly "0" is shown as an empty field rather than as 0.
		if (mileage.getFuel().trim().equals("0")) {
			edt_fuel_lites.setText("");
		} else {
			edt_fuel_lites.setText(mileage.getFuel());
		}
		// The stored actualMileage must be numeric text; otherwise parseFloat throws and the view
		// is not returned.
		float savedMileage = Float.parseFloat(mileage.getActualMileage());
		System.out.println("fuel value"+savedMileage);

		String delete = mileage.getDelete();
		// "false" opens edit mode and "true" opens delete mode, compared ignoring case. Any other
		// value changes no visibility and attaches no date or spinner listeners.
		if (delete.equalsIgnoreCase("false")) {
			/*-----------------Enable for Update, Disable for Create------------*/
			btn_update.setVisibility(View.VISIBLE);
			btn_calculate.setVisibility(View.VISIBLE);
			/*------------------------------------------------------------------*/
			edt_Date.setOnClickListener(this);
			edt_Date.setOnFocusChangeListener(this);
			((Button) rootView.findViewById(R.id.btn_milegewallet_save))
					.setVisibility(View.GONE);
			// The spinner listener is attached only in edit mode, so in delete mode selected_model
			// keeps the stored model.
			spin_model.setOnItemSelectedListener(this);
		} else if (delete.equalsIgnoreCase("true")) {
			((LinearLayout) rootView.findViewById(R.id.layout_mileage)).setVisibility(View.GONE);
			((Button) rootView.findViewById(R.id.btn_milegewallet_delete))
					.setVisibility(View.VISIBLE);
			txt_milege.setVisibility(View.VISIBLE);
			// String.format rounds to two places, so a saved 15.5 shows as "Mileage=15.50
			// Kms/Liter".
			txt_milege.setText("Mileage="+ String.format("%.2f", savedMileage )+" Kms/Liter");
		}
		selected_model = mileage.getModel();
		System.err.println(selected_model);

		// getPosition returns 0 both for a match at the prompt and for no match. A 0 result for
		// any real model is therefore treated as missing: the model is appended and selected. For
		// example, [Select Model, A, B] with stored model C becomes index 3.
		position = getPosition(selected_model, list_model);
		if (position == 0 && (!(selected_model.equals("Select Model")))) {
			list_model.add(selected_model);
			model_adapter.notifyDataSetChanged();
			position = list_model.size() - 1;
			System.out.println("nm"+ position);

		}
		spin_model.setSelection(position);
	}

	/**
	 * Linear search comparing trimmed text while ignoring case. It returns the first matching
	 * index, or 0 when nothing matches.
	 */
	private int getPosition(String item, List<String> list) {
		int position=0;
		for (int h = 0; h < list.size(); h++) {
			System.out.println("item"+item+list.get(h)+"listelement");
			if (list.get(h).trim().equalsIgnoreCase((item).trim())) {
				position=h;
				break;
			}
		}
		return position;
	}

	/**
	 * Delete, Update and Calculate get their click listener here. The date field gets its
	 * listeners only later, in edit mode.
	 */
	private void init(View rootView) {
		((Button) rootView.findViewById(R.id.btn_milegewallet_delete))
				.setOnClickListener(this);
		edt_Date = (TextView) rootView
				.findViewById(R.id.edt_milegewallet_date);
		edt_start = (EditText) rootView
				.findViewById(R.id.edt_milegewallet_start);
		edt_end = (EditText) rootView.findViewById(R.id.edt_milegewallet_end);
		edt_fuel_lites = (EditText) rootView
				.findViewById(R.id.edt_milegewallet_fuel);
		txt_milege = (TextView) rootView
				.findViewById(R.id.milege_value);

		spin_model = (Spinner) rootView
				.findViewById(R.id.spin_milegewallet_model);

		btn_calculate=(Button) rootView.findViewById(R.id.btn_milegewallet_calculate);
		btn_update=(Button) rootView.findViewById(R.id.btn_milegewallet_update);
		((Button) rootView.findViewById(R.id.btn_milegewallet_update))
				.setOnClickListener(this);
		((Button) rootView.findViewById(R.id.btn_milegewallet_calculate))
				.setOnClickListener(this);
	}

	/**
	 * Replaces the date text; it is public so the date can be set from outside this fragment.
	 */
	public void setDated(String date) {
		// for displaying the date
		edt_Date.setText(date);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edt_milegewallet_date:
			DatePickerFragment picker = new DatePickerFragment();
			picker.show(getFragmentManager(), "datePicker");
			break;
		case R.id.btn_milegewallet_calculate:
			// A date shorter than three characters counts as missing.
			if (edt_Date.getText().toString().length() < 3) {
				Toast.makeText(getActivity(), "All Fields are Mandatory",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (selected_model.equals("Select Model")) {
				Toast.makeText(getActivity(), "Please Select Model",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (edt_end.getText().toString().trim().length() < 1) {
				Toast.makeText(getActivity(), "All Fields are Mandatory",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (edt_start.getText().toString().trim().length() < 1) {
				Toast.makeText(getActivity(), "All Fields are Mandatory",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (edt_fuel_lites.getText().toString().trim().length() < 1) {
				Toast.makeText(getActivity(), "All Fields are Mandatory",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Text that is not a number, such as a lone ".", ends the calculation here.
			try {
				// Equal readings pass and give a distance of 0. Only a start above the end is
				// rejected.
				if (Double.parseDouble(edt_start.getText().toString().trim()) > Double
						.parseDouble(edt_end.getText().toString().trim())) {
					Toast.makeText(getActivity(),
							"Start point reading should not be  "
									+ "greater than endpoint reading",
							Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return;
			}
			try {
				fuel = 0;
				// The empty-text branches cannot be taken here, because both readings were
				// required above.
				double start = edt_start.getText().toString().trim().length() > 0 ? Double
						.parseDouble(edt_start.getText().toString().trim())
						: 0.0;
				double end = edt_end.getText().toString().trim().length() > 0 ? Double
						.parseDouble(edt_end.getText().toString().trim())
						: 0.0;
				// Fuel text that does not parse leaves fuel at 0, and the division below still
				// runs.
				try {
					fuel = Double.parseDouble(edt_fuel_lites.getText().toString()
							.trim());
				} catch (Exception e) {
					e.printStackTrace();
				}
				System.out.println("edt"+edt_fuel_lites.getText().toString().trim()
						+"fuel"+fuel);
				// Example: start 1000, end 1450, fuel 30 gives runKms 450 and actualMileage 15.0,
				// shown as "Mileage=15.00 Kms/Liter".
				runKms = end - start;
				actualMileage = runKms / fuel;
				System.out.println("runkms"+runKms+"fuel"+fuel);

				txt_milege.setVisibility(View.VISIBLE);
				txt_milege.setText("Mileage="+String.format("%.2f", actualMileage)
						+" Kms/Liter");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.btn_milegewallet_update:
			// Only the date is required for Update; the readings and fuel may be left blank.
			if (edt_Date.getText().toString().length() < 3) {
				Toast.makeText(getActivity(), "All Fields are Mandatory",
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (edt_fuel_lites.getText().toString().trim().length() < 1) {
				fuel = 0;
			}
			try {
				myDb = new DbHandler(getActivity());
				// When either reading is blank, runKms keeps its value from the last Calculate or
				// Update, which is 0 if neither ran.
				if (!(edt_start.getText().toString().trim().length() <= 0)
						&& !(edt_end.getText().toString().trim().length() <= 0)) {
					double start = edt_start.getText().toString().trim()
							.length() > 0 ? Double
									.parseDouble(edt_start.getText().toString()
											.trim()) : 0.0;
					double end = edt_end.getText().toString().trim()
							.length() > 0 ? Double
									.parseDouble(edt_end.getText().toString()
											.trim()) : 0.0;
					runKms = end - start;

					// runKms is already assigned when this check fails, so a rejected update still
					// leaves the new distance in the field.
					if (start > end) {
						Toast.makeText(
								getActivity(),
								"Start point reading should not be  "
										+ "greater than endpoint reading",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}

				if (edt_fuel_lites.getText().toString().trim().length() <= 0) {
					fuel = 0;
				} else {
					// Fuel text that cannot be parsed throws to the outer catch, and nothing is
					// saved or shown.
					fuel = Double.parseDouble(edt_fuel_lites.getText()
							.toString().trim());
				}
				// Guards the division: fuel 0 stores mileage 0, while runKms 450 and fuel 30 store
				// 15.0.
				actualMileage = fuel > 0 ? runKms / fuel : 0;

				// The visibility of the mileage text shows whether Calculate ran for the current
				// entry. It is stored as "true"/"false" in the local record.
				String mileageShown = txt_milege.getVisibility() == View.VISIBLE ? "true"
						: "false";
				// mileageShown reaches AddMileageTask as params[0] and becomes the same stored
				// flag as in the offline save.
				if (Utils.checkInternetConnection(getActivity())) {
					new AddMileageTask().execute(mileageShown);
				} else {
					myDb.open();
					// Offline save. The second-to-last flag is "true" and the server id is kept.
					// actualMileage is worked out from the saved distance and fuel, or 0 without fuel.
					myDb.updateMileageDetails(id, edt_Date.getText().toString(),selected_model,String.valueOf(fuel),String.valueOf(runKms),
							String.valueOf(actualMileage)," ",edt_start.getText().toString().trim(),edt_end.getText().toString(),
							mileageShown,myAppPreference.getString("userId",""),"true",id_mid);
					myDb.close();
					getFragmentManager().popBackStack();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_milegewallet_delete:
			// Delete works only online; there is no offline path that marks a record for later
			// deletion.
			if (Utils.checkInternetConnection(this.getActivity())) {

				new AlertDeleteTask().execute();
			} else {
				Toast.makeText(this.getActivity(),
						"No NetWork Available", Toast.LENGTH_LONG).show();
			}
			break;

		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focusing the date field opens the same picker as clicking it.
		switch (v.getId()) {
		case R.id.edt_milegewallet_date:
			if (hasFocus) {
				DatePickerFragment picker = new DatePickerFragment();
				picker.show(getFragmentManager(), "datePicker");
			}
			break;

		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.spin_milegewallet_model:
			// Keeps selected_model in step with the spinner. The "Select Model" prompt is stored
			// too, which Calculate then rejects.
			selected_model = (String) parent.getSelectedItem();
			break;

		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Posts the edited entry to the server and mirrors it into the local row. The request carries
	 * the raw field texts, while the local row gets trimmed readings and the parsed fuel. On
	 * success the row's second-to-last flag is "false"; on a server error it is "true", the same
	 * value the offline save uses.
	 */
	private class AddMileageTask extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			UiUtils.showProgressBar( EditMileageDetails.this.getActivity(), "Loading...");
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			HashMap<String, String> postDataParams = new HashMap<String, String>();
			// The server matches the record by its own id, not by the local key.
			postDataParams.put("id", id_mid);
			postDataParams.put("date", edt_Date.getText().toString());
			postDataParams.put("start_reading", edt_start.getText().toString());
			postDataParams.put("end_reading", edt_end.getText().toString());
			postDataParams.put("car_model",selected_model);
			postDataParams.put("fuel_qty", edt_fuel_lites.getText().toString());
			// actualMileage and runKms were worked out from the field values when Update was pressed.
			postDataParams.put("mileage", String.valueOf(actualMileage));
			postDataParams.put("kilometers", String.valueOf(runKms));
			postDataParams.put("userid", myAppPreference.getString("userId",""));
			try {
				String result_serverRequest = resturl
						.queryRESTurlONline(
								getActivity(),
								"add_mileage_wallet/format"+ "/"
										+ "json", "post", "internal",
								postDataParams);
				System.err.println(result_serverRequest);
				Log.e("ADD Mileage", result_serverRequest);
				if (result_serverRequest != null) {
					JSONObject jsonObject = new JSONObject(
							result_serverRequest);
					mileageReply = new TestDriveBook();
					// Any status other than "success" is read as a failure, and the reply must
					// then contain "errors" or getString throws.
					if (jsonObject.getString("status").equals("success")) {
						mileageReply.setStatus(jsonObject.getString("status"));
						myDb.open();
						myDb.updateMileageDetails(id, edt_Date.getText().toString(),selected_model,
								String.valueOf(fuel),String.valueOf(runKms),
								String.valueOf(actualMileage)," ",edt_start.getText().toString().trim(),edt_end.getText().toString(),
								params[0],myAppPreference.getString("userId",""),"false",id_mid);
						myDb.close();
					} else {
						mileageReply.setStatus(jsonObject.getString("status"));
						mileageReply.setErrors(jsonObject.getString("errors"));
						myDb.open();
						myDb.updateMileageDetails(id, edt_Date.getText().toString(),selected_model,
								String.valueOf(fuel),String.valueOf(runKms),
								String.valueOf(actualMileage)," ",edt_start.getText().toString().trim(),edt_end.getText().toString(),
								params[0],myAppPreference.getString("userId",""),"true",id_mid);
						myDb.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Success closes the form quietly. A server error shows its errors text and also closes
		 * it.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UiUtils.dismissProgressBar();
			try {
				// mileageReply stays null if the response was null or parsing failed. The form then
				// stays open with its values, so the update can be tried again.
				if (mileageReply == null) {
					Toast.makeText(getActivity(),
							"Please Check Your Data Connection", Toast.LENGTH_LONG).show();
				} else if (mileageReply.getStatus().equals("success")) {
					getFragmentManager().popBackStack();

				} else {
					Toast.makeText(getActivity(),
							mileageReply.getErrors(), Toast.LENGTH_LONG).show();
					getFragmentManager().popBackStack();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks the server to delete the record with id_mid and removes the local row by id only when
	 * the server answers "success".
	 */
	private class AlertDeleteTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UiUtils.showProgressBar(getActivity(), "Loading...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			HashMap<String, String> postDataParams = new HashMap<String, String>();
			postDataParams.put("id", id_mid);
			System.out.println(postDataParams);
			try {
				String result_serverRequest = resturl
						.queryRESTurlONline(
								getActivity(),
								"delete_mileage_wallet/format"+ "/"
										+ "json", "post", "internal",
								postDataParams);
				Log.v("resuly", result_serverRequest);
				if (result_serverRequest != null) {
					JSONObject jsonObject = new JSONObject(
							result_serverRequest);
					mileageReply = new TestDriveBook();
					// On failure the local row is kept, so the entry still appears locally.
					if (jsonObject.getString("status").equals("success")) {
						mileageReply.setStatus(jsonObject.getString("status"));
						myDb = new DbHandler(getActivity());
						myDb.open();
						myDb.deleteMileageRecord(id);
						myDb.close();
					} else {
						mileageReply.setStatus(jsonObject.getString("status"));
						mileageReply.setErrors(jsonObject.getString("errors"));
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
			// Pops whether the delete succeeded or not. Errors set on mileageReply are never shown.
			getFragmentManager().popBackStack();
		}
	}
}
