/*
 * Shows a service booking passed in through the fragment arguments and, once the terms box is
 * ticked, posts it with the signed-in user's stored profile to the service-booking endpoint. The
 * fragment must be made through newInstance, because onCreateView reads the booking back from the
 * arguments and setDetails uses it without a null check. The submit click starts ServiceBookTask.
 * Its background step builds the form map and parses the JSON reply into the shared bookingReply
 * field. Its post-execute step reads that field to choose between a success toast and an error
 * toast.
 */
package com.velrofen.ambaldroid.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.Common.UiUtils;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.bean.ServiceBookingDtls;
import com.velrofen.ambaldroid.bean.TestDriveBook;
import com.velrofen.ambaldroid.interfaces.AdapterInterface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class ServiceBookingDetails extends ChildFragments implements
		View.OnClickListener {
	View rootView;
	SharedPreferences myAppPreference;
	SharedPreferences.Editor edit;
	private RestUrl resturl;
	private TestDriveBook bookingReply;
	ServiceBookingDtls bookingDtls;

	/*
	 * Controls
	 */
	private TextView txt_regno, txt_kmsdone, txt_serviceDue, txt_pickUp;
	private CheckBox check_trems;
	Button btn_sumit;

	/**
	 * Bundle key used by newInstance to store the booking and by onCreateView to read it back;
	 * both must use this same value.
	 */
	private static final String DESCRIBABLE_KEY_ServiceBookingDetails = "ServiceBooking_key";

	/*
	 * Getting particular value from previous Fragment
	 */
	public static ServiceBookingDetails newInstance(ServiceBookingDtls value) {
		ServiceBookingDetails fragment = new ServiceBookingDetails();
		Bundle bundle = new Bundle();
		bundle.putSerializable(DESCRIBABLE_KEY_ServiceBookingDetails, value);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((SliderView) getActivity()).setTitle("Service Booking Details");
		rootView = inflater.inflate(
				R.layout.fragment_servicebooking_details, container,
				false);
		// The profile fields sent with the booking (userId, userName, emailAddress, mobileNumber)
		// come from this file, and each missing key falls back to an empty string in
		// doInBackground.
		myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		resturl = new RestUrl();
		bookingDtls = (ServiceBookingDtls) getArguments().getSerializable(
				DESCRIBABLE_KEY_ServiceBookingDetails);

		// init must run before setDetails, since setDetails writes into the TextViews that init
		// looks up.
		init(rootView);
		setDetails();

		return rootView;

	}

	/**
	 * Only the due date and pickup location are filled in; getLocation must not be null because
	 * equals is called on it, and an empty location leaves the pickup field as the layout set it.
	 */
	private void setDetails() {

		txt_serviceDue.setText(bookingDtls.getDate());
		if (!bookingDtls.getLocation().equals("")) {

			txt_pickUp.setText(bookingDtls.getLocation());
		}

	}

	private void init(View rootview) {
		txt_regno = (TextView) rootview.findViewById(R.id.txt_serbookingdetails_regno);
		
		txt_kmsdone = (TextView) rootview
				.findViewById(R.id.txt_serbookingdetails_kms);
		txt_serviceDue = (TextView) rootview
				.findViewById(R.id.txt_serbookingdetails_servicedue);
		txt_pickUp = (TextView) rootview
				.findViewById(R.id.txt_serbookingdetails_pickupaddress);
		check_trems = (CheckBox) rootview
				.findViewById(R.id.checkbox_serbookingdetails_terms);
		btn_sumit = (Button) rootview.findViewById(R.id.btn_serbookingdetails_submit);
		// The fragment itself is the click listener, and onClick tells sources apart by view id.
		btn_sumit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_serbookingdetails_submit:
			
			// The request is sent only with the terms accepted; otherwise a short toast asks for
			// them and nothing is posted.
			if (check_trems
					.isChecked()) {

				// A new task object is made for each tap, since an AsyncTask instance can be
				// executed only once.
				new ServiceBookTask().execute();

			} else {

				Toast.makeText(getActivity(),
						"Please Accept Terms And Conditions", Toast.LENGTH_SHORT)
						.show();
			}

			break;

		default:

			break;
		}
	}

	private class ServiceBookTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			UiUtils.showProgressBar(getActivity(), "Loading...");
		}

		@Override
		protected Void doInBackground(Void... params) {

			// userid and customer_id both carry the stored userId, lastname is always empty, and
			// user_type and form_type are fixed values.
			HashMap<String, String> details = new HashMap<String, String>();

			details.put("userid", myAppPreference.getString("userId",""));
			details.put("firstname", myAppPreference.getString("userName",""));
			details.put("lastname", "");
			details.put("user_type", "App");
			details.put("email", myAppPreference.getString("emailAddress",""));
			details.put("mobile", myAppPreference.getString("mobileNumber",""));
			details.put("customer_id", myAppPreference.getString("userId",""));
			details.put("date", bookingDtls.getDate());
			details.put("model", bookingDtls.getModel());
			details.put("showroom", bookingDtls.getBranch());
			details.put("location", bookingDtls.getLocation());
			details.put("comments", bookingDtls.getRemarks());
			// The day and month are not zero-padded, so day 5 of month 3 formats as "5.3."
			// followed by the four-digit year.
			details.put("created_date", new SimpleDateFormat("d.M.yyyy", Locale.ENGLISH).format(new Date()));
			details.put("form_type", "1");

			System.out.println(details.toString());

			// Reset before each request so that a reply from an earlier run is never read as this
			// one's.
			bookingReply = null;
			try {
				// A null result leaves bookingReply null, which onPostExecute shows as a failure.
				String jsonResult = resturl.queryRESTurlONline(getActivity(),"servicebooking/format/json", "post", "internal", details);
				System.err.println(jsonResult);

				if (jsonResult != null) {
					JSONObject servicebook = new JSONObject(jsonResult);

					bookingReply = new TestDriveBook();

					// Any status other than "success" also reads the errors key; if that key is
					// absent, getString throws, the catch below prints it, and setErrors is never
					// called.
					if (servicebook.getString("status").equals("success")) {

						// success return
						bookingReply.setStatus(servicebook.getString("status"));

					} else {

						bookingReply.setStatus(servicebook.getString("status"));
						bookingReply.setErrors(servicebook.getString("errors"));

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
			// A null bookingReply, left by a failed or unparsed request, shows as a failure.
			try {

				// bookingReply is non-null only when a reply came back and parsed as JSON.
				if (bookingReply != null && bookingReply.getStatus().equals("success")) {

					Toast.makeText(getActivity(),
							"Service Book Registration Done Successfully",
							Toast.LENGTH_LONG).show();

					((AdapterInterface) getActivity()).setadaptertitle("Service Booking");
					
				} else {

					Toast.makeText(getActivity(),
							bookingReply != null ? bookingReply.getErrors() : "Service Book Registration Unsuccessful", Toast.LENGTH_LONG).show();
				}

			} catch (Exception e) {

				e.printStackTrace();
			}

		}

	}

}
