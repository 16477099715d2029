/*
 * Shows a test-drive booking form and posts the booking to a REST endpoint. The form has name,
 * email and mobile fields, model→variant and city→showroom spinners filled from the local
 * database, and date and time pickers. Choosing a model reloads the variant list and choosing a
 * city reloads the showroom list; each list keeps a placeholder at position 0, so a spinner
 * position is also an index into the matching bean list. The date picker stores the chosen day in
 * shared preferences, and the time picker reads it to limit today's slots. Submit checks the
 * fields in order and starts TestDriveTask, which posts the values in the background and clears
 * the form on success.
 */
package com.velrofen.ambaldroid.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.Common.GeocoderHelper;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.Common.UiUtils;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.SimpleDropdownadapter;
import com.velrofen.ambaldroid.bean.FuelBean;
import com.velrofen.ambaldroid.bean.ModelBean;
import com.velrofen.ambaldroid.bean.NewCars;
import com.velrofen.ambaldroid.bean.TestDriveBook;
import com.velrofen.ambaldroid.bean.VariantsList;
import com.velrofen.ambaldroid.database.AmbalDbHelper;
import com.velrofen.ambaldroid.utilities.GPSTracker;
import com.velrofen.ambaldroid.utilities.Utils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * The fragment is its own listener for the buttons, the picker fields and the spinners; onClick
 * and onItemSelected each dispatch by view id.
 */
public class TestDriveBooking extends Fragment implements View.OnClickListener, View.OnFocusChangeListener,
		AdapterView.OnItemSelectedListener, ViewTreeObserver.OnScrollChangedListener {

	private Spinner spin_model, spin_variant, spin_city, spin_branch;

	private ArrayList<NewCars> list_carmodels;

	private SimpleDropdownadapter model_adapter, city_adapter, branch_adapter;
	private TextView edt_time, edt_date;
	private EditText edt_name, edt_mail, edt_mobil;

	/**
	 * Replaced by a new dialog on every timeDialog call.
	 */
	TimePickerDialog newFragment;
	private ScrollView scroll_testDrive;
	View rootView;
	private AmbalDbHelper myDb;
	private RestUrl resturl;
	SharedPreferences myAppPreference;
	SharedPreferences.Editor edit;
	private TestDriveBook testDrive;
	private ArrayList<VariantsList> variantList;
	/**
	 * variantNames holds the variant spinner labels, in step with variantList.
	 */
	private ArrayList<String> variantNames, list_branch = new ArrayList<String>();
	/**
	 * This is the value sent as showroom. Submit only goes ahead once a real branch row is chosen,
	 * and that choice overwrites this default with the row's id.
	 */
	private String selectedShowRoomId = "Select Branch";
	/**
	 * Stays null unless the device is online when the view is created; in this class it is only
	 * printed.
	 */
	private String Pincode = null;
	/**
	 * Keeps the last real model id even after the spinner goes back to the placeholder, so submit
	 * checks chosenModel instead.
	 */
	private String SelectModelid = "";
	private String selected_variant = "";
	private String selected_city = "";
	/**
	 * Today's date as dd-MMM-yyyy, set once in onCreateView; setDated rejects earlier days against
	 * it.
	 */
	String formattedDate = "";

	/**
	 * model holds the labels and list_model the beans; both are filled in the same loop, so
	 * spinner position p is list_model index p.
	 */
	private ArrayList<String> model = new ArrayList<String>();
	private ArrayList<ModelBean> list_model, list_city = new ArrayList<ModelBean>();
	/**
	 * Same pairing as above: city with list_city, and service with list_service.
	 */
	private ArrayList<String> city = new ArrayList<String>();
	private ArrayList<String> service = new ArrayList<String>();
	private ArrayList<ModelBean> list_service = new ArrayList<ModelBean>();

	/**
	 * Only the ids of these beans are used. An id of 0 for the model or the showroom blocks
	 * submit.
	 */
	FuelBean chosenModel = new FuelBean();
	FuelBean chosenVariant = new FuelBean();
	FuelBean chosenShowroom = new FuelBean();
	FuelBean chosenCity = new FuelBean();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((SliderView) getActivity()).setTitle("TEST DRIVE BOOKING");
		rootView = inflater.inflate(R.layout.fragment_test_drive, container, false);
		myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		edit = myAppPreference.edit();
		// City_Flag goes back to 0 each time this view is created.
		edit.putInt("City_Flag", 0);
		edit.commit();
		init(rootView);
		// The pincode lookup only runs when a connection is available.
		if (Utils.checkInternetConnection(getActivity())) {
			GPSTracker gps = new GPSTracker(getActivity());
			GeocoderHelper geocoderp = new GeocoderHelper();
			Pincode = "";
			Pincode = geocoderp.fetchPincode(getActivity(), gps.getLocation());
			System.out.println("pincode current " + Pincode);

		}
		resturl = new RestUrl();

		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());

		// The English locale keeps month names such as "Mar" the same as the pattern setDated
		// parses.
		SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
		formattedDate = df.format(c.getTime());

		// A nonzero modelposition in preferences preselects that model spinner position once,
		// which lets onItemSelected load its variants. The key is then reset to 0, so the next
		// view opens on the placeholder.
		if (myAppPreference.getInt("modelposition", 0) != 0) {
			setValues(myAppPreference.getInt("modelposition", 0));
			edit.putInt("modelposition", 0);
			edit.commit();
		}

		return rootView;
	}

	/**
	 * Selects the given position in the model spinner.
	 */
	private void setValues(int modelid) {
		spin_model.setSelection(modelid);
	}

	/**
	 * Accepts a time only when a date is already set; otherwise it clears the time field and asks
	 * for the date first.
	 */
	public void setTimet(String time) {
		if (!edt_date.getText().toString().equalsIgnoreCase("")) {
			edt_time.setText(time);
		} else {
			edt_time.setText("");
			Toast.makeText(getActivity(), "Please Select The Date", 200).show();
		}
	}

	/**
	 * Both strings are parsed with the same English day pattern, so only whole days are compared,
	 * and today or a later day is accepted. The time is cleared in either case because
	 * timeDialog's slots depend on the date. If parsing throws, both fields keep their text.
	 */
	public void setDated(String date) {
		Date currentDate = null, selectedDate = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
			currentDate = sdf.parse(formattedDate);
			selectedDate = sdf.parse(date.trim());
			System.err.println(selectedDate.before(currentDate));
			if (selectedDate.after(currentDate) || selectedDate.equals(currentDate)) {
				edt_date.setText(date);
				edt_time.setText("");
			} else {
				Toast.makeText(getActivity(), "Invalid Date", Toast.LENGTH_SHORT).show();
				edt_date.setText("");
				edt_time.setText("");
			}

		} catch (Exception e) {

		}

		// Each call adds another global layout listener to the scroll view. The listener measures
		// how far the root view's height exceeds the visible window frame and, beyond 100 pixels,
		// only logs.
		final View activityRootView = rootView.findViewById(R.id.scrollView_tdrive);

		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				activityRootView.getWindowVisibleDisplayFrame(r);
				int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
				if (heightDiff > 100) {
					System.err.println("djhcodkok...................");
				}
			}
		});
	}

	/**
	 * Binds the views, sets the listeners and fills the model and city spinners from the database.
	 * The database is closed before getserviceforcity, which opens its own.
	 */
	private void init(View rootView2) {
		edt_time = (TextView) rootView2.findViewById(R.id.spin_tdrive_selecttime);
		// TYPE_NULL keeps the soft keyboard from opening, so these fields only work as triggers
		// for the date and time pickers.
		edt_time.setInputType(InputType.TYPE_NULL);
		edt_date = (TextView) rootView2.findViewById(R.id.spin_tdrive_tdate);
		edt_date.setInputType(InputType.TYPE_NULL);

		edt_name = (EditText) rootView2.findViewById(R.id.edt_tdrive_name);
		edt_mobil = (EditText) rootView2.findViewById(R.id.edt_tdrive_mobile);
		edt_mail = (EditText) rootView2.findViewById(R.id.edt_tdrive_email);
		scroll_testDrive = (ScrollView) rootView2.findViewById(R.id.scrollView_tdrive);
		spin_model = (Spinner) rootView2.findViewById(R.id.spin_tdrive_model);
		spin_variant = (Spinner) rootView2.findViewById(R.id.spin_tdrive_variant);
		spin_city = (Spinner) rootView2.findViewById(R.id.spin_tdrive_city);
		spin_branch = (Spinner) rootView2.findViewById(R.id.spin_tdrive_branch);

		Button btn_submit = (Button) rootView2.findViewById(R.id.btn_tdrive_submit);

		Button btn_reset = (Button) rootView2.findViewById(R.id.btn_tdrive_reset);

		btn_submit.setOnClickListener(this);
		btn_reset.setOnClickListener(this);

		myDb = new AmbalDbHelper(getActivity());
		myDb.createDatabase();
		myDb.openDataBase();

		list_model = new ArrayList<ModelBean>();
		list_model.clear();
		model.clear();

		// The placeholder is added only when the cursor has a first row, which puts it at index 0
		// and each model at its spinner position. With no rows, both lists stay empty.
		Cursor curMo = myDb.getModelForBrand(1);
		if (curMo.moveToFirst()) {
			do {
				if (curMo.isFirst()) {
					ModelBean m = new ModelBean();
					m.setId(0);
					m.setName("SELECT MODEL");
					model.add("SELECT MODEL");
					list_model.add(m);
				}
				ModelBean m = new ModelBean();
				m.setId(curMo.getInt(0));
				m.setName(curMo.getString(1));
				model.add(curMo.getString(1));
				list_model.add(m);
			} while (curMo.moveToNext());
		}
		model_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, model);
		spin_model.setAdapter(model_adapter);
		spin_model.setOnItemSelectedListener(this);
		variantNames = new ArrayList<String>();
		variantNames.clear();

		// The variant spinner gets no selection listener here, so variantList, still null, is not
		// read until getVarientsName builds it and attaches the listener.
		variantNames.add("SELECT VARIANT");
		SimpleDropdownadapter modelAdapter = new SimpleDropdownadapter(getActivity(),
				R.layout.snippet_spinner_list_row, variantNames);
		spin_variant.setAdapter(modelAdapter);

		city.clear();
		list_city.clear();
		// Cities follow the same placeholder-then-rows pattern as models.
		Cursor curCi = myDb.getAllColumnsFromTable("app_city");
		if (curCi.moveToFirst()) {
			do {
				if (curCi.isFirst()) {
					ModelBean m = new ModelBean();
					m.setId(0);
					m.setName("SELECT CITY");
					city.add("SELECT CITY");
					list_city.add(m);
				}
				ModelBean m = new ModelBean();
				m.setId(curCi.getInt(0));
				m.setName(curCi.getString(1));
				city.add(curCi.getString(1));
				list_city.add(m);
			} while (curCi.moveToNext());
		}
		city_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, city);

		spin_city.setAdapter(city_adapter);
		spin_city.setOnItemSelectedListener(this);

		// A temporary one-item list; getserviceforcity replaces its contents at the end of init.
		service.clear();
		service.add("SELECT SHOWROOM");
		branch_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, service);
		spin_branch.setAdapter(branch_adapter);

		edt_time.setOnClickListener(this);
		edt_date.setOnClickListener(this);
		edt_date.setOnFocusChangeListener(this);
		edt_time.setOnFocusChangeListener(this);
		myDb.close();

		// No showroom until a city is chosen: choosing a city reloads this list for it.
		getserviceforcity(0);

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		// Each branch maps the spinner position back to a bean id in the list kept in step with
		// that spinner.
		switch (parent.getId()) {
			case R.id.spin_tdrive_model:
				// Position 0 is the placeholder: it clears the id, so the submit check asks again.
				if (position != 0) {
					chosenModel.setId(list_model.get(position).getId());
					SelectModelid = String.valueOf(list_model.get(position).getId());

					getVarientsName(list_model.get(position).getId());
				} else {
					chosenModel.setId(0);
				}
				break;
			case R.id.spin_tdrive_branch:
				// Position 0 zeroes chosenShowroom, which submit checks, but leaves
				// selectedShowRoomId at its last value.
				if (position != 0) {
					chosenShowroom.setId(list_service.get(position).getId());
					selectedShowRoomId = String.valueOf(list_service.get(position).getId());
				} else {
					chosenShowroom.setId(0);
				}
				break;
			case R.id.spin_tdrive_city:
				// chosenCity keeps its last id on the placeholder; only selected_city is cleared.
				if (position != 0) {
					chosenCity.setId(list_city.get(position).getId());
					selected_city = String.valueOf(list_city.get(position).getId());
				} else {
					selected_city = "";
				}
				// Every selection reloads the showrooms, including the placeholder. Its bean id is
				// 0, so the placeholder reloads city 0, the same list init loads.
				getserviceforcity(list_city.get(position).getId());
				break;
			case R.id.spin_tdrive_variant:

				// Submit checks neither the variant nor the city, so an empty string is sent while
				// either placeholder is selected.
				if (position != 0) {
					chosenVariant.setId(variantList.get(position).getVariantId());
					selected_variant = String.valueOf(variantList.get(position).getVariantId());

				} else {
					selected_variant = "";
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Rebuilds the variant lists with a placeholder that is always added, so positions match
	 * variantList even for a model with no variants. It then installs a new adapter and attaches
	 * the selection listener.
	 */
	private void getVarientsName(int modelid) {

		// New list objects each time, so the adapter being replaced keeps its own list.
		variantNames = new ArrayList<String>();
		variantList = new ArrayList<VariantsList>();
		myDb = new AmbalDbHelper(getActivity());
		myDb.createDatabase();
		myDb.openDataBase();

		Cursor varNames = myDb.getVariantForModel(modelid);

		variantList.clear();
		variantNames.clear();
		VariantsList placeholder = new VariantsList();
		placeholder.setVariantId(0);
		placeholder.setVariantName("SELECT VARIANT");

		variantList.add(placeholder);
		variantNames.add("SELECT VARIANT");
		if (varNames.moveToFirst()) {
			do {
				VariantsList v = new VariantsList();
				v.setVariantId(varNames.getInt(0));
				v.setVariantName(varNames.getString(1));
				variantList.add(v);
				variantNames.add(varNames.getString(1));
			} while (varNames.moveToNext());
		}
		myDb.close();
		SimpleDropdownadapter modelAdapter = new SimpleDropdownadapter(getActivity(),
				R.layout.snippet_spinner_list_row, variantNames);
		spin_variant.setAdapter(modelAdapter);
		spin_variant.setOnItemSelectedListener(this);
	}

	/**
	 * Reloads the showroom spinner for a city id. service and list_service are cleared in place
	 * and the new adapter is built over service. The placeholder is added only with a first row,
	 * so a null or empty cursor leaves the spinner with no rows.
	 */
	private void getserviceforcity(int cityid) {
		myDb = new AmbalDbHelper(getActivity());
		myDb.createDatabase();
		myDb.openDataBase();
		service.clear();
		list_service.clear();

		Cursor c = myDb.getShorroomForCity(cityid);
		if (c != null && c.moveToFirst()) {
			do {
				if (c.isFirst()) {
					ModelBean m = new ModelBean();
					m.setId(0);
					m.setName("SELECT SHOWROOM");
					service.add("SELECT SHOWROOM");
					list_service.add(m);
				}
				ModelBean m = new ModelBean();
				m.setId(c.getInt(0));
				m.setName(c.getString(1));
				service.add(c.getString(1));
				list_service.add(m);
			} while (c.moveToNext());
		}

		branch_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, service);
		spin_branch.setAdapter(branch_adapter);
		spin_branch.setOnItemSelectedListener(this);
		myDb.close();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			// Checks the fields in a fixed order and shows only the first failure.
			case R.id.btn_tdrive_submit:
				Log.e("TestDrive", " SelectModelid " + SelectModelid);

				if (edt_name.getText().toString().length() <= 0) {
					Toast.makeText(getActivity(), "Please Enter Your Name", 200).show();
				} else if (edt_mail.getText().toString().length() <= 0) {
					Toast.makeText(getActivity(), "Please Enter Your Email ID", 200).show();
				} else if (!edt_mail.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
					Toast.makeText(getActivity(), "Please Enter A Valid Email ID", Toast.LENGTH_SHORT).show();
				} else if (edt_mobil.getText().toString().length() <= 0
						|| edt_mobil.getText().toString().length() < 10) {
					Toast.makeText(getActivity(), "Please Enter A Valid Phone Number", 200).show();
				} else if (chosenModel.getId() == 0) {
					Toast.makeText(getActivity(), "Please Select Your Model", 200).show();
				} else if (chosenShowroom.getId() == 0) {
					Toast.makeText(getActivity(), "Please Select The Showroom", 200).show();
				} else if (edt_date.getText().toString().length() <= 0) {
					Toast.makeText(getActivity(), "Please Select The Date", 200).show();
				} else if (edt_time.getText().toString().length() <= 0) {
					Toast.makeText(getActivity(), "Please Select The Time", 200).show();
				} else if (Utils.checkInternetConnection(getActivity())) {
					new TestDriveTask().execute();
				} else {
					Toast.makeText(getActivity(), "Please Check Your Data Connection", Toast.LENGTH_SHORT).show();
				}
				break;

			// When the selection changes, moving the spinners back to position 0 goes through
			// onItemSelected, which zeroes the model and showroom ids and reloads showrooms for
			// city 0.
			case R.id.btn_tdrive_reset:

				edt_name.setText("");
				edt_mobil.setText("");
				edt_mail.setText("");

				spin_model.setSelection(0);
				spin_variant.setSelection(0);
				spin_city.setSelection(0);
				spin_branch.setSelection(0);

				edt_date.setText("");
				edt_time.setText("");

				break;

			// The pickers open on click as well as on focus, because tapping a field that already
			// has focus raises no new focus event.
			case R.id.spin_tdrive_selecttime:
				timeDialog();
				break;

			case R.id.spin_tdrive_tdate:
				dateDialog();

				break;

		}

	}

	private void timeDialog() {

		// All comparisons and the picker's starting time use the Asia/Kolkata clock.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Kolkata"));

		newFragment = TimePickerDialog.newInstance(new TimePickerFragment2(getActivity()),
				calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
		newFragment.vibrate(false);

		// Half-hour slots from 10:00 to 17:30
		Timepoint[] tp = new Timepoint[16];
		int k = 10;
		// The date stored by the date picker, as yyyyMMdd with a 0-based month, is today's: past
		// slots are limited by the current clock.
		if (myAppPreference.getInt("Testdrive_date", 1) == calendar.get(Calendar.YEAR) * 10000
				+ calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DAY_OF_MONTH)) {

			// Today between 10:00 and 17:59, from 17:31 on the day counts as closed. Otherwise the
			// first slot is the next half hour: 14:20 gives 14:30, 14:45 gives 15:00 and 14:00
			// stays 14:00. Slots then step by 30 minutes up to 17:30.
			if (calendar.get(Calendar.HOUR_OF_DAY) < 18 && calendar.get(Calendar.HOUR_OF_DAY) > 9) {
				if (calendar.get(Calendar.HOUR_OF_DAY) == 17 && calendar.get(Calendar.MINUTE) > 30) {
					Toast.makeText(getActivity(), "We're closed for today. Try booking for next day",
							Toast.LENGTH_SHORT).show();
					edt_time.setText("");
				} else {
					newFragment
							.setMinTime(
									new Timepoint(
											(calendar.get(Calendar.MINUTE) > 30) ? calendar.get(Calendar.HOUR_OF_DAY) + 1
													: calendar.get(Calendar.HOUR_OF_DAY),
											(calendar.get(Calendar.MINUTE) > 0 && calendar.get(Calendar.MINUTE) <= 30) ? 30
													: 0));
					newFragment.setTimeInterval(1, 30);
					newFragment.setMaxTime(new Timepoint(17, 30));

					newFragment.show(getActivity().getFragmentManager(), "Timepickerdialog");

				}
			}

			else if (calendar.get(Calendar.HOUR_OF_DAY) >= 10) {
				edt_time.setText("");
			} else {
				// Even j gives k:00; odd j gives k:30 and then moves k on. So j from 0 to 15
				// yields 10:00, 10:30, and so on up to 17:30.
				for (int j = 0; j < 16; j++) {
					if (j % 2 == 0)
						tp[j] = new Timepoint(k, 0);
					else {
						tp[j] = new Timepoint(k, 30);
						k++;
					}
				}
				newFragment.setSelectableTimes(tp);
				newFragment.show(getActivity().getFragmentManager(), "Timepickerdialog");

			}
		} else {

			// Any other stored date, including the default 1 used when none is stored, gets the
			// full list; 1 can never equal a date key because the year term alone is at least
			// 10000.
			for (int j = 0; j < 16; j++) {
				if (j % 2 == 0)
					tp[j] = new Timepoint(k, 0);
				else {
					tp[j] = new Timepoint(k, 30);
					k++;
				}
			}

			newFragment.setSelectableTimes(tp);
			newFragment.show(getActivity().getFragmentManager(), "Timepickerdialog");
		}
	}

	/**
	 * Lets the user pick a day from today up to two months ahead.
	 */
	private void dateDialog() {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Kolkata"));
		DatePickerDialog dp = DatePickerDialog.newInstance(new DatePickerFragment2(getActivity()),
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

		dp.vibrate(false);
		// These start from the current moment and only their date fields are overwritten below.
		Calendar mincal = Calendar.getInstance();
		Calendar maxcal = Calendar.getInstance();

		// After 17:xx bookings start from the next day
		if (calendar.get(Calendar.HOUR_OF_DAY) > 17) {
			// Calendar is lenient, so day 31 plus 1 rolls over to the first of the next month, and
			// month plus 2 after December rolls into the next year.
			mincal.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + 1);
			maxcal.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 2, calendar.get(Calendar.DAY_OF_MONTH) + 1);
			dp.setMinDate(mincal);
			dp.setMaxDate(maxcal);
		}

		else {
			mincal.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			maxcal.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 2, calendar.get(Calendar.DAY_OF_MONTH));
			dp.setMinDate(mincal);
			dp.setMaxDate(maxcal);
		}

		dp.show(getActivity().getFragmentManager(), "Datepickerdialog");
	}

	/**
	 * Receives the picked day, stores its date key and writes the date into edt_date directly.
	 * setDated is not called, so the time field keeps its text.
	 */
	private class DatePickerFragment2 extends DialogFragment implements DatePickerDialog.OnDateSetListener {

		Context context;
		SharedPreferences myAppPreference;
		SharedPreferences.Editor edit;

		public DatePickerFragment2() {

		}

		@SuppressLint("ValidFragment")
		public DatePickerFragment2(Context context) {
			this.context = context;
			myAppPreference = context.getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
			edit = myAppPreference.edit();
		}

		@Override
		public void onDateSet(DatePickerDialog arg0, int year, int monthOfYear, int dayOfMonth) {
			if (myAppPreference != null) {
				// timeDialog compares it against today to decide whether today's past slots must
				// be hidden.
				edit.putInt("Testdrive_date", year * 10000 + monthOfYear * 100 + dayOfMonth);
				edit.commit();
			}
			Calendar mydate = Calendar.getInstance();
			mydate.set(year, monthOfYear, dayOfMonth);
			// No locale is given here, so the month name follows the device's default locale.
			SimpleDateFormat dateformatter = new SimpleDateFormat("dd-MMM-yyyy");
			edt_date.setText(dateformatter.format(mydate.getTime()));
		}
	}

	@Override
	public void onFocusChange(View view, boolean focus) {
		// Only gaining focus opens a picker; losing focus does nothing.
		if (focus) {
			switch (view.getId()) {

				case R.id.spin_tdrive_selecttime:
					timeDialog();
					break;

				case R.id.spin_tdrive_tdate:
					dateDialog();
					break;

			}
		}
	}

	private class TimePickerFragment2 extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

		Context context;

		@SuppressLint("ValidFragment")
		public TimePickerFragment2(Context context) {
			this.context = context;
			myAppPreference = context.getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
			edit = myAppPreference.edit();
		}

		SharedPreferences myAppPreference;
		SharedPreferences.Editor edit;

		public TimePickerFragment2() {

		}

		@Override
		public void onTimeSet(TimePickerDialog arg0, int hour, int min, int arg3) {
			// Builds H:mm by hand. Minute 0 becomes "00" by appending "0" to it, and other minutes
			// are added as they are: (14, 30) gives "14:30" and (10, 0) gives "10:00".
			StringBuilder sb = new StringBuilder();
			sb.append(hour + ":");
			if (min == 0)
				sb.append(min + "0");
			else
				sb.append(min);

			// The date check is repeated at the moment the time is set, matching setTimet.
			if (edt_date.getText().toString().equals("")) {
				edt_time.setText("");
				Toast.makeText(context, "Please Select Date", 200).show();
			} else
				edt_time.setText(sb.toString());
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public void onScrollChanged() {

	}

	/**
	 * Shows a progress bar, posts the form in the background, then on the UI thread dismisses the
	 * bar and reports the result.
	 */
	private class TestDriveTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UiUtils.showProgressBar(getActivity(), "Loading...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			HashMap<String, String> values = new HashMap<String, String>();
			// The fields are read when the task runs, so they reflect the form as it stands at
			// that moment.
			values.put("name", edt_name.getText().toString());
			values.put("email", edt_mail.getText().toString());
			values.put("mobile", edt_mobil.getText().toString());
			values.put("model", SelectModelid);
			values.put("variant", selected_variant);
			values.put("city", selected_city);
			values.put("showroom", selectedShowRoomId);
			values.put("date", edt_date.getText().toString());
			values.put("time", edt_time.getText().toString());
			values.put("type", "2");

			System.out.println(values);
			// testDrive is shared with onPostExecute. It is reset first so a result from an
			// earlier submit cannot be reported again.
			testDrive = null;
			try {

				String response = resturl.queryRESTurlONline(getActivity(), "testdrive/format/json", "post",
						"internal", values);
				// testDrive is only set when the server sends a response. After a failed request
				// it stays null.
				if (response != null) {
					JSONObject jobject = new JSONObject(response);
					testDrive = new TestDriveBook();

					// getString throws when a key is missing; the catch below swallows that.
					if (jobject.getString("status").equals("success")) {
						testDrive.setStatus(jobject.getString("status"));
					} else {
						testDrive.setStatus(jobject.getString("status"));
						testDrive.setErrors(jobject.getString("errors"));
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
			try {
				// A null testDrive (a failed request) shows as a failure.
				if (testDrive != null && testDrive.getStatus().equals("success")) {
					Toast.makeText(getActivity(), "Test Drive Booking Successful", 200).show();
					edt_name.setText("");
					edt_mobil.setText("");
					edt_mail.setText("");
					spin_model.setSelection(0);
					spin_variant.setSelection(0);
					spin_city.setSelection(0);
					spin_branch.setSelection(0);
					edt_date.setText("");
					edt_time.setText("");
				} else {
					// A failed status shows the server's errors text.
					Toast.makeText(getActivity(), testDrive != null ? testDrive.getErrors() : "Test Drive Booking Unsuccessful", 200).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
