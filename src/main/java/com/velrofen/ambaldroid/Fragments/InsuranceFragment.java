/*
 * Runs an insurance booking form: it fills the model, city, variant and showroom spinners from a
 * local database, checks the typed fields and posts the booking to the server. The order is fixed:
 * init finds the views, then functionalities loads models and cities. After that, onItemSelected
 * reloads the variant list when a model is picked and the showroom list when a city is picked. The
 * picked ids are stored in the selected_* strings and the FuelBean choice objects. onClick reads
 * them to validate the form, and InsuranceTask reads them to build its request. A date picker
 * writes the chosen expiry date into its text field.
 */
package com.velrofen.ambaldroid.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.Common.TimePickerFragment;
import com.velrofen.ambaldroid.Common.UiUtils;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.SimpleDropdownadapter;
import com.velrofen.ambaldroid.bean.FuelBean;
import com.velrofen.ambaldroid.bean.ModelBean;
import com.velrofen.ambaldroid.bean.MyCarDetails;
import com.velrofen.ambaldroid.bean.TestDriveBook;
import com.velrofen.ambaldroid.bean.VariantsList;
import com.velrofen.ambaldroid.database.AmbalDbHelper;
import com.velrofen.ambaldroid.database.DbHandler;
import com.velrofen.ambaldroid.interfaces.AdapterInterface;
import com.velrofen.ambaldroid.utilities.Utils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * The fragment is the listener for its own clicks, focus changes and spinner selections, and each
 * callback switches on the view id to tell the sources apart.
 */
public class InsuranceFragment extends ChildFragments implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener {
	private AmbalDbHelper myDb;
	private DbHandler myDb_mycars;
	private Spinner spin_branch, spin_model, spin_variant, spin_city;
	private ArrayList<String> model;
	private EditText edt_select_date, edt_regno, edt_name, edt_mail, edt_phone;
	private ImageButton imgbtn_more;
	private SimpleDropdownadapter model_adapter, city_adapter, branch_adapter;
	private CheckBox checkBox_terms;
	private TextView edt_expiryDate;
	private TestDriveBook insuranceReply;
	private SimpleDropdownadapter _register;
	AdapterInterface currentTab;
	View rootView;
	String formattedDate = "";
	private RestUrl resturl;
	SharedPreferences myAppPreference;
	SharedPreferences.Editor edit;
	/**
	 * These hold the database ids of the current picks as strings, because they go straight into
	 * the request parameters; a pick at the placeholder position leaves them as "" or unchanged.
	 */
	private String selected_branch = "", selected_model = "",
	    selected_variant = "", regNo = "", selected_city = "";
	private static final String DESCRIBABLE_KEY = "MyCar_Details";
	private MyCarDetails mycar;
	/**
	 * Null until a model is picked. The variant spinner first shows only its placeholder, so a
	 * non-zero variant position, which reads this list, can only arise after getVarientsName has
	 * filled it.
	 */
	private ArrayList<VariantsList> variantList;
	private ArrayList<String> variantNames;
	private ArrayList<String> list_branch = new ArrayList<String>();
	private ArrayList<FuelBean> list_model = new ArrayList<FuelBean>();
	private ArrayList<String> list_register = new ArrayList<String>();
	private ArrayList<String> list_expiryDate = new ArrayList<String>();
	ArrayList<MyCarDetails> myCarDetails = new ArrayList<MyCarDetails>();
	TimePickerFragment newFragment;
	String register = "Registration No";
	private ArrayList<String> city = new ArrayList<String>();
	private ArrayList<ModelBean> list_city = new ArrayList<ModelBean>();
	private ArrayList<String> service = new ArrayList<String>();
	private ArrayList<ModelBean> list_service = new ArrayList<ModelBean>();
	/**
	 * Only the id of these beans is used: position 0 in a spinner is stored as id 0, and submit
	 * treats id 0 as "nothing chosen".
	 */
	FuelBean modelChoice = new FuelBean();
	FuelBean variantChoice = new FuelBean();
	FuelBean branchChoice = new FuelBean();
	FuelBean cityChoice = new FuelBean();

	/**
	 * Creates the fragment with the given car details passed as an argument
	 */

	public static InsuranceFragment newInstance(MyCarDetails myCarDetails) {
		// The car details travel in the argument bundle as a Serializable under DESCRIBABLE_KEY,
		// so onCreateView can read them back.
		InsuranceFragment f = new InsuranceFragment();
		Bundle bdl = new Bundle();
		bdl.putSerializable(DESCRIBABLE_KEY, myCarDetails);
		f.setArguments(bdl);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
		((SliderView)getActivity()).setTitle("INSURANCE");
		/* Inflate the layout for this fragment */
		rootView = inflater.inflate(R.layout.fragment_insurance, container, false);
		// The preference file name must match the one DatePickerFragment2 opens, so both read the
		// same store.
		myAppPreference = getActivity().getSharedPreferences(
		    "APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		edit = myAppPreference.edit();
			
		// City_Flag is set back to 0, with commit writing at once, every time this view is
		// created.
		edit.putInt("City_Flag", 0);
		edit.commit();
		
		resturl = new RestUrl();
		// init must run before functionalities, because functionalities sets adapters on the
		// spinners that init looks up.
		init(rootView);
		functionalities();
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
		formattedDate = df.format(c.getTime());
		Bundle bdl = getArguments();
		if (bdl != null) {
			if (bdl.containsKey(DESCRIBABLE_KEY)) {
				// The model spinner is set by matching the car's model name against the name list
				// that functionalities built. This only works because that list exists by now and
				// shares its order with list_model.
				mycar = (MyCarDetails)getArguments().getSerializable(DESCRIBABLE_KEY);
				edt_regno.setText(mycar.getRno());
				edt_select_date.setText(mycar.getiExpDate());
				spin_model.setSelection(model.indexOf(mycar.getModel()));
			}
		}
		return rootView;
	}

	/**
	 * Opens the database and fills the model and city lists, each with a placeholder at index 0.
	 * It gives the variant spinner only its placeholder and loads the showroom list for city id 0,
	 * then closes the database.
	 */
	private void functionalities() {
		
		myCarDetails.clear();
		myDb = new AmbalDbHelper(getActivity());
		myDb.createDatabase();
		myDb.openDataBase();
		model = new ArrayList<String>();
		list_model.clear();
		model.clear();
		// Models are read for brand id 1; column 0 is the id and column 1 is the display name.
		Cursor c = myDb.getModelForBrand(1);
		
		// The "SELECT MODEL" placeholder is added only inside the loop, on the first row. So when
		// the query returns no rows, the spinner gets an empty list with no placeholder.
		if (c.moveToFirst()) {
			do {
				if (c.isFirst()) {
					FuelBean fu = new FuelBean();
					fu.setId(0);
					fu.setName("SELECT MODEL");
					list_model.add(fu);
				}
				FuelBean fuelbean = new FuelBean();
				fuelbean.setId(c.getInt(0));
				fuelbean.setName(c.getString(1));
				list_model.add(fuelbean);
			}
			while (c.moveToNext());

		}
		// model is built from list_model in the same order, so a spinner position indexes both
		// lists alike; onItemSelected depends on this.
		for (int i = 0; i < list_model.size(); i++) {
			model.add(list_model.get(i).getName());
		}

		model_adapter = new SimpleDropdownadapter(getActivity(),
		    R.layout.snippet_spinner_list_row, model);
		spin_model.setAdapter(model_adapter);
		spin_model.setOnItemSelectedListener(this);

		variantNames = new ArrayList<String>();
		variantNames.clear();
		variantNames.add("SELECT VARIANT");
		SimpleDropdownadapter variantAdapter = new SimpleDropdownadapter(
		    getActivity(), R.layout.snippet_spinner_list_row, variantNames);
		spin_variant.setAdapter(variantAdapter);

		city.clear();
		list_city.clear();
		// As with models, the "SELECT CITY" entry is added only when the table has rows. city
		// (names) and list_city (ids) stay aligned by index.
		Cursor city_data = myDb.getAllColumnsFromTable("app_city");
		if (city_data.moveToFirst()) {
			do {
				if (city_data.isFirst()) {
					ModelBean fu = new ModelBean();
					fu.setId(0);
					fu.setName("SELECT CITY");
					city.add("SELECT CITY");
					list_city.add(fu);
				}
				ModelBean modelbeans = new ModelBean();
				modelbeans.setId(city_data.getInt(0));
				modelbeans.setName(city_data.getString(1));
				
				city.add(city_data.getString(1));
				list_city.add(modelbeans);
			}
			while (city_data.moveToNext());
		}

		city_adapter = new SimpleDropdownadapter(getActivity(),
		    R.layout.snippet_spinner_list_row, city);
		spin_city.setAdapter(city_adapter);
		spin_city.setOnItemSelectedListener(this);

		// This placeholder list is replaced at once by getserviceforcity(0) below, which clears it:
		// city id 0 has no showrooms.
		service.clear();
		service.add("SELECT SHOWROOM");
		branch_adapter = new SimpleDropdownadapter(getActivity(),
		    R.layout.snippet_spinner_list_row, service);
		spin_branch.setAdapter(branch_adapter);


		
		// No showroom until a city is chosen: choosing a city reloads this list for it.
		getserviceforcity(0);
		myDb.close();
	}

	
	
	/**
	 * Finds every input view and registers this fragment as the listener. The spinner listeners
	 * set here are set again wherever an adapter is replaced.
	 */
	private void init(View rootView) {
		spin_branch = (Spinner)rootView.findViewById(R.id.spin_insurance_branch);
		spin_model = (Spinner)rootView.findViewById(R.id.spin_insurance_model);
		spin_variant = (Spinner)rootView.findViewById(R.id.spin_insurance_variant);
		spin_city = (Spinner)rootView.findViewById(R.id.spin_insurance_city);
		edt_select_date = (EditText)rootView
		    .findViewById(R.id.edt_insurance_select_date);
		// With no input type, the keyboard cannot type a date, so the field is filled only by the
		// picker or by the car details passed in.
		edt_select_date.setInputType(InputType.TYPE_NULL);
		edt_regno = (EditText)rootView.findViewById(R.id.edt_insurance_regno);
		edt_name = (EditText)rootView.findViewById(R.id.edt_insurance_name);
		edt_mail = (EditText)rootView.findViewById(R.id.edt_insurance_mail);
		edt_phone = (EditText)rootView.findViewById(R.id.edt_insurance_mobile);

		spin_branch.setOnItemSelectedListener(this);
		spin_model.setOnItemSelectedListener(this);
		spin_variant.setOnItemSelectedListener(this);
		spin_city.setOnItemSelectedListener(this);
		edt_select_date.setOnClickListener(this);
		edt_select_date.setOnFocusChangeListener(this);
		((Button)rootView.findViewById(R.id.btn_insurance_submit))
		    .setOnClickListener(this);
		((Button)rootView.findViewById(R.id.btn_insurance_reset))
		    .setOnClickListener(this);

	}

	/**
	 * Validations and api call is done in this method
	 */

	@Override
	public void onClick(View target) {
		switch (target.getId()) {
			case R.id.edt_insurance_select_date:
				dateDialog();
				break;

			case R.id.btn_insurance_submit:
				/* validation is done here */
				System.out.println(selected_branch);
				// Checks run in a fixed order and stop at the first failure with one toast: name,
				// email, email format, phone, model, registration number, showroom, expiry date.
				// City and variant are not checked, so a booking can go out with "" for both.
				if (edt_name.getText().toString().equals("")) {
					Toast.makeText(getActivity(), "Please Enter Your Name",
					    Toast.LENGTH_SHORT).show();
					return;
				}
				if (edt_mail.getText().toString().equals("")) {
					Toast.makeText(getActivity(), "Please Enter Your Email ID",
					    Toast.LENGTH_SHORT).show();
					return;
				}
				// The domain part takes letters, digits and hyphens, in two or more parts
				// separated by dots.
				if (!edt_mail
				    .getText()
				    .toString()
				    .matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {

					Toast.makeText(getActivity(), "Please Enter A Valid Email ID",
					    Toast.LENGTH_SHORT).show();
					return;
				}
				// Only the length is checked, so any entry of ten or more characters passes,
				// digits or not.
				if (edt_phone.getText().toString().equals("")
				    || edt_phone.getText().toString().length() < 10) {
					Toast.makeText(getActivity(), "Please Enter A Valid mobile number",
					    Toast.LENGTH_SHORT).show();
					return;
				}
				// modelChoice keeps id 0 until a non-placeholder model is chosen; reset sets the
				// spinner back to 0, which clears this id again.
				if (modelChoice.getId() == 0) {
					Toast.makeText(getActivity(), "Please Select Your Model",
					    Toast.LENGTH_SHORT).show();
					return;
				}
				if (edt_regno.getText().toString().equals("")) {
					Toast.makeText(getActivity(),
					    "Please Enter Your Car Registration Number",
					    Toast.LENGTH_SHORT).show();
					return;
				}
				// branchChoice gets a non-zero id only when a showroom past the placeholder is
				// picked, and a showroom list exists only for the city it was loaded for.
				if (branchChoice.getId() == 0) {
					Toast.makeText(getActivity(), "Please Select The Showroom",
					    Toast.LENGTH_SHORT).show();
					return;
				}

				// A date written by the picker, in the form dd-MMM-yyyy, has 11 characters, so
				// this rejects an empty or near-empty field.
				if (edt_select_date.getText().toString().length() < 3) {
					Toast.makeText(getActivity(), "Please Select The Expiry Date",
					    Toast.LENGTH_SHORT).show();
					return;
				}

				// The request is sent only when a connection is present; without one, nothing is
				// sent and the form is kept.
				if (Utils.checkInternetConnection(getActivity())) {
					new InsuranceTask().execute();
				}
				else {
					Toast.makeText(getActivity(), "Please Check Your Data Connection",
					    Toast.LENGTH_SHORT).show();
				}
				break;

			// Setting each spinner to position 0 goes through onItemSelected, which sets the model
			// and showroom ids back to 0 and the selected city and variant to "".
			case R.id.btn_insurance_reset:
				edt_name.setText("");
				edt_mail.setText("");
				edt_phone.setText("");
				edt_select_date.setText("");
				edt_regno.setText("");
				spin_model.setSelection(0);
				spin_variant.setSelection(0);
				spin_city.setSelection(0);
				spin_branch.setSelection(0);

				break;
		}
	}

	/**
	 * Used to handle the event for date picker dialog
	 */

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The date field opens the picker both on click and on gaining focus, so the first tap,
		// which only gives focus, also shows it.
		if (hasFocus) {
			switch (v.getId()) {
				case R.id.edt_insurance_select_date:
					dateDialog();
					break;
			}
		}
	}

	/**
	 * This is used to handle the date picker dialog
	 */

	private void dateDialog() {
		// The picker opens on today's date as taken in the Asia/Kolkata time zone, whatever the
		// device zone is.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Kolkata"));

		// The DatePickerFragment2 instance serves only as the date-set listener; the dialog is
		// shown through the activity's framework fragment manager.
		DatePickerDialog datepicker = DatePickerDialog.newInstance(
		    new DatePickerFragment2(getActivity()), cal.get(Calendar.YEAR),
		    cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
		datepicker.vibrate(false);
		datepicker.show(getActivity().getFragmentManager(), "Datepickerdialog");
	}

	public void setDated(String date) throws ParseException {
	}

	/**
	 * Being an inner class, its onDateSet writes straight into the enclosing fragment's
	 * edt_select_date.
	 */
	private class DatePickerFragment2 extends DialogFragment implements
	    DatePickerDialog.OnDateSetListener {

		Context context;
		SharedPreferences.Editor edit;
		SharedPreferences myAppPreference;

		public DatePickerFragment2() {
		}

		@SuppressLint("ValidFragment")
		public DatePickerFragment2(Context context) {

			super();
			this.context = context;

			myAppPreference = context.getSharedPreferences("APPLIACATION_PREFERENCE",
			    Context.MODE_PRIVATE);
			edit = myAppPreference.edit();

		}

		@Override
		public void onDateSet(DatePickerDialog view, int Year, int Month, int Day) {

			/* Format the picked date into the expiry date field */
			Calendar cal = Calendar.getInstance();
			// The picker gives a zero-based month, the same as Calendar.set takes, so it is passed
			// through as it is.
			cal.set(Year, Month, Day);
			// The formatter uses the device's default locale, so the month abbreviation follows
			// the device language; onCreateView formats with Locale.ENGLISH.
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
			String selectedDate = formatter.format(cal.getTime());
			edt_select_date.setText(selectedDate);

		}

	}

	/**
	 * net call is done in this async method
	 */

	private class InsuranceTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress bar stays up until onPostExecute dismisses it, whatever the result of
			// the request.
			UiUtils.showProgressBar(getActivity(), "wait...");
		}

		@Override
		protected Void doInBackground(Void... args) {

			// The keys are the field names the insurance endpoint reads. Model, variant, city and
			// showroom are sent as database ids in string form, not as names.
			HashMap<String, String> httpParams = new HashMap<String, String>();
			httpParams.put("name", edt_name.getText().toString());
			httpParams.put("email", edt_mail.getText().toString());
			httpParams.put("mobile", edt_phone.getText().toString());
			httpParams.put("reg_no", edt_regno.getText().toString());
			// The form has no purchase date or time, so both go as empty strings.
			httpParams.put("dateofpurchase", "");
			httpParams.put("expiry_date", edt_select_date.getText().toString());
			httpParams.put("model", selected_model);
			httpParams.put("variant", selected_variant);
			httpParams.put("city", selected_city);
			httpParams.put("time", "");
			httpParams.put("showroom", selected_branch);
			// A fixed request type of "2" is sent with every insurance booking.
			httpParams.put("type", "2");
			System.err.println(httpParams);
			insuranceReply = null;
			try {
				// The parameters are sent as a POST to "insurance/format/json"; a null response
				// leaves insuranceReply null.
				String response = resturl.queryRESTurlONline(getActivity(),
				    "insurance/format/json", "post", "internal", httpParams);
				System.err.println(response);

				// insuranceReply is only set when a response arrives and parses; otherwise it stays
				// null.
				if (response != null) {
					// A failure reply must hold both "status" and "errors". A missing key or
					// malformed JSON throws a JSONException, which the catch below logs.
					JSONObject decodeJson = new JSONObject(response);
					insuranceReply = new TestDriveBook();
					if (decodeJson.getString("status").equals("success")) {
						insuranceReply.setStatus(decodeJson.getString("status"));
					}
					else {
						insuranceReply.setStatus(decodeJson.getString("status"));
						insuranceReply.setErrors(decodeJson.getString("errors"));
					}
				}
			}
			catch (Exception e) {
				// Any failure in the request or in parsing is only logged, and the UI learns of it
				// through insuranceReply.
				e.printStackTrace();
				Log.e("insurance", "insurance async failed");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void output) {
			super.onPostExecute(output);
			// Runs on the UI thread once the background work is done, so the progress bar is
			// always dismissed before a toast is shown.
			UiUtils.dismissProgressBar();
			try {
				// If no response set insuranceReply, it is null and shows as a failure.
				if (insuranceReply != null && insuranceReply.getStatus().equals("success")) {
					Toast.makeText(getActivity(), "Insurance Booking Successful",
					    Toast.LENGTH_LONG).show();
					// A successful booking clears the form the same way reset does, including
					// setting the spinners back to their placeholders.
					edt_name.setText("");
					edt_mail.setText("");
					edt_phone.setText("");
					edt_select_date.setText("");
					edt_regno.setText("");
					spin_model.setSelection(0);
					spin_variant.setSelection(0);
					spin_city.setSelection(0);
					spin_branch.setSelection(0);
				}
				else {
					Toast.makeText(getActivity(), "Insurance Booking Unsuccessful",
					    Toast.LENGTH_LONG).show();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each case maps the spinner position into the id list built alongside that spinner's names,
	 * where position 0 is always the placeholder with id 0.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View arg1, int pos, long arg3) {
		
		switch (parent.getId()) {
		case R.id.spin_insurance_model:
			// The placeholder position clears the id, so the submit check asks again.
			if (pos != 0) {
				modelChoice.setId(list_model.get(pos).getId());

				selected_model = String.valueOf(list_model.get(pos).getId());
				// Reloads the variant spinner for the new model; its placeholder clears the
				// earlier selected_variant.
				getVarientsName(list_model.get(pos).getId());
			} else {
				modelChoice.setId(0);
			}
			break;

		// list_service is rebuilt by getserviceforcity each time the city changes, so positions
		// here refer to the showroom list for the current city.
		case R.id.spin_insurance_branch:
			if (pos != 0) {
				branchChoice.setId(list_service.get(pos).getId());
	
				selected_branch = String.valueOf(list_service.get(pos).getId());
				
			} else {
				branchChoice.setId(0);
			}
			break;

		case R.id.spin_insurance_city:
			if (pos != 0) {
				cityChoice.setId(list_city.get(pos).getId());
				selected_city = String.valueOf(list_city.get(pos).getId());
			} else {
				selected_city = "";
			}
			// The showroom list is reloaded on every city pick, including the placeholder, where
			// id 0 is passed.
			getserviceforcity(list_city.get(pos).getId());
			break;

		case R.id.spin_insurance_variant:
			// variantList is read only for positions above 0, which exist only once a model's
			// variants have been loaded.
			if (pos != 0) {
				variantChoice.setId(variantList.get(pos).getVariantId());
				selected_variant = String.valueOf(variantList.get(pos).getVariantId());
			} else {
				selected_variant = "";
			}
			break;
		}
	}

	/**
	 * Builds new variant lists for one model. Unlike the other loaders, it adds the "SELECT
	 * VARIANT" placeholder before the query, so the spinner always has it even when the model has
	 * no variants.
	 */
	private void getVarientsName(int model_id) {
		variantNames = new ArrayList<String>();
		variantList = new ArrayList<VariantsList>();
		myDb = new AmbalDbHelper(getActivity());
		myDb.createDatabase();
		myDb.openDataBase();
		Cursor c = myDb.getVariantForModel(model_id);
		variantList.clear();
		variantNames.clear();

		VariantsList v = new VariantsList();
		v.setVariantId(0);
		v.setVariantName("SELECT VARIANT");
		variantList.add(v);
		variantNames.add("SELECT VARIANT");

		if (c.moveToFirst()) {
			do {
				VariantsList varients = new VariantsList();
				varients.setVariantId(c.getInt(0));
				varients.setVariantName(c.getString(1));
				variantList.add(varients);
				variantNames.add(c.getString(1));
			}
			while (c.moveToNext());
		}
		// The database is closed once the cursor has been read, before the adapter is built from
		// the copied names.
		myDb.close();
		SimpleDropdownadapter variantAdapter = new SimpleDropdownadapter(
		    getActivity(), R.layout.snippet_spinner_list_row, variantNames);
		spin_variant.setAdapter(variantAdapter);
		spin_variant.setOnItemSelectedListener(this);
	}

	/**
	 * Reloads the showroom spinner for one city. It clears the shared service and list_service
	 * lists and refills them from the database, keeping the two aligned by index.
	 */
	private void getserviceforcity(int city_id) {
		myDb = new AmbalDbHelper(getActivity());
		myDb.createDatabase();
		myDb.openDataBase();
		service.clear();
		list_service.clear();

		// A null cursor leaves both lists empty, so the showroom spinner then shows nothing.
		Cursor service_data = myDb.getShorroomForCity(city_id);
		if (service_data != null) {
			if (service_data.moveToFirst()) {
				do {
					// The placeholder is added only with the first row, so a city with no
					// showrooms gives an empty spinner rather than a lone placeholder.
					if (service_data.isFirst()) {
						ModelBean mod = new ModelBean();
						mod.setId(0);
						mod.setName("SELECT SHOWROOM");
						service.add("SELECT SHOWROOM");
						list_service.add(mod);
					}
					ModelBean modelbeans = new ModelBean();
					modelbeans.setId(service_data.getInt(0));
					modelbeans.setName(service_data.getString(1));
					service.add(service_data.getString(1));
					list_service.add(modelbeans);
				}
				while (service_data.moveToNext());

			}
		}
		// A new adapter wraps the refilled list, and the listener is set again so that picks from
		// the new list reach onItemSelected.
		branch_adapter = new SimpleDropdownadapter(getActivity(),
		    R.layout.snippet_spinner_list_row, service);
		spin_branch.setAdapter(branch_adapter);
		spin_branch.setOnItemSelectedListener(this);
		myDb.close();

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
