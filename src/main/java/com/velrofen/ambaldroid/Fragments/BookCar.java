/*
 * Booking form for a new car. init fills the model spinner from the local database and puts a
 * "SELECT MODEL" placeholder at position 0; setValues can then prefill the form. onClick opens the
 * date picker or checks each field in turn, and only then does BookCarTask post the form to the
 * bookcar endpoint. The server's status and errors come back in a TestDriveBook, which
 * onPostExecute turns into a toast and, on success, a cleared form.
 */
package com.velrofen.ambaldroid.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.velrofen.ambaldroid.bean.BookNewCarDetails;
import com.velrofen.ambaldroid.bean.ModelBean;
import com.velrofen.ambaldroid.bean.TestDriveBook;
import com.velrofen.ambaldroid.database.AmbalDbHelper;
import com.velrofen.ambaldroid.utilities.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Booking form for a new car. A BookNewCarDetails argument prefills the model and amount from the
 * "model" (model id) and "amount" keys of its first entry.
 */
public class BookCar extends ChildFragments implements View.OnClickListener {

	private View rootView;
	private SharedPreferences myAppPreference;
	private EditText edt_name, edt_mobile, edt_email, edt_amount;
	private TextView edt_date;
	private Spinner spin_model;
	/**
	 * model holds the spinner labels and list_model the beans with ids, kept index-aligned, so a
	 * spinner position maps straight to a model id. Index 0 is the placeholder with id 0.
	 */
	private ArrayList<ModelBean> list_model = new ArrayList<ModelBean>();
	private ArrayList<String> model = new ArrayList<String>();
	private RestUrl resturl;
	/**
	 * Filled by BookCarTask on the worker thread and read in onPostExecute; it stays null when no
	 * reply arrived.
	 */
	private TestDriveBook bookingReply;
	/**
	 * Today as dd-MMM-yyyy, set in onCreateView; setDated compares picked dates against it.
	 */
	String formattedDate = "";

	private static final String DESCRIBABLE_KEY_BOOKCAR = "BOOKCAR_key";

	public static BookCar newInstance(BookNewCarDetails details) {
		BookCar fragment = new BookCar();
		Bundle bundle = new Bundle();
		bundle.putSerializable(DESCRIBABLE_KEY_BOOKCAR, details);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((SliderView) getActivity()).setTitle("Book Car");
		rootView = inflater.inflate(R.layout.fragment_book_car, container, false);
		myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		resturl = new RestUrl();

		// Locale.ENGLISH matches the format DatePickerFragment sends, so month abbreviations such
		// as Jan parse whatever the device language.
		SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
		formattedDate = df.format(Calendar.getInstance().getTime());

		init(rootView);
		if (getArguments() != null) {
			// Runs after init because setValues searches list_model, which init fills.
			setValues((BookNewCarDetails) getArguments().getSerializable(DESCRIBABLE_KEY_BOOKCAR));
		}
		return rootView;
	}

	private void init(View view) {
		edt_name = (EditText) view.findViewById(R.id.edt_bookcar_name);
		edt_mobile = (EditText) view.findViewById(R.id.edt_bookcar_mobile);
		edt_email = (EditText) view.findViewById(R.id.edt_bookcar_email);
		edt_amount = (EditText) view.findViewById(R.id.edt_bookcar_amount);
		edt_date = (TextView) view.findViewById(R.id.edt_bookcar_date);
		spin_model = (Spinner) view.findViewById(R.id.spin_bookcar_model);
		edt_date.setOnClickListener(this);
		((Button) view.findViewById(R.id.btn_bookcar_submit)).setOnClickListener(this);

		AmbalDbHelper myDb = new AmbalDbHelper(getActivity());
		myDb.createDatabase();
		myDb.openDataBase();
		// The placeholder sits at index 0 with id 0, and the submit check rejects that position.
		ModelBean m0 = new ModelBean();
		m0.setId(0);
		m0.setName("SELECT MODEL");
		list_model.add(m0);
		model.add("SELECT MODEL");
		// Column 0 of each row is taken as the model id and column 1 as its label.
		Cursor curMo = myDb.getModelForBrand(1);
		if (curMo.moveToFirst()) {
			do {
				ModelBean m = new ModelBean();
				m.setId(curMo.getInt(0));
				m.setName(curMo.getString(1));
				model.add(curMo.getString(1));
				list_model.add(m);
			} while (curMo.moveToNext());
		}
		myDb.close();
		spin_model.setAdapter(new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, model));
	}

	private void setValues(BookNewCarDetails details) {
		// Only the first entry is read, and an empty list leaves the form as init set it.
		if (details.getFindneCarDetails().size() > 0) {
			HashMap car = details.getFindneCarDetails().get(0);
			for (int i = 0; i < list_model.size(); i++) {
				// car is a raw HashMap, so ids are compared as text: a bean with id 7 matches a
				// "model" value of "7". With no match the spinner stays on the placeholder.
				if (String.valueOf(list_model.get(i).getId()).equals(car.get("model"))) {
					spin_model.setSelection(i);
				}
			}
			if (car.get("amount") != null) {
				edt_amount.setText((String) car.get("amount"));
			}
		}
	}

	/**
	 * Date from the date picker, routed here by SliderView; only today or a later day is taken.
	 */
	public void setDated(String date) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
			// Both dates parse to midnight. Picking today is therefore not before currentDate and
			// is accepted, while yesterday is refused.
			Date currentDate = sdf.parse(formattedDate);
			Date selectedDate = sdf.parse(date.trim());
			if (selectedDate.before(currentDate)) {
				Toast.makeText(getActivity(), "Invalid Date", Toast.LENGTH_SHORT).show();
			} else {
				edt_date.setText(date);
			}
		} catch (Exception e) {
			// A string not in dd-MMM-yyyy fails to parse and leaves the date field unchanged.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edt_bookcar_date:
			// The picker reports its date to the host activity, not to this fragment.
			DialogFragment picker = new DatePickerFragment();
			picker.show(getFragmentManager(), "datePicker");
			break;
		case R.id.btn_bookcar_submit:
			// Checks run in order and stop at the first failure, so only one toast shows for each
			// tap.
			if (edt_name.getText().toString().length() <= 0) {
				Toast.makeText(getActivity(), "Please Enter Your Name", Toast.LENGTH_SHORT).show();
			} else if (edt_mobile.getText().toString().length() != 10) {
				Toast.makeText(getActivity(), "Please Enter A Valid Phone Number", Toast.LENGTH_SHORT).show();
			} else if (!edt_email.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
				Toast.makeText(getActivity(), "Please Enter A Valid Email ID", Toast.LENGTH_SHORT).show();
			} else if (spin_model.getSelectedItemPosition() <= 0) {
				Toast.makeText(getActivity(), "Please Select Your Model", Toast.LENGTH_SHORT).show();
			} else if (edt_date.getText().toString().length() <= 0) {
				Toast.makeText(getActivity(), "Please Select The Date", Toast.LENGTH_SHORT).show();
			} else if (edt_amount.getText().toString().length() <= 0) {
				Toast.makeText(getActivity(), "Please Enter The Amount", Toast.LENGTH_SHORT).show();
			} else if (Utils.checkInternetConnection(getActivity())) {
				new BookCarTask().execute();
			} else {
				Toast.makeText(getActivity(), "Please Check Your Data Connection", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private class BookCarTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UiUtils.showProgressBar(getActivity(), "Loading...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The model key sends the id from list_model at the spinner's position, not the label
			// the user sees.
			HashMap<String, String> values = new HashMap<String, String>();
			values.put("userid", myAppPreference.getString("userId", ""));
			values.put("name", edt_name.getText().toString());
			values.put("mobile", edt_mobile.getText().toString());
			values.put("email", edt_email.getText().toString());
			values.put("model", String.valueOf(list_model.get(spin_model.getSelectedItemPosition()).getId()));
			values.put("date", edt_date.getText().toString());
			values.put("amount", edt_amount.getText().toString());
			// Reset so that the result of an earlier submit is not shown again when this call gets
			// no reply.
			bookingReply = null;
			try {
				String response = resturl.queryRESTurlONline(getActivity(),
						"bookcar/format/json", "post", "internal", values);
				// A null response leaves bookingReply null, and onPostExecute reports that as
				// Failed.
				if (response != null) {
					JSONObject jobject = new JSONObject(response);
					bookingReply = new TestDriveBook();
					bookingReply.setStatus(jobject.getString("status"));
					// errors is read only when the status is not success.
					if (!jobject.getString("status").equals("success")) {
						bookingReply.setErrors(jobject.getString("errors"));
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
			// The progress dialog is dismissed before any toast appears.
			UiUtils.dismissProgressBar();
			if (bookingReply == null) {
				Toast.makeText(getActivity(), "Failed", Toast.LENGTH_SHORT).show();
			} else if (bookingReply.getStatus().equals("success")) {
				Toast.makeText(getActivity(), "Car Booked Successfully", Toast.LENGTH_SHORT).show();
				// After a successful booking every field is emptied and the spinner goes back to
				// the placeholder, so the next booking starts blank.
				edt_name.setText("");
				edt_mobile.setText("");
				edt_email.setText("");
				edt_amount.setText("");
				edt_date.setText("");
				spin_model.setSelection(0);
			} else {
				// Shows the server's errors text exactly as sent.
				Toast.makeText(getActivity(), bookingReply.getErrors(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
