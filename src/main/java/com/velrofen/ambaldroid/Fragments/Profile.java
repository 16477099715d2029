/*
 * Shows the signed-in user's profile and lets the user edit and submit it. On creation the fields
 * are filled from SharedPreferences. A background task then fetches the stored details from the
 * server, writes them into the same preferences, and copies them back into the fields. Tapping or
 * focusing a date field opens a date picker, and setDated checks the chosen date before it is
 * placed in a field. Submit checks the mobile length, posts every field, and on a success status
 * saves the edited values to the preferences and pops the back stack, so the preferences act as
 * the shared cache between the views and both tasks.
 */
package com.velrofen.ambaldroid.Fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.Common.Constants;
import com.velrofen.ambaldroid.Common.DatePickerFragment;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.Common.UiUtils;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.bean.TestDriveBook;
import com.velrofen.ambaldroid.interfaces.AdapterInterface;
import com.velrofen.ambaldroid.utilities.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class Profile extends ChildFragments implements View.OnClickListener,View.OnFocusChangeListener,AdapterView.OnItemSelectedListener{

	/**
	 * Kept so that setValuesToValues and both tasks can look views up after onCreateView has
	 * returned.
	 */
	View rootView;
	DialogFragment anniversaryPicker = null;
	DialogFragment birthDatePicker = null;
	private ScrollView scroll_profile;
	private TextView txt_change_password,edt_aDate,edt_bDate;
	private EditText edt_address, edt_city,edt_pincode;
	SharedPreferences myAppPreference;
	SharedPreferences.Editor edit;
	private RestUrl resturl;
	private TestDriveBook profileReply;
	 /**
	  * Today's date in the same dd-MMM-yyyy pattern setDated parses; it stays empty until
	  * onCreateView sets it.
	  */
	 String formattedDate = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((SliderView) getActivity()).setTitle("Profile");
		 rootView = inflater.inflate(R.layout.fragment_profile, container, false);



		// Must be read before init, because init calls setValuesToValues, which reads every
		// field's value from these preferences.
		myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE",
				Activity.MODE_PRIVATE);
		resturl = new RestUrl();
		init(rootView);
		functionalities();
		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());
		 SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
		// Formatting drops the time of day, so parsing this string back in setDated gives midnight
		// today and date checks compare whole days.
		formattedDate = df.format(c.getTime());


		// The stored values are already shown by init; the server fetch only runs when a
		// connection is reported, and otherwise the cached values stay on screen.
		if(Utils.checkInternetConnection(getActivity())){
			new ProfileUpdateTask().execute();


		}else{
			Toast.makeText(getActivity(),"NETWORK NOT AVAILABLE",Toast.LENGTH_SHORT).show();
		}
		return rootView;
	}



	private void init(View view)
    {
	
		((EditText)view.findViewById(R.id.edt_profile_name)).setText(myAppPreference.getString("userName", ""));
		((TextView)view.findViewById(R.id.edt_profile_email)).setText(myAppPreference.getString("emailAddress", ""));
		((EditText)view.findViewById(R.id.edt_profile_mobile)).setText(myAppPreference.getString("mobileNumber", ""));

		scroll_profile = (ScrollView) view.findViewById(R.id.scrollView_profile);
		txt_change_password = (TextView)view.findViewById(R.id.txt_profile_change_passWord);
		edt_bDate = (TextView)view.findViewById(R.id.edt_profile_bdate);
		edt_aDate = (TextView)view.findViewById(R.id.edt_profile_adate);

		edt_city= (EditText)view.findViewById(R.id.edt_profile_city);
		edt_pincode = (EditText)view.findViewById(R.id.edt_profile_pincode);
		edt_address= (EditText)view.findViewById(R.id.edt_profile_comments);

		edt_aDate.setOnClickListener(this);
		edt_aDate.setOnFocusChangeListener(this);
		edt_bDate.setOnClickListener(this);
		edt_bDate.setOnFocusChangeListener(this);
		txt_change_password.setOnClickListener(this);
		((Button)view.findViewById(R.id.btn_profile_submit)).setOnClickListener(this);
	
		// rootView and myAppPreference are both assigned before init runs, which this call depends
		// on.
		setValuesToValues();
	}

	private void setValuesToValues() {
		 ((EditText)rootView.findViewById(R.id.edt_profile_name)).setText(myAppPreference.getString("userName", ""));
		((TextView)rootView.findViewById(R.id.edt_profile_email)).setText(myAppPreference.getString("emailAddress", ""));
		((EditText)rootView.findViewById(R.id.edt_profile_mobile)).setText(myAppPreference.getString("mobileNumber", ""));




		// Keys match those written by ProfileUpdateTask and by a successful submit; a key never
		// written shows as an empty field.
		edt_aDate.setText(myAppPreference.getString("aDate", ""));
		edt_bDate.setText(myAppPreference.getString("bDate", ""));
		edt_city.setText(myAppPreference.getString("City", ""));
		edt_pincode.setText(myAppPreference.getString("Pincode", ""));
		edt_address.setText(myAppPreference.getString("Address", ""));


	}

	// anniversaryPicker is set while the anniversary date is chosen, birthDatePicker while the birth date is chosen
	public void setDated(String date) {
		try{


			SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
			Date today = sdf.parse(formattedDate);
			// A string that does not fit dd-MMM-yyyy throws ParseException, which the catch below
			// prints, so no field changes and no toast appears.
			Date picked = sdf.parse(date.trim());
			System.err.println(picked.before(today));
			// Only dates strictly before today pass; picking today parses to the same midnight as
			// today, is not before it, and gets "Invalid Date".
			if(picked.before(today)){
				if(anniversaryPicker!= null) {
					// An empty birth field has length 0 and goes to the "Please Select Birth Date"
					// branch; any longer text is parsed as a birth date.
					if(edt_bDate.getText().length() >3){
						Date birthDate = sdf.parse(edt_bDate.getText().toString().trim());
						// An anniversary on or before the birth date is rejected, so an accepted
						// anniversary is always at least one day after it.
						if (picked.before(birthDate) || picked.equals(birthDate)) {

							anniversaryPicker = null;
							Toast.makeText(getActivity(), "Invalid Date", Toast.LENGTH_SHORT).show();
						} else {
							edt_aDate.setText(date);
							anniversaryPicker = null;

						}
					}else {
						anniversaryPicker = null;
						Toast.makeText(getActivity(), "Please Select Birth Date", Toast.LENGTH_SHORT).show();
					}
				}
				// Checked separately from the anniversary branch; because the click and focus
				// handlers null the other picker, only one of the two branches runs for a pick.
				if(birthDatePicker!= null){

					edt_bDate.setText(date);
					// Cleared because a new birth date could fall after the old anniversary, and
					// the order is only checked when an anniversary is picked.
					edt_aDate.setText("");
					birthDatePicker = null;
				}

			}else{
				Toast.makeText(getActivity(),"Invalid Date",Toast.LENGTH_SHORT).show();
			}


		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.edt_profile_adate:

				// Only one of anniversaryPicker and birthDatePicker is ever non-null, which is how setDated knows
				// which field the chosen date belongs to.
				birthDatePicker = null;
				anniversaryPicker = new DatePickerFragment();
				anniversaryPicker.show(getFragmentManager(), "datePicker");
				break;
			case R.id.edt_profile_bdate:

				// Clearing anniversaryPicker first keeps setDated from also applying the birth date to the
				// anniversary field.
				anniversaryPicker = null;
				birthDatePicker = new DatePickerFragment();
				birthDatePicker.show(getFragmentManager(), "datePicker");
				break;

			case R.id.edt_profile_comments:
				// Posted so the scroll runs after the pending layout pass, when getBottom reflects
				// the view's final size.
				scroll_profile.post(new Runnable() {
					@Override
					public void run() {
						scroll_profile.scrollTo(0, scroll_profile.getBottom());
					}
				});
				break;
			case R.id.txt_profile_change_passWord:
				((AdapterInterface)getActivity()).setadaptertitle("Change Password");
				break;

			case R.id.btn_profile_submit:
				// Only the length is checked: "9876543210" passes, while "98765" shows the toast
				// and nothing is sent.
				if(((EditText)rootView.findViewById(R.id.edt_profile_mobile)).getText().toString().length() != 10)
				{
					Toast.makeText(getActivity(), "Enter Valid Mobile Number ", Toast.LENGTH_SHORT).show();
				}else
				{
					if(Utils.checkInternetConnection(getActivity())){
						new ProfileTask().execute();
					}else{
						Toast.makeText(getActivity(),"NETWORK NOT AVAILABLE",Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;

		}
	}


	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Acts only on gaining focus, so losing focus after a pick does not reopen the picker.
		if(hasFocus){
			switch (view.getId()){
				case R.id.edt_profile_adate:
					birthDatePicker = null;
					anniversaryPicker = new DatePickerFragment();
					anniversaryPicker.show(getFragmentManager(), "datePicker");
					break;
				case R.id.edt_profile_bdate:
					anniversaryPicker = null;
					birthDatePicker = new DatePickerFragment();
					birthDatePicker.show(getFragmentManager(), "datePicker");
					break;

				case R.id.edt_profile_comments:
					scroll_profile.post(new Runnable() {
						@Override
						public void run() {
							scroll_profile.scrollTo(0, scroll_profile.getBottom());
						}
					});
					break;

				default:
					break;

			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {


		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}



	private void functionalities() {

	}


	private class ProfileUpdateTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UiUtils.showProgressBar(getActivity(), "Loading...");
		}


		@Override
		protected Void doInBackground(Void... params) {
			HashMap<String, String> formValues = new HashMap<String, String>();


			// The only value sent; the server reply decides what the fields will show.
			formValues.put("userid",myAppPreference.getString("userId",""));



			Log.e("ABC My Profile Update TASk",""+formValues.toString());
			try {
				String responseVal = resturl.queryRESTurlONline(getActivity(), "get_userdetails/format/json",
						"post", "internal", formValues);

				System.err.println(responseVal);
				Log.e("ABC",responseVal);
				if(responseVal != null){
					// getString throws JSONException for any missing key, and that throw comes
					// before commit, so one absent field such as "pin" leaves every preference
					// unchanged.
					JSONObject jObj = new JSONObject(responseVal);


						edit = myAppPreference.edit();
						// The name is stored after CapitalWords, so the field shows that form
						// rather than the raw server value.
						edit.putString("userName", Constants.CapitalWords(jObj.getString("name")));
						edit.putString("mobileNumber", jObj.getString("mobile"));
						edit.putString("Address", jObj.getString("address1"));
						edit.putString("bDate", jObj.getString("birthdate"));
						edit.putString("aDate", jObj.getString("annivdate"));
						edit.putString("City", jObj.getString("city"));
						edit.putString("Pincode", jObj.getString("pin"));

						// commit writes synchronously on this background thread, so the
						// preferences are complete before onPostExecute reads them.
						edit.commit();
				}

			} catch(Exception e) {
				e.printStackTrace();
			}
			return null;
		}


		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismisses the progress bar of onPreExecute, which keeps the fields and the submit out
			// of reach until the details are in.
			UiUtils.dismissProgressBar();

// Wrapped so that an exception while refreshing the views is printed and does not escape
// onPostExecute.
try {
	((EditText) rootView.findViewById(R.id.edt_profile_name)).setText(myAppPreference.getString("userName", ""));
	((TextView) rootView.findViewById(R.id.edt_profile_email)).setText(myAppPreference.getString("emailAddress", ""));
	((EditText) rootView.findViewById(R.id.edt_profile_mobile)).setText(myAppPreference.getString("mobileNumber", ""));


	edt_aDate.setText(myAppPreference.getString("aDate", ""));
	edt_bDate.setText(myAppPreference.getString("bDate", ""));
	edt_city.setText(myAppPreference.getString("City", ""));
	edt_pincode.setText(myAppPreference.getString("Pincode", ""));
	edt_address.setText(myAppPreference.getString("Address", ""));

}catch(Exception e){
	e.printStackTrace();
}

		}

	}


	private class ProfileTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute() {
			UiUtils.showProgressBar(getActivity(), "Loading...");
			super.onPreExecute();
		}


		@Override
		protected Void doInBackground(Void... params) {
			HashMap<String, String> formValues = new HashMap<String, String>();
			String userName = ((EditText)rootView.findViewById(R.id.edt_profile_name)).getText().toString();
			String mobileNum = ((EditText)rootView.findViewById(R.id.edt_profile_mobile)).getText().toString();


			formValues.put("name", userName);
			// The email comes from the preferences, not from a field, so the shown email is never
			// sent as edited.
			formValues.put("email",myAppPreference.getString("emailAddress", ""));
			formValues.put("mobile",mobileNum);
			formValues.put("pin",edt_pincode.getText().toString());
			formValues.put("city",edt_city.getText().toString());
			formValues.put("birthdate",edt_bDate.getText().toString());
			formValues.put("annivdate",edt_aDate.getText().toString());
			formValues.put("address",edt_address.getText().toString());
			// Same key used to identify the user in ProfileUpdateTask.
			formValues.put("userid",myAppPreference.getString("userId",""));


			Log.e("ABC",""+formValues.toString());
			try {
				String responseVal = resturl.queryRESTurlONline(getActivity(), "profile/format/json",
						"post", "internal", formValues);

				System.err.println(responseVal);
				Log.e("ABC",responseVal);
				if(responseVal != null){
					JSONObject jObj = new JSONObject(responseVal);
					profileReply = new TestDriveBook();
					// On any status other than "success" the errors string is also read, and
					// onPostExecute shows it in a toast.
					if(jObj.getString("status").equals("success"))
					{
						profileReply.setStatus(jObj.getString("status"));

					}else
					{

						profileReply.setStatus(jObj.getString("status"));
						profileReply.setErrors(jObj.getString("errors"));
					}
				}

			} catch(Exception e) {
				e.printStackTrace();
			}
			return null;
		}


		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UiUtils.dismissProgressBar();
			try {
				// profileReply stays null if the request failed or threw before it was made, or was
				// reused from a previous submit if the reply was null; the null case throws here
				// and is swallowed by the catch, so no toast is shown.
				if(profileReply.getStatus().equals("success"))
				{
					String userName = ((EditText)rootView.findViewById(R.id.edt_profile_name)).getText().toString();
					String mobileNum = ((EditText)rootView.findViewById(R.id.edt_profile_mobile)).getText().toString();

					Toast.makeText(getActivity(), "Profile Updated Successfully", 200).show();
					// The preferences are updated only after the server reports success, so a
					// rejected submit leaves the cached profile as it was.
					edit = myAppPreference.edit();
					edit.putString("userName",Constants.CapitalWords(userName));
					System.out.println("while saving"+mobileNum);
					edit.putString("mobileNumber",mobileNum);
					edit.putString("Address",edt_address.getText().toString());
					edit.putString("bDate",edt_bDate.getText().toString());
					edit.putString("aDate",edt_aDate.getText().toString());
					edit.putString("City",edt_city.getText().toString());
					edit.putString("Pincode",edt_pincode.getText().toString());


					edit.commit();
					// Runs after commit, so the previous screen reads the saved values from the
					// preferences.
					getFragmentManager().popBackStack();

				}else
				{
					// The server's error text, read in doInBackground, is shown as it was
					// returned.
					Toast.makeText(getActivity(),profileReply.getErrors(), 200).show();

				}
			}catch(Exception e){
				e.printStackTrace();
			}


		}

	}



}
