/*
 * Checks the three password fields when submit is tapped. If they pass and a connection is
 * present, a background task posts the user id and the old and new passwords to the changepassword
 * endpoint. The task parses the JSON reply into a TestDriveBook, used here only for its status and
 * errors. onPostExecute reports the result in a toast and clears the fields on success.
 * myAppPreference and resturl are set in onCreateView and the EditTexts in init, all before a
 * click can start the task.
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
import android.widget.EditText;
import android.widget.Toast;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.Common.UiUtils;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.bean.TestDriveBook;
import com.velrofen.ambaldroid.utilities.Utils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Change password form, opened from the profile screen.
 */
public class ChangePassWord extends ChildFragments implements View.OnClickListener {

	private View rootView;
	private SharedPreferences myAppPreference;
	private EditText edt_oldPassword, edt_newPassword, edt_cnfPassword;
	private RestUrl resturl;
	/**
	 * Reply to the last request, written in doInBackground and read in onPostExecute; null means
	 * no reply came or it could not be parsed.
	 */
	private TestDriveBook passwordReply;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((SliderView) getActivity()).setTitle("Change Password");
		rootView = inflater.inflate(R.layout.fragment_change_password, container, false);
		myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		resturl = new RestUrl();
		init(rootView);
		return rootView;
	}

	private void init(View view) {
		edt_oldPassword = (EditText) view.findViewById(R.id.edt_chpass_old);
		edt_newPassword = (EditText) view.findViewById(R.id.edt_chpass_new);
		edt_cnfPassword = (EditText) view.findViewById(R.id.edt_chpass_confirm);
		((Button) view.findViewById(R.id.btn_chpass_submit)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The checks run in order and only the first failure is shown; the old password only has
		// to be non-empty.
		if (edt_oldPassword.getText().toString().equals("")) {
			Toast.makeText(getActivity(), "Please Enter Your Old Password", Toast.LENGTH_SHORT).show();
		} else if (edt_newPassword.getText().toString().length() < 6) {
			// Shown when the new password is under 6 characters: 5 characters are refused, 6 pass.
			Toast.makeText(getActivity(), "Password Should be 6 Characters Length", Toast.LENGTH_SHORT).show();
		} else if (!edt_newPassword.getText().toString().equals(edt_cnfPassword.getText().toString())) {
			Toast.makeText(getActivity(), "Passwords Do Not Match", Toast.LENGTH_SHORT).show();
		} else if (Utils.checkInternetConnection(getActivity())) {
			// A new task is made on each tap because an AsyncTask instance can be executed only
			// once.
			new ChangePasswordTask().execute();
		} else {
			Toast.makeText(getActivity(), "NETWORK NOT AVAILABLE", Toast.LENGTH_SHORT).show();
		}
	}

	private class ChangePasswordTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UiUtils.showProgressBar(getActivity(), "wait...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Form fields sent with the post; userId falls back to an empty string when no user is
			// stored.
			HashMap<String, String> values = new HashMap<String, String>();
			values.put("userid", myAppPreference.getString("userId", ""));
			values.put("old_password", edt_oldPassword.getText().toString());
			values.put("new_password", edt_newPassword.getText().toString());
			// Reset so that a reply left from an earlier run is not reported if this request
			// fails.
			passwordReply = null;
			try {
				String response = resturl.queryRESTurlONline(getActivity(),
						"changepassword/format/json", "post", "internal", values);
				// A null response leaves passwordReply null, which onPostExecute reports as
				// Failed.
				if (response != null) {
					JSONObject jobject = new JSONObject(response);
					passwordReply = new TestDriveBook();
					passwordReply.setStatus(jobject.getString("status"));
					// For a reply like {"status":"failed","errors":"Wrong password"} both values
					// are stored; a success reply stores the status alone.
					if (!jobject.getString("status").equals("success")) {
						passwordReply.setErrors(jobject.getString("errors"));
					}
				}
			} catch (Exception e) {
				// Any network or JSON failure is logged and swallowed; the outcome is judged from
				// passwordReply in onPostExecute.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismissed before any toast, whatever the outcome.
			UiUtils.dismissProgressBar();
			if (passwordReply == null) {
				Toast.makeText(getActivity(), "Failed", Toast.LENGTH_SHORT).show();
			} else if (passwordReply.getStatus().equals("success")) {
				Toast.makeText(getActivity(), "Password Changed Successfully", Toast.LENGTH_SHORT).show();
				// Cleared only on success, so a refused attempt keeps the input for correction.
				edt_oldPassword.getText().clear();
				edt_newPassword.getText().clear();
				edt_cnfPassword.getText().clear();
			} else {
				Toast.makeText(getActivity(), passwordReply.getErrors(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
