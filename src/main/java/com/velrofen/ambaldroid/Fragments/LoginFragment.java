/*
 * Shows a sign-in form and, after the email matches a regex and the password has at least 6
 * characters, posts the credentials in a background task. On success it stores the user's details
 * in the "APPLIACATION_PREFERENCE" preferences. A nested task then fetches the user's cars,
 * inserts or updates each one in the local database, and tells the host activity "Refresh". A
 * forgot-password dialog posts an email address in a separate task and shows the outcome as a
 * toast. The host activity is cast both to SliderView and to AdapterInterface, so it must be both.
 */
package com.velrofen.ambaldroid.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.Common.Constants;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.Common.UiUtils;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.bean.ForgotPassWord;
import com.velrofen.ambaldroid.bean.MyCarDetails;
import com.velrofen.ambaldroid.bean.TestDriveBook;
import com.velrofen.ambaldroid.database.DbHandler;
import com.velrofen.ambaldroid.interfaces.AdapterInterface;
import com.velrofen.ambaldroid.utilities.Parser;
import com.velrofen.ambaldroid.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginFragment extends ChildFragments implements
		View.OnClickListener {

	public static ArrayList<MyCarDetails> list_myCarDetails = new ArrayList<MyCarDetails>();

	private TextView btn_register;
	private EditText edt_email, edt_password, edt_mobile, edt_name;
	private Button btn_signIn;
	private RestUrl resturl;
	private SharedPreferences myAppPreference;

	/**
	 * Written on the worker thread in LoginTask.doInBackground and read in onPostExecute; it lives
	 * as long as this fragment instance, across attempts.
	 */
	private TestDriveBook loginReply;
	/**
	 * Set only when a forgot-password response parses; while it is null, onPostExecute shows no
	 * toast.
	 */
	private ForgotPassWord FpasswordResponse;
	private TextView txt_forgot;
	private SharedPreferences.Editor edit;
	private final Pattern EMAIL_ADDRESS_PATTERN = Pattern
			.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

	View rootView;
	private DbHandler myDb;

	String deviceId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((SliderView) getActivity()).setTitle("Login");
		rootView = inflater.inflate(R.layout.activity_signin, container, false);
		// The same preference file is read by MileageList, which filters its records by the
		// "userId" stored here after login.
		myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);

		resturl = new RestUrl();
		init(rootView);

		myDb = new DbHandler(getActivity());
		myDb.open();
		myDb.close();

		return rootView;
	}

	/**
	 * matches() requires the whole string to fit the pattern, so a valid address with a trailing
	 * space fails.
	 */
	private boolean checkEmail(String email) {
		return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	}
	
	private void init(View view) {
		
		edt_email = (EditText) view.findViewById(R.id.editText_email);
		edt_mobile = (EditText) view.findViewById(R.id.editText_mobile);
		edt_name = (EditText) view.findViewById(R.id.editText_name);
		edt_password = (EditText) view.findViewById(R.id.editText_passWord);
		btn_register = (TextView) view.findViewById(R.id.btn_register);
		btn_signIn = (Button) view.findViewById(R.id.btn_sign_in);
		skip = (TextView) view.findViewById(R.id.button_skip);
		btn_signIn.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		skip.setOnClickListener(this);
		txt_forgot = (TextView) view.findViewById(R.id.txt_forgot);
		txt_forgot.setOnClickListener(this);

	}

	String notificationAlertMsg = "";
	private TextView skip;

	@Override
	public void onClick(View v) {
		// Skip and register only pass a title string to the host activity, which does the
		// navigation.
		switch (v.getId()) {
		case R.id.button_skip:
			((AdapterInterface) getActivity()).setadaptertitle("Dashboard");
			
			break;
		case R.id.btn_register:
			
			((AdapterInterface) getActivity()).setadaptertitle("Register");
			break;
		case R.id.txt_forgot:
			alertbox("Forgot Password", "");
			break;
		case R.id.btn_sign_in:
			
			// The email is checked first and only the first failing rule is shown; for example, a
			// valid email with "abc12" (5 characters) shows the password message.
			if (!checkEmail(edt_email.getText().toString()))
				this.displayToast("Please Enter A Valid E-Mail Address");
			else if (edt_password.getText().toString().length() < 6)
				this.displayToast("Password Should be 6 Characters Length");
			else
			{
				// Each valid tap with a network starts a new LoginTask.
				if(Utils.checkInternetConnection(getActivity()))
				{
				new LoginTask().execute();
				}
				else
				{	
					Toast.makeText(getActivity(), "NETWORK NOT AVAILABLE", Toast.LENGTH_SHORT).show();
				}

			}
			break;
		}

	}

	private void displayToast(String msg) {
		// The application context still shows a task's message after the screen is left.
		Toast toast = Toast.makeText(rootView.getContext().getApplicationContext(), msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	protected void alertbox(String title, String message) {

		// The dialog's own email field is looked up from the dialog layout and shadows the
		// fragment's edt_email field.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.snippet_alert_dialog);
		final EditText edt_email = (EditText) dialog.findViewById(R.id.edt_email);

		Button btn_ok = (Button) dialog.findViewById(R.id.textView_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes whether or not the address passes validation; ForgotPassword
				// reports a bad address with a toast.
				ForgotPassword(edt_email.getText().toString());
				dialog.dismiss();
			}
		});

		Button bttn_cancel = (Button) dialog.findViewById(R.id.textView_cancel);
		bttn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	private void ForgotPassword(String email) {

		// An empty string fails here before the regex is tried, and it also fails the regex.
		if (!email.equals("") && checkEmail(email)) {
			if (Utils.checkInternetConnection(getActivity()) == true) {
				new ForgotPasswordTask().execute(email);
			} else {
				this.displayToast("Please check network connection");
			}
		} else {
			this.displayToast("Please Enter Valid E-mail Id");
		}

	}

	/**
	 * Posts the credentials and fills loginReply. If the response is null or parsing throws,
	 * loginReply keeps its earlier value, which is null on the first attempt. onPostExecute then
	 * catches the resulting exception.
	 */
	class LoginTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UiUtils.showProgressBar(getActivity(), "Loading...");
		}

		@Override
		protected Void doInBackground(Void... voids) {
			System.out.println("regid"+	myAppPreference.getString("registration_id", ""));
			
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("username", edt_email.getText().toString());
				params.put("password", edt_password.getText().toString());
				params.put("os_type", "android");

				try {
					String response = null;
					response = resturl.queryRESTurlONline(getActivity(),
							"login/format/json", "post", "internal", params);
					System.err.println(response);
					if (response != null) {
						JSONObject jsonObject = new JSONObject(response);
						loginReply = new TestDriveBook();
						// loginReply has already been replaced at this point, so a missing
						// "status" key throws and leaves a fresh object with a null status.
						if (jsonObject.getString("status").equals("success")) {

							loginReply.setStatus(jsonObject.getString("status"));
							loginReply.setUserid(jsonObject.getString("userid"));
							loginReply.setEmail(jsonObject.getString("email"));
							loginReply.setUsername(jsonObject.getString("name"));
							loginReply.setMobile(jsonObject.getString("mobile"));
						}
						else {
							loginReply.setStatus(jsonObject.getString("status"));
							// The server's own error text is not used; a fixed message is stored
							// for the toast.
							loginReply.setErrors("Please enter valid E-mail and password");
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
				if (loginReply.getStatus().equals("success")) {
					// These keys are the session the rest of the app reads; "userId" is read back
					// at once by GetCarsList, and commit() writes synchronously, so it is already
					// present.
					edit = myAppPreference.edit();
					edit.putBoolean("loginFirstTime", true);
					edit.putString("userName", Constants.CapitalWords(loginReply.getUsername()));
					edit.putString("mobileNumber", loginReply.getMobile());

					edit.putString("userId", loginReply.getUserid());
					edit.putString("emailAddress", loginReply.getEmail());
					edit.commit();
					edit = myAppPreference.edit();
					edit.putBoolean("loginFirstTime", true);
					edit.commit();

					// Without a network the host is still told "Refresh", but the car list is not
					// synchronised.
					if (Utils.checkInternetConnection(getActivity())) {

						new GetCarsList().execute();
					} else {
						((AdapterInterface) getActivity()).setadaptertitle("Refresh");
					}

				} else {
					Toast.makeText(getActivity(), loginReply.getErrors(),
							Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * Nested in LoginTask, so it reaches the fragment's fields and preferences directly.
		 */
		private class GetCarsList extends AsyncTask<Void, Void, Void> {

			@Override
			protected void onPreExecute() {
				UiUtils.showProgressBar(getActivity(), "Loading...");
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {

				HashMap<String, String> params2 = new HashMap<String, String>();
				params2.put("userid", myAppPreference.getString("userId", ""));
				Log.e("ADD car", params2.toString());

				try {
					RestUrl resturl_carsList = new RestUrl();
					String response_carsList = resturl_carsList.queryRESTurlONline(getActivity(),
							"customer_cars/format/json", "post", "internal",
							params2);
					System.err.println(response_carsList);
					Log.e("ABC", response_carsList);

					if (response_carsList != null) {
						JSONObject jsonObject = new JSONObject(response_carsList);

						// The server puts the car array in "status" as text; if "status" is not an
						// array, the JSONArray constructor throws, which is caught, and nothing is
						// written.
						JSONArray jsonArray = new JSONArray(jsonObject.getString("status"));
						if (jsonArray.length() != 0) {
							// Reassigns the fragment's myDb, which onPostExecute then reopens.
							myDb = new DbHandler(getActivity());

							myDb.open();
							System.out.println("length my cars"
									+ jsonArray.length());
							for (int i = 0; i < jsonArray.length(); i++) {
								MyCarDetails myCar = new MyCarDetails();
								JSONObject object = jsonArray.getJSONObject(i);
								myCar.setRno(object.getString("regno"));
								myCar.setChassisNo(object.getString("chassisno"));
								myCar.setEngineNo(object.getString("engno"));
								myCar.setFuleType(object.getString("fuel"));
								myCar.setiExpDate(object.getString("insexp"));
								myCar.setModel(object.getString("model"));
								myCar.setYear(object.getString("year"));
								myCar.setMc_id(object.getString("id"));
								myCar.setImage(object.getString("image"));
								myCar.setUserid(object.getString("userid"));
								// Marks the row as coming from the server; the same "false" is
								// passed to the database call below.
								myCar.setSync("false");

								// Each car is inserted or updated by its server id in the idMyCars
								// column, so repeated logins do not duplicate rows.
								if (myDb.CheckIsDataAlreadyInDBorNot(
										"MyCarDetails",
										"idMyCars",
										myCar.getMc_id()) == false) {

									Log.e("INSERT","MYCAR");

									myDb.insertMyCarDetails(
											myCar.getRno(),
											myCar.getModel(),
											myCar.getFuleType(),
										myCar.getYear(),
											myCar.getiExpDate(),
										    myCar.getEngineNo(),
											myCar.getChassisNo(),
										    myCar.getUserid(),
										  "false",
											myCar.getMc_id(),
											myCar.getImage()
									);
								} else {

									Log.e("UPDATE","MYCAR");
									myDb.updateMyCarDetailsWithMCID(
											myCar.getRno(),
											myCar.getModel(),
											myCar.getFuleType(),
										    myCar.getYear(),
											myCar.getiExpDate(),
										    myCar.getEngineNo(),
										    myCar.getChassisNo(),
										    myCar.getUserid(), "false",
											myCar.getMc_id(),
											myCar.getImage());
								}
							}
							// The database is opened and closed only when the array has at least
							// one entry.
							myDb.close();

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


					// Runs on the UI thread after the background work. The empty catch means that
					// any failure here, such as a missing activity, also skips the "Refresh"
					// navigation.
					myDb.open();
					ArrayList<MyCarDetails> myCarslist = myDb
							.getMyCarList(myAppPreference
									.getString(
											"userId",
											""));
					myDb.close();
					Log.v("size", "values"
							+ myCarslist.size());
					
					((AdapterInterface) getActivity())
							.setadaptertitle("Refresh");

				} catch (Exception e) {
				}
			}

		}

	}

	protected class ForgotPasswordTask extends AsyncTask<String, Void, Void> {
		// Taken when the task is made, so the request is still sent if the screen is left first.
		private final Context context = getActivity().getApplicationContext();

		@Override
		protected void onPreExecute() {
			UiUtils.showProgressBar(getActivity(), "wait...");

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... emails) {
			// Only the first argument is used; ForgotPassword passes exactly one validated
			// address.
			String email = emails[0];

			HashMap<String, String> params = new HashMap<String, String>();

			params.put("username", email);

			Log.v("FORGOT", "Posting" + params);

			new RestUrl();
			String resposeString = null;
			// Uses the context captured when the task was created, not getActivity().
			resposeString = resturl.queryRESTurlONline(context,
					"forgetpassword/format/json", "post", "internal", params);
			if (resposeString != null) {

				try {
					JSONObject jsonObject = new JSONObject(resposeString);
					// Parser.parseForgot's result is cast to ForgotPassWord; a parse failure is
					// caught and leaves the field unchanged.
					FpasswordResponse = (ForgotPassWord) Parser.parseForgot(jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UiUtils.dismissProgressBar();

			// A null response or a failed parse ends here with no message to the user.
			if (FpasswordResponse != null) {

				if ((FpasswordResponse.getStatus()).equals("success")) {
					System.out.println("coming");

					displayToast("Password reset link has been sent to your Email Address");
				} else {
					displayToast(FpasswordResponse.getErrors());
				}
			}
		}
	}
}
