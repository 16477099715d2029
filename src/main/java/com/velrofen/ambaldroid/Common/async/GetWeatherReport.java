package com.velrofen.ambaldroid.Common.async;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.TextView;

import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.utilities.CommonForAllClasses;
import com.velrofen.ambaldroid.utilities.GPSTracker;
import com.velrofen.ambaldroid.utilities.Parser;
import com.velrofen.ambaldroid.utilities.Utils;

/**
 * Loads the forecast for the current position (or the dealer's town without a fix) into
 * CommonForAllClasses.list_wether and shows today's maximum in the drawer's txt_weather.
 */
public class GetWeatherReport {

	/**
	 * Sent as the "q" value when GPSTracker has no location, in the same "lat,lng" form as a fix.
	 */
	private static final String DEFAULT_PLACE = "11.0117015,76.8970224";

	private Context context;
	SharedPreferences myAppPreference;
	SharedPreferences.Editor edit;

	public GetWeatherReport(Context context) {
		this.context = context;
		myAppPreference = context.getSharedPreferences(
				"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
	}

	/**
	 * Fetches a forecast of the given number of days in the background. "WeatherStatus" is false
	 * until the fetch has ended, then true even if it failed, so WeatherReportFragment stops
	 * waiting. The two other arguments are 0 at every call and are not read.
	 */
	public void FetchWeather(final int days, int arg1, int arg2) {
		// Reset before the fetch, so a reader never takes an earlier run's true for this one.
		edit = myAppPreference.edit();
		edit.putBoolean("WeatherStatus", false);
		edit.commit();
		GPSTracker gps = new GPSTracker(context);
		// Built on the calling thread, so the background task only reads a final string.
		final String place = gps.getLocation() != null ? gps.getLatitude()
				+ "," + gps.getLongitude() : DEFAULT_PLACE;

		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// Parser fills CommonForAllClasses.list_wether from the reply, and onPostExecute
				// reads it.
				Parser.parseWeatherItems(Utils.getJsonData(
						context.getString(R.string.weather_url)
								+ "?q=%s&num_of_days=%s&format=json", place,
						String.valueOf(days)));
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Set before the list check, so the flag turns true even when nothing came back.
				edit = myAppPreference.edit();
				edit.putBoolean("WeatherStatus", true);
				edit.commit();
				if (!CommonForAllClasses.list_wether.isEmpty()) {
					// context must be the Activity holding txt_weather. Entry 0 is today's
					// forecast.
					TextView txt_weather = (TextView) ((Activity) context)
							.findViewById(R.id.txt_weather);
					txt_weather.setText(CommonForAllClasses.list_wether.get(0)
							.getMaxTemp()
							+ context.getString(R.string.centigrade));
				}
			}
		}.execute();
	}
}
