/*
 * Uploads locally stored mileage entries, then car records, to the server when a network is
 * available. syncDataWithServer starts UpdateTask, which reads the user's mileage rows through
 * DbHandler and posts each pending one to add_mileage_wallet. On a "success" status it rewrites
 * the row with sync "false" and the id from the response. It then starts UpdateTaskCars, which
 * does the same for cars through add_car. A sync value of "false" marks a row as already uploaded,
 * and any other value marks it pending.
 */
package com.velrofen.ambaldroid.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.bean.Mileage;
import com.velrofen.ambaldroid.bean.MyCarDetails;
import com.velrofen.ambaldroid.database.DbHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class UploadOfflineData {

	/**
	 * Shared by both tasks; each read or update is wrapped in its own open and close.
	 */
	private DbHandler db;
	private Context context;
	private RestUrl resturl;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	public UploadOfflineData(Context context) {

		this.context = context;
		preferences = context.getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		db=new DbHandler(context);
		resturl=new RestUrl();

	}

	public void syncDataWithServer() {
		if (Utils.checkInternetConnection(context)) {
			new UpdateTask().execute();

		}

	}

	/**
	 * An inner class, so it uses the outer instance's db, context, resturl and preferences.
	 */
	public class UpdateTask extends AsyncTask<Context, Integer, String> {

		@Override
		protected String doInBackground(Context... params) {

			preferences.getString("UserId", "");

			db.open();
			// Rows are selected by the "userId" preference, with an empty string when it is not
			// set.
			ArrayList<Mileage> mileageList = db.getMileageList(preferences
					.getString("userId", ""));
			db.close();

			for (int i = 0; i < mileageList.size(); i++) {

				// Only rows whose flag is not "false" are posted; uploaded rows are skipped.
				if (!mileageList.get(i).getSync().equals("false")) {

					// Connectivity is checked again for each row, so rows reached after the
					// network drops are left pending for a later sync.
					if (Utils.checkInternetConnection(context)) {
						// sync db details with server.

						String primid = mileageList.get(i).getId();
						String date = mileageList.get(i).getDate();
						String model = mileageList.get(i).getModel();
						String fuel = mileageList.get(i).getFuel();
						String kms = mileageList.get(i).getKms();
						String mileage = mileageList.get(i).getActualMileage();
						String stdMileage = "";
						String delete = " ";
						String start_km = mileageList.get(i).getStart();
						String end_km = mileageList.get(i).getEnd();

						HashMap<String, String> refuel = new HashMap<String, String>();

						refuel.put("date", date);

						refuel.put("start_reading",
								start_km);
						refuel.put("end_reading", end_km);
						refuel.put("car_model", model);
						refuel.put("fuel_qty", fuel);
						refuel.put("mileage", mileage);
						refuel.put("kilometers", kms);
						refuel.put("userid", mileageList.get(i)
								.getUserId());

						// An entry with a stored server id sends it as "id"; one without sends no
						// "id" key.
						if (mileageList.get(i).getMi_id().length() > 0) 
						{
							refuel.put("id", mileageList.get(i).getMi_id());
						}
						Log.e("ADD Mileage",
								refuel.toString()
								);
						String result="";
						try {
							result = resturl
									.queryRESTurlONline(
											context,
											"add_mileage_wallet/format/json",
											"post", "internal",
											refuel);
							Log.v("updating offline data", "i value "
									+ i + " " + result);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// If the request threw, result is still the empty string, the JSON parse
						// fails here and the row stays pending.
						try {
							JSONObject response = new JSONObject(result);

							if (response.getString("status").equals(
									"success")) {

								db.open();
								// Marking the row "false" and storing the returned id keeps the
								// next sync from posting it again.
								db.updateMileageDetails(primid, date,
										model, fuel, kms, mileage,
										stdMileage, start_km, end_km,
										delete, mileageList.get(i)
												.getUserId(), "false",
										response.getString("id"));
								db.close();
							}
						} catch (Exception e) {

						}
					}
				}
			}

			/*----------------update car details--------------------*/
			if (Utils.checkInternetConnection(context)) {

				// One car upload task per sync, whether or not any mileage entry was pending.
				new UpdateTaskCars().execute();
			}
			/*----------------update car details--------------------*/

			return null;
		}
	}
	
	/**
	 * Same flow as the mileage upload, applied to the user's car records.
	 */
	public class UpdateTaskCars extends AsyncTask<Context, Integer, String> {

		@Override
		protected String doInBackground(Context... params) {

			preferences.getString("UserId", "");

			db.open();
			ArrayList<MyCarDetails> myCarList = db.getMyCarList(preferences
					.getString("userId", ""));
			db.close();
			for (int i = 0; i < myCarList.size(); i++) {

				// Already uploaded cars are skipped before any connectivity check.
				if (myCarList.get(i).getSync().equals("false")) {
					continue;
				}

				if (Utils.checkInternetConnection(context)) {
					// sync db details with server.

					String id = myCarList.get(i).getId();
					String rno = myCarList.get(i).getRno();
					String model = myCarList.get(i).getModel();
					String fuelType = myCarList.get(i).getFuleType();
					String year = myCarList.get(i).getYear();
					String exp_date = myCarList.get(i).getiExpDate();
					String engNo = myCarList.get(i).getEngineNo();
					String chassNo = myCarList.get(i).getChassisNo();
					String userid = myCarList.get(i).getUserid();

					HashMap<String, String> car = new HashMap<String, String>();

					car.put("engno", engNo);
					car.put("chassisno", chassNo);
					car.put("regno", rno);
					car.put("model", model);
					car.put("fuel", fuelType);
					car.put("year", year);
					car.put("insexp", exp_date);
					car.put("userid", userid);
					
					// As with mileage, the server id is sent only when one is stored.
					if (myCarList.get(i).getMc_id().length() > 0) {
						car.put("id", myCarList.get(i).getMc_id());
					}
					
					Log.e("ADD Mileage",
							car.toString());

					String result = "";
					try {
						 result = resturl
								.queryRESTurlONline(
										context,
										"add_car/format/json",
										"post", "internal",
										car);
						 
						 Log.v("updating offline data", "i value "
									+ i + " " + result);

					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						JSONObject response = new JSONObject(result);

						if (response.getString("status").equals("success")) {

							db.open();
							// On success the car is marked "false" and given the server id, so it
							// is not posted again.
							db.updateMyCarDetails(id,
									rno.toString(), model, fuelType,
									year, exp_date.toString(),
									engNo, chassNo,
									userid, "false",
									response.getString("id"));
							db.close();

						}
					} catch (Exception e) {

					}

				}

			}

			return null;
		}
	}

}
