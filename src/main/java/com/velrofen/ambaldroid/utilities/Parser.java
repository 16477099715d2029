/*
 * Turns server JSON into bean objects: forecast days, used-car listings, a forgot-password status,
 * and per-table new and updated row maps for new-car sync. parseWeatherItems fills and returns the
 * shared list CommonForAllClasses.list_wether, so every call replaces its contents for all holders
 * of that list. parseForgot and parseNewCarSync also keep their latest result in static fields.
 * Most failures are caught inside and give partial or empty results instead of exceptions.
 */
package com.velrofen.ambaldroid.utilities;

import com.velrofen.ambaldroid.bean.ForgotPassWord;
import com.velrofen.ambaldroid.bean.NewCarSync;
import com.velrofen.ambaldroid.bean.NewCarsFeedDetails;
import com.velrofen.ambaldroid.bean.UsedCarStructure;
import com.velrofen.ambaldroid.bean.UsedCars;
import com.velrofen.ambaldroid.bean.Weather;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class Parser {

	static NewCarsFeedDetails newCarfeed;
	static ForgotPassWord result;

	public static ArrayList<Weather> parseWeatherItems(JSONObject response) {

		try {
			// Cleared first so repeated calls do not append duplicate days; if parsing stops
			// midway, the days added before the failure stay in the list.
			CommonForAllClasses.list_wether.clear();
			JSONArray weatherJsonItems = response.optJSONObject("data")
					.optJSONArray("weather");
			JSONObject weatherJsonItem = null;
			for (int i = 0; i < weatherJsonItems.length(); i++) {

				weatherJsonItem = weatherJsonItems.getJSONObject(i);
				Weather wetherDetails = new Weather();
				// The first forecast entry is labelled "Today"; later ones get their date
				// formatted by Utils.getDay.
				if (i == 0) {
					wetherDetails.setDate("Today");
				} else {
					wetherDetails.setDate(Utils.getDay(weatherJsonItem
							.getString("date")));
				}
				wetherDetails.setMaxTemp(weatherJsonItem.getString("maxtempC"));

				wetherDetails.setMintemp(weatherJsonItem.getString("mintempC"));

				JSONArray hourlyJsons = weatherJsonItem.optJSONArray("hourly");

				for (int j = 0; j < hourlyJsons.length(); j++) {

					JSONObject hourlyJson = hourlyJsons.getJSONObject(j);

					JSONArray weatherIconJsons = hourlyJson
							.optJSONArray("weatherIconUrl");

					for (int k = 0; k < weatherIconJsons.length(); k++) {

						JSONObject weatherIconJson = weatherIconJsons
								.getJSONObject(k);
						// Called for every icon of every hourly entry, so the day keeps the value
						// of the last icon of the last hour.
						wetherDetails.setImageurl(weatherIconJson
								.getString("value"));
					}

				}
				CommonForAllClasses.list_wether.add(wetherDetails);
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		return CommonForAllClasses.list_wether;
	}

	public static UsedCarStructure parseUsedDetails(JSONObject response) {
		UsedCarStructure usedCar = null;
		ArrayList<UsedCars> used_car = new ArrayList<UsedCars>();
		// A null response returns null, while any other response yields a structure, possibly with
		// an empty list.
		if (response != null) {
			usedCar = new UsedCarStructure();
			JSONArray usedCarJsons = response.optJSONArray("usedcar");
			if (usedCarJsons == null) usedCarJsons = new JSONArray();
			System.out.println("json" + usedCarJsons.length());
			for (int i = 0; i < usedCarJsons.length(); i++) {
				// Per-entry try: an entry missing any of the five fields is skipped and the rest
				// are still added.
				try {
					UsedCars usedCars = new UsedCars();
					JSONObject usedCarJson = usedCarJsons.getJSONObject(i);
					usedCars.setKms_done(usedCarJson.getString("kms_done"));
					usedCars.setModel_id(usedCarJson.getString("model_id"));
					usedCars.setPrice(usedCarJson.getString("price"));
					usedCars.setYear(usedCarJson.getString("year"));
					usedCars.setVariant_id(usedCarJson.getString("variant_id"));
					used_car.add(usedCars);

				} catch (Exception e) {

				}
			}
			usedCar.setUsedcar(used_car);
			usedCar.getUsedcar().size();

		}

		return usedCar;
	}

	public static Object parseForgot(JSONObject response) {
		result = new ForgotPassWord();
		if (response != null) {

			// The status is stored before errors is read, so a non-success reply without an
			// "errors" key still keeps its status; a null response returns an empty
			// ForgotPassWord.
			try {
				// Check for `status`
				if (response.getString("status").equals("success")) {

					result.setStatus(response.getString("status"));
				} else {
					result.setStatus(response.getString("status"));
					result.setErrors(response.getString("errors"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return result;
	}

	/**
	 * The list is set only after every table parses, so an error in any table, or an empty or null
	 * array, returns a feed with no list set.
	 */
	public static Object parseNewCarSync(JSONArray response) {
		newCarfeed = new NewCarsFeedDetails();
		ArrayList<NewCarSync> newcarlist = new ArrayList<NewCarSync>();

		try {

			if (response.length() > 0) {

				for (int i = 0; i < response.length(); i++) {
					NewCarSync items = new NewCarSync();

					JSONObject tableJson = response.getJSONObject(i);

					items.setTable_name(tableJson.getString("table"));

					JSONArray new_arr = tableJson.getJSONArray("new");
					JSONArray update_arr = tableJson.getJSONArray("update");

					ArrayList<HashMap<String, String>> new_list = new ArrayList<HashMap<String, String>>();
					ArrayList<HashMap<String, String>> updated_list = new ArrayList<HashMap<String, String>>();

					for (int j = 0; j < new_arr.length(); j++) {

						HashMap<String, String> newRow = new HashMap<String, String>();

						JSONObject newRowJson = new_arr.getJSONObject(j);

						// Each row is copied key by key into a string map, with values converted
						// by getString.
						Iterator iterator = newRowJson.keys();

						while (iterator.hasNext()) {

							String key = (String) iterator.next();

							String value = newRowJson.getString(key);

							if (value != null) {
								newRow.put(key, value);

							} else {
								newRow.put(key, "");

							}
						}
						new_list.add(newRow);

					}

					for (int j = 0; j < update_arr.length(); j++) {

						HashMap<String, String> updateRow = new HashMap<String, String>();

						JSONObject updateRowJson = update_arr.getJSONObject(j);

						Iterator iterator = updateRowJson.keys();

						while (iterator.hasNext()) {

							String key = (String) iterator.next();

							String value = updateRowJson.getString(key);
							if (value != null) {
								updateRow.put(key, value);

							} else {
								updateRow.put(key, "");

							}
						}
						updated_list.add(updateRow);
					}

					items.setList_new(new_list);
					items.setList_update(updated_list);
					newcarlist.add(items);

				}
				newCarfeed.setList_newCars(newcarlist);

			}

		} catch (Exception e) {

		}
		return newCarfeed;
	}

}
