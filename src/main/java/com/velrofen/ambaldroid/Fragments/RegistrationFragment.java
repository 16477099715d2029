/*
 * Shows a sign-up form, checks its fields on the UI thread, and posts the user's details with a
 * stored device token to the "registration/format/json" endpoint from an AsyncTask. onCreateView
 * inflates the layout, wires the fields and buttons through init, opens and closes the local
 * database, and starts GCM registration. A register click runs onClick's validation chain and,
 * only if it passes and a connection is present, starts RegisterTask. RegisterTask fills the
 * shared registerReply field in the background, and onPostExecute reads it to either save the user
 * to preferences and leave the screen or show an error toast.
 */
package com.velrofen.ambaldroid.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.Common.Constants;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.Common.UiUtils;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.bean.MyCarDetails;
import com.velrofen.ambaldroid.bean.TestDriveBook;
import com.velrofen.ambaldroid.database.DatabaseAdapter;
import com.velrofen.ambaldroid.gcm.GCMHelper;
import com.velrofen.ambaldroid.utilities.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegistrationFragment extends ChildFragments implements
		View.OnClickListener {
	
	
	private EditText edt_email,edt_mobile,edt_name,edt_address,edt_city,edt_pincode;
	private EditText edt_password;
	private EditText edt_cnfPassWord;
	private Button btn_register, btn_reset;
	/**
	 * Written by RegisterTask.doInBackground on a worker thread and read by onPostExecute on the
	 * UI thread; AsyncTask makes those writes visible to onPostExecute.
	 */
	private TestDriveBook  registerReply;
	private SharedPreferences myAppPreference;
	private SharedPreferences.Editor edit;

	public static ArrayList<MyCarDetails> list_myCarDetails = new ArrayList<MyCarDetails>();
	private DatabaseAdapter myDb;
	View rootView;

	private final Pattern EMAIL_ADDRESS_PATTERN = Pattern
			.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

	private RestUrl resturl;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((SliderView) getActivity()).setTitle("Register Page");

		rootView = inflater.inflate(R.layout.activity_login1, container, false);
		// Private preferences shared by the whole app process: registration_id is read from here
		// and the user's details are written back after a successful registration.
		myAppPreference = getActivity().getSharedPreferences(
				"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);

		resturl = new RestUrl();
		init(rootView);
		myDb = new DatabaseAdapter(getActivity());
		// The database is opened and closed at once, so no handle is held past onCreateView.
		myDb.createDatabase();
		myDb.open();
		myDb.close();
		// Runs after init because gcmRegisteration reads edt_mobile, which at this point holds
		// only what the freshly inflated layout put there, before any user input.
		gcmRegisteration();
		return rootView;
	}

	private boolean checkEmail(String email) {
		return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	}

	private void init(View rootView) {

		edt_email = (EditText) rootView.findViewById(R.id.editText_Email);
		edt_mobile = (EditText) rootView.findViewById(R.id.editText_mobile);
		edt_name = (EditText) rootView.findViewById(R.id.editText_name);
		btn_register = (Button) rootView.findViewById(R.id.btn_register);
		btn_reset = (Button) rootView.findViewById(R.id.btn_reset);
		edt_address=(EditText) rootView.findViewById(R.id.editText_address);
		edt_city = (EditText) rootView.findViewById(R.id.editText_city);
		edt_pincode=(EditText) rootView.findViewById(R.id.editText_pincode);
		edt_password = (EditText) rootView.findViewById(R.id.editText_passWord);
		edt_cnfPassWord = (EditText) rootView.findViewById(R.id.editText_cnf_passWord);
		// Each insertion is accepted only if every inserted character is a letter or space;
		// otherwise the whole chunk is dropped, so pasting "Ann2" inserts nothing.
		edt_name.setFilters(new InputFilter[] {
			    
			    new InputFilter()
			    {
			        @Override
			        public CharSequence filter(CharSequence src, int start, 
			            int end, Spanned dst, int dstart, int dend)
			        {
			            // An empty source means a deletion; both this branch and the final return
			            // replace the range with empty text, so deletions always go through.
			            if(src.equals("")){ // for backspace
			                return src;
			            }
			            if(src.toString().matches("[a-zA-Z ]+")){
			                return src;
			            }
			            return "";
			        }
			    }
			});
		btn_register.setOnClickListener(this);
		btn_reset.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register:
			// Checks run in a fixed order and only the first failing one shows a toast: name,
			// password length, empty passwords, matching passwords, email, mobile length, then
			// network.
			if(edt_name.getText().toString().equals("")){
				Toast.makeText(getActivity(), "Please Enter The name", Toast.LENGTH_SHORT).show();
			}else if(edt_password.getText().toString().length()<6 && edt_cnfPassWord.getText().toString().length()<6){
				Toast.makeText(getActivity(), "Password Should be 6 Characters Length", Toast.LENGTH_SHORT).show();
			}else if(edt_password.getText().toString().equals("") || edt_cnfPassWord.getText().toString().equals("")){
				Toast.makeText(getActivity(), "Please Enter Valid Password", Toast.LENGTH_SHORT).show();
			}else if(!edt_password.getText().toString().equals(edt_cnfPassWord.getText().toString())){
				Toast.makeText(getActivity(), "Please Enter Valid Password", Toast.LENGTH_SHORT).show();
			}else{
				if (edt_email.getText().equals("") ||!checkEmail(edt_email.getText().toString())) {
					displayToast("Please Enter Valid Email_Id");
				} else {
					// Only the length is tested here, so any ten characters pass this check.
					if (edt_mobile.getText().toString().length() == 10) {
						if (Utils.checkInternetConnection(getActivity())) {
							new RegisterTask().execute();
						} else {
							Toast.makeText(getActivity(), "NETWORK NOT AVAILABLE",Toast.LENGTH_SHORT).show();
						}
					} else {
						displayToast("Please Enter Valid Mobile Number");

					}
				}
			}	
			
			break;
		case R.id.btn_reset:
			// The "please enter the details" toast appears only when all eight fields are empty;
			// if any one has text, every field is cleared.
			if(edt_email.getText().toString().equals("") &&
					edt_mobile.getText().toString().equals("") &&
					edt_cnfPassWord.getText().toString().equals("") && edt_password.getText().toString().equals("") &&
					edt_name.getText().toString().equals("") && edt_address.getText().toString().equals("") &&
					 edt_city.getText().toString().equals("") && edt_pincode.getText().toString().equals("")){
				Toast.makeText(getActivity(), "please enter the details", Toast.LENGTH_SHORT).show();
			}else
			{
				edt_email.getText().clear();edt_mobile.getText().clear();edt_cnfPassWord.getText().clear();edt_password.getText().clear();
				edt_name.getText().clear();edt_address.getText().clear();edt_city.getText().clear();edt_pincode.getText().clear();
			}
			
			break;
		}
	}

	

	/**
	 * Unlike the plain toasts in onClick, these messages stay longer and sit in the screen's
	 * centre.
	 */
	private void displayToast(String msg) {
		Toast toast = Toast.makeText(getActivity(),
				msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	String deviceId;

	public void gcmRegisteration() {
		// Passed to GCMHelper together with the "update_devicetoken/format/json" path; the result
		// of sendRegistrationIdVariableToBackend is kept in deviceId.
		String mobile = edt_mobile.getText().toString();
		
			GCMHelper gcmHelper = new GCMHelper(getActivity() ,"update_devicetoken/format/json",
					mobile);
			gcmHelper.gcmRegisteration();
			deviceId = gcmHelper.sendRegistrationIdVariableToBackend();
		
	}

	String notificationAlertMsg = "";

	/**
	 * Builds a dialog whose single "Ok" button only dismisses it.
	 */
	public void showAlert(String alertTitle, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(alertTitle);
		builder.setMessage(msg).setNeutralButton("Ok",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	
	/**
	 * Reads the EditTexts and preferences from a background thread, then writes the result back
	 * into the fragment's registerReply field for onPostExecute.
	 */
	private class RegisterTask extends AsyncTask<Void, Void, Void> {
		// Taken when the task is made, so the request is still sent if the screen is left first.
		private final Context context = getActivity().getApplicationContext();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown before doInBackground starts and dismissed first thing in onPostExecute,
			// whatever the outcome.
			UiUtils.showProgressBar(getActivity(), "Loading...");
		}

		@Override
		protected Void doInBackground(Void... params) {
         System.out.println("regid"+myAppPreference.getString("registration_id", ""));
			// Name and password are URL-encoded, so "Ann Lee" is sent as "Ann+Lee", while email
			// and mobile go as typed; address, city and pincode are not sent.
			HashMap<String, String> url_maps = new HashMap<String, String>();
			url_maps.put("username",
					URLEncoder.encode(edt_name.getText().toString()));
			url_maps.put("password",
					URLEncoder.encode(edt_password.getText().toString()));
			url_maps.put("email", edt_email.getText().toString());
			url_maps.put("mobile", edt_mobile.getText().toString());
			// Falls back to an empty string when no registration_id has been stored.
			url_maps.put("device_token", myAppPreference.getString("registration_id", ""));
			url_maps.put("os_type","android"); 
		
			try {			
				// Uses the application context captured in the field, not getActivity(), since
				// this runs off the UI thread.
				String json = resturl.queryRESTurlONline(context,
						"registration/format/json", "post", "internal", url_maps);
				System.err.println(json);
				// A null response leaves registerReply untouched; a JSON parse error or a missing
				// key throws into the catch below, where it is only printed.
				if (json != null) {
					JSONObject jsonObject = new JSONObject(json);
					
					registerReply = new TestDriveBook();
					// A success reply must carry "userid" and any other status must carry
					// "errors"; if either key is absent, getString throws before the reply is
					// complete.
					if(jsonObject.getString("status").equals("success")){
					registerReply.setStatus(jsonObject.getString("status"));
					 	registerReply.setUserid(jsonObject.getString("userid"));
					}else{
						registerReply.setStatus(jsonObject.getString("status"));
						registerReply.setErrors(jsonObject.getString("errors"));
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			 UiUtils.dismissProgressBar();	
			try {

				// If the request failed or returned null JSON, registerReply is null or has no status;
				// the resulting exception lands in the catch below and shows "Failed".
				if (registerReply.getStatus().equals("success")) {
					// Saved fields come from the EditTexts as they are now, read on the UI thread
					// after the request; the name is stored in capitalised form.
					edit = myAppPreference.edit();
					edit.putString("userName", Constants.CapitalWords(edt_name.getText().toString()));
					edit.putString("mobileNumber", edt_mobile.getText().toString());
					edit.putString("userId", registerReply.getUserid());
					edit.putString("emailAddress", edt_email.getText().toString());
			       // commit writes synchronously, so the values are on disk before the fragment is
			       // popped.
			       edit.commit();
					// Once the screen has been left there is nothing to pop, and the user is saved.
					if (getFragmentManager() != null)
						getFragmentManager().popBackStack();
				} else {
					
					// Shows the server's "errors" text as given; a null text would throw and fall
					// through to the "Failed" toast.
					Toast.makeText(rootView.getContext().getApplicationContext(),
							registerReply.getErrors(),
							Toast.LENGTH_SHORT).show();
					
				}
			} catch (Exception e) {
				// The toast uses the application context taken from rootView, because the
				// fragment's activity may be gone by the time the task finishes.
				Toast.makeText(rootView.getContext().getApplicationContext(), "Failed", Toast.LENGTH_SHORT)
						.show();
				e.printStackTrace();
			}

		}

	}

}
