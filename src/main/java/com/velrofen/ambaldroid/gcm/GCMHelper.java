package com.velrofen.ambaldroid.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.velrofen.ambaldroid.Common.RestUrl;

import java.io.IOException;
import java.util.HashMap;

/**
 * Registers the device for push messages and tells the dealer's server its token and the user's
 * mobile number. The token is kept in pref "registration_id", which registration sends too.
 */
public class GCMHelper {

	/** The app's project number on the push service. */
	private static final String SENDER_ID = "000000000000";

	private Context context;
	private String urlPath, mobile;
	SharedPreferences myAppPreference;

	public GCMHelper(Context context, String urlPath, String mobile) {
		this.context = context;
		this.urlPath = urlPath;
		this.mobile = mobile;
		myAppPreference = context.getSharedPreferences(
				"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
	}

	/** Gets a token in the background and stores it. */
	public void gcmRegisteration() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					// register blocks on the network, which is why it runs in doInBackground. On
					// failure the stored token stays as it was.
					String regId = GoogleCloudMessaging.getInstance(context)
							.register(SENDER_ID);
					SharedPreferences.Editor edit = myAppPreference.edit();
					edit.putString("registration_id", regId);
					// commit writes synchronously, so the token is stored before this task ends,
					// and a send queued after it reads the new value.
					edit.commit();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}
		}.execute();
	}

	/**
	 * Posts the stored token in the background. AsyncTask.execute runs tasks one after another,
	 * so a registration started just before is stored first. Returns the token stored so far.
	 */
	public String sendRegistrationIdVariableToBackend() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				HashMap<String, String> inputParams = new HashMap<String, String>();
				inputParams.put("mobile", mobile);
				inputParams.put("device_token",
						myAppPreference.getString("registration_id", ""));
				System.err.println(new RestUrl().queryRESTurlONline(context,
						urlPath, "post", "internal", inputParams));
				return null;
			}
		}.execute();
		// This is read on the calling thread right away, so it can be older than the token the
		// background task posts.
		return myAppPreference.getString("registration_id", "");
	}
}
