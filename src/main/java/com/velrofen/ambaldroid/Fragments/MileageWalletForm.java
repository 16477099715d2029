/*
 * Records a fuel-mileage entry for one of the signed-in user's car models. The form takes a date,
 * a model, odometer start and end readings and litres of fuel, and Calculate shows kilometres per
 * litre from them. onCreateView wires the views in init and then fills the model spinner in
 * functionalities. Clicks and the spinner feed the selected_model, runKms, fuel and reading fields
 * that Save later reads. Save either posts the entry through AddMileageTask, which also stores it
 * in the local database, or, with no connection, stores it locally and closes the form straight
 * away.
 */
package com.velrofen.ambaldroid.Fragments;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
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
import com.velrofen.ambaldroid.bean.MyCarDetails;
import com.velrofen.ambaldroid.bean.TestDriveBook;
import com.velrofen.ambaldroid.database.DbHandler;
import com.velrofen.ambaldroid.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MileageWalletForm extends ChildFragments implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener{

	View rootView;
	SharedPreferences myAppPreference;
	SharedPreferences.Editor edit;
	private RestUrl resturl;
	private ScrollView scroll_wallet;
	private TextView edt_Date;
	private EditText edt_start,edt_end,edt_fuel_lites;
	private Spinner spin_model;
	private TextView txt_milege;
	/**
	 * Text of the spinner's current item; "Select Model" is the placeholder at position 0 that
	 * both Save and Calculate refuse.
	 */
	private String selected_model="";
	private ArrayList<String> list_model=new ArrayList<String>();
	private SimpleDropdownadapter model_adapter;
	/**
	 * Handed from doInBackground to onPostExecute to decide whether the form closes and which
	 * message is shown.
	 */
	private TestDriveBook mileageReply;
	private DbHandler myDb;
	/**
	 * Shared by Calculate, Save and AddMileageTask: runKms is end minus start reading, fuel is the
	 * litres, and reading is runKms divided by fuel. For example, 1000 to 1300 km on 20 litres
	 * gives runKms 300 and reading 15.0. The values persist between clicks.
	 */
	private double reading=0.0,runKms=0.0,fuel=0;
	
	/**
	 * The user's own cars from the local database, refilled on each call to functionalities.
	 */
	ArrayList<MyCarDetails> myCarDetails=new ArrayList<MyCarDetails>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		((SliderView) getActivity()).setTitle("Mileage Wallet");
		rootView = inflater.inflate( R.layout.fragment_milege_wallet,
				container, false);

		myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", getActivity().MODE_PRIVATE);
		resturl=new RestUrl();
		
		// init must run first, because functionalities sets the adapter on the spinner that init
		// looks up.
		init(rootView);
		functionalities();
		return rootView;
	}
	private void functionalities() {
		myCarDetails.clear();
		myDb = new DbHandler(getActivity());
		myDb.open();
		System.err.println("user id"+myAppPreference.getString("userId", ""));
		// Rows are requested for the stored userId; the loop below keeps only those whose userid
		// matches it once both sides are trimmed.
		ArrayList<MyCarDetails> mycar_list = myDb.getMyCarList(myAppPreference.getString("userId", ""));

		myDb.close();
		for (int i = 0; i < mycar_list.size(); i++) {
			System.out.println( myAppPreference.getString("userId", ""));
			if(mycar_list.get(i).getUserid().trim().equals(myAppPreference.getString("userId", "").trim())){
			myCarDetails.add(mycar_list.get(i));	
			}
		}
		
		// The placeholder sits at position 0 in both branches. With saved cars, each model appears
		// once even when several cars share it. With none, every entry of Dashboard.models is
		// offered in its own order.
		list_model.clear();
		if(myCarDetails.size()>0){
			list_model.add("Select Model");
		for (int i = 0; i < myCarDetails.size(); i++) {
			if(!list_model.contains(myCarDetails.get(i).getModel())){
				list_model.add(myCarDetails.get(i).getModel());	
			}
			
		} }else{
			list_model.add("Select Model");
			for (int i = 0; i < Dashboard.models.size(); i++) {
				list_model.add(Dashboard.models.get(i));
				
			}
		}
		model_adapter=new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, list_model);
		spin_model.setAdapter(model_adapter);
	}

	private void init(View view) {
		edt_Date=(TextView)view.findViewById(R.id.edt_milegewallet_date);
		edt_start=(EditText)view.findViewById(R.id.edt_milegewallet_start);
		edt_end=(EditText)view.findViewById(R.id.edt_milegewallet_end);
		edt_fuel_lites=(EditText)view.findViewById(R.id.edt_milegewallet_fuel);
		edt_fuel_lites.setText("");
		txt_milege=(TextView)view.findViewById(R.id.milege_value);
		spin_model=(Spinner)view.findViewById(R.id.spin_milegewallet_model);
		scroll_wallet=(ScrollView)view.findViewById(R.id.scrollView_addwallet);
		// Both lookups find the same save button; the listener is attached through the second one,
		// btn_send.
		Button btn_save=(Button)rootView.findViewById(R.id.btn_milegewallet_save);
		btn_save.setVisibility(View.VISIBLE);
		edt_Date.setOnClickListener(this);
		edt_Date.setOnFocusChangeListener(this);
		spin_model.setOnItemSelectedListener(this);
		Button btn_send=(Button)view.findViewById(R.id.btn_milegewallet_save);
		btn_send.setOnClickListener(this);
		btn_send=(Button)view.findViewById(R.id.btn_milegewallet_calculate);
		btn_send.setOnClickListener(this);
	}

	/**
	 * Fills the date field; Save and Calculate treat a date shorter than three characters as
	 * missing.
	 */
	public void setDated(String dates) {
		edt_Date.setText(dates);

	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_milegewallet_save:
			try {
				// Only the date is required here; a blank reading leads to the second branch below
				// rather than to a message.
				if (edt_Date.getText().toString().length() < 3) {
					Toast.makeText(getActivity(),"All Fields are Mandatory", Toast.LENGTH_SHORT).show();
				 }else{
					 if(selected_model.equals("Select Model")){
						 Toast.makeText(getActivity(),"Please Select Model", Toast.LENGTH_SHORT).show();
						 return;
					 }
				 if (edt_fuel_lites.getText().toString().trim().length() < 1) {
					 fuel=0;
				 }
				try {
						// Assigned before AddMileageTask runs, since the task's doInBackground
						// writes through this same field.
						myDb=new DbHandler(getActivity());
					if (edt_start.getText().toString().trim().length() > 0&& edt_end.getText().toString().trim().length() > 0) {
						double start=0.0,end=0.0;
						if (edt_start.getText().toString().trim().length() < 1) {
							start=0;
						 }else{
							 start=Double.parseDouble(edt_start.getText().toString().trim());
						 }
						 if (edt_end.getText().toString().trim().length() < 1) {
							 end=0;
						 }else{
							 end=Double.parseDouble(edt_end.getText().toString().trim());
						 }
						// runKms is set before the order check, so it keeps a negative value even
						// when the message below stops the save.
						runKms=end-start;
						if(start>end){
							Toast.makeText(getActivity(),"Start point reading should not be  greater than endpoint reading", Toast.LENGTH_SHORT).show();
						}else{
							if (edt_fuel_lites.getText().toString().trim().length() > 0) {
								fuel=Double.parseDouble(edt_fuel_lites.getText().toString().trim());
							}else{
								fuel=0;
							}
							// Blank or zero fuel gives a reading of 0.0 instead of dividing by
							// zero.
							reading=fuel>0?runKms/fuel:0.0;
							
									String delete="";
									// The flag is "true" only after Calculate has shown a mileage,
									// since that is what makes txt_milege visible. It goes to the
									// database here or to AddMileageTask as params[0].
									if(txt_milege.getVisibility()==View.VISIBLE){
										delete="true";									
										
									}else{
										delete="false";
									}
									Log.v("Mileage", "delete : "+delete);
									
									if(Utils.checkInternetConnection(getActivity())){
										new AddMileageTask().execute(delete);
									}else{
										// Offline, the row is written with "true" and an empty id,
										// and the form closes at once.
										myDb.open();
										myDb.insertMileageDetails(edt_Date.getText().toString(), selected_model, String.valueOf(fuel), String.valueOf(runKms), String.valueOf(reading), " ", edt_start.getText().toString().trim(), edt_end.getText().toString(),delete,myAppPreference.getString("userId", ""),"true","");
										myDb.close();
										getFragmentManager().popBackStack();
									}
									
						}
						
					}else{
						// A fuel value that is not a number throws here; the exception is caught
						// below and the form stays open with no message.
						if (edt_fuel_lites.getText().toString().trim().length() > 0) {
							fuel=Double.parseDouble(edt_fuel_lites.getText().toString().trim());
						}else{
							fuel=0;
						}
						String delete="";
						if(txt_milege.getVisibility()==View.VISIBLE){
							delete="true";									
							
						}else{
							delete="false";
						}
						Log.v("Mileage", "delete : "+delete);
						
						if(Utils.checkInternetConnection(getActivity())){
							new AddMileageTask().execute(delete);
						}else{
							myDb.open();
							myDb.insertMileageDetails(edt_Date.getText().toString(), selected_model, String.valueOf(fuel), String.valueOf(runKms), String.valueOf(reading), " ", edt_start.getText().toString().trim(), edt_end.getText().toString(),delete,myAppPreference.getString("userId", ""),"true","");
							myDb.close();
							getFragmentManager().popBackStack();
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				 }
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.edt_milegewallet_date:
			DatePickerFragment dateFragment = new DatePickerFragment();
			dateFragment.show(getFragmentManager(), "datePicker");
			break;

		case R.id.btn_milegewallet_calculate:
			// Fields are checked in turn, and only the first missing one produces a message.
			if (edt_Date.getText().toString().length() < 3) {
				Toast.makeText(getActivity(),"All Fields are Mandatory", Toast.LENGTH_SHORT).show();
			 }else if (selected_model.equals("Select Model")) {
				Toast.makeText(getActivity(),"Please Select Model", Toast.LENGTH_SHORT).show();
			 }else if (edt_end.getText().toString().trim().length() < 1) {
					Toast.makeText(getActivity(),"All Fields are Mandatory", Toast.LENGTH_SHORT).show();
				 }else if (edt_start.getText().toString().trim().length() < 1) {
						Toast.makeText(getActivity(),"All Fields are Mandatory", Toast.LENGTH_SHORT).show();
					 }else 
				if (edt_fuel_lites.getText().toString().trim().length() < 1) {
					Toast.makeText(getActivity(),"All Fields are Mandatory", Toast.LENGTH_SHORT).show();
				 }else try{
					 // Text that is not a number, such as a lone ".", ends the calculation here.
					 if(Double.parseDouble(edt_start.getText().toString().trim())>Double.parseDouble(edt_end.getText().toString().trim())){
							Toast.makeText(getActivity(),"Start point reading should not be  greater than endpoint reading", Toast.LENGTH_SHORT).show();														 
					 }else{
						try {
							 double start=0.0,end=0.0;
							 // fuel is reset first, so if the parse below fails it stays 0.
							 fuel=0;
							 if (edt_start.getText().toString().trim().length() > 0) {
								 start=Double.parseDouble(edt_start.getText().toString().trim());
							 }
							 if (edt_end.getText().toString().trim().length() > 0) {
								 end=Double.parseDouble(edt_end.getText().toString().trim());
							 }
							 try {
								 fuel=Double.parseDouble(edt_fuel_lites.getText().toString().trim());
							} catch (Exception e) {
								e.printStackTrace();
							}
							 System.out.println("edt"+edt_fuel_lites.getText().toString().trim()+"fuel"+fuel);
							runKms=end-start;
							reading=runKms/fuel;
							System.out.println("runkms"+runKms+"fuel"+fuel+"runkms/2"+reading);
							txt_milege.setVisibility(View.VISIBLE);
								// Shows two decimals, so 300 km on 20 litres displays as
								// "Mileage=15.00 Kms/Liter". Making the view visible also sets
								// Save's flag to "true".
								txt_milege.setText("Mileage="+String.format("%.2f", reading)+" Kms/Liter");							 						
						} catch (Exception e) {
							e.printStackTrace();
						}
					 }
				 }catch (NumberFormatException e) {
					e.printStackTrace();
				 }
			break;
			
		case R.id.edt_milegewallet_fuel:
			// Posting defers the scroll until the current event has been handled.
			scroll_wallet.post(new Runnable() {
				@Override
				public void run() {
					scroll_wallet.scrollTo(0, scroll_wallet.getBottom());
				}
			});
			break;
		default:
			break;
		}

	}
	@Override
	public void onFocusChange(View v, boolean focused) {
		// Losing focus is ignored; only a view gaining focus opens the picker or scrolls.
		if (focused) {
		switch (v.getId()) {
		case R.id.edt_milegewallet_date:
			DatePickerFragment dateFragment = new DatePickerFragment();
			dateFragment.show(getFragmentManager(), "datePicker");
			break;
		case R.id.edt_milegewallet_fuel:
			scroll_wallet.post(new Runnable() {
				@Override
				public void run() {
					scroll_wallet.scrollTo(0, scroll_wallet.getBottom());
				}
			});
			break;
		default:
			break;
		}
		}
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.spin_milegewallet_model:
          // Stores the item text, which Save and Calculate compare with the "Select Model"
          // placeholder.
          selected_model=(String) parent.getSelectedItem();
			break;

		default:
			break;
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	
	/**
	 * Performs the online save. It shows a progress bar, posts the form and stores the entry
	 * locally in the background, then closes the form or reports the error on the main thread.
	 */
	private class AddMileageTask extends AsyncTask<String, Void, Void>{
		@Override
		protected void onPreExecute() {
			UiUtils.showProgressBar(getActivity(),"Loading...");
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(String... params) {

			// Start, end and fuel are sent as typed, while mileage and kilometers are the computed
			// field values.
			HashMap<String, String> attachedParams = new HashMap<String, String>();
			attachedParams.put("date", edt_Date.getText().toString());
			attachedParams.put("start_reading", edt_start.getText().toString());
			attachedParams.put("end_reading", edt_end.getText().toString());
			attachedParams.put("car_model", selected_model);
			attachedParams.put("fuel_qty", edt_fuel_lites.getText().toString());
			// Sends the reading and runKms worked out from the readings and fuel at save, or, with a
			// reading blank, those of the last Calculate (0.0 if it was never pressed).
			attachedParams.put("mileage", String.valueOf(reading));
			attachedParams.put("kilometers", String.valueOf(runKms));
			attachedParams.put("userid", myAppPreference.getString("userId", ""));
			Log.e("ADD Mileage", attachedParams.toString());
			try {
				String response = resturl.queryRESTurlONline(getActivity(), "add_mileage_wallet/format/json", "post", "internal",attachedParams);
				System.err.println(response);
				Log.e("ABC", response);
				if(response != null){
					JSONObject objects = new JSONObject(response);
					mileageReply=new TestDriveBook();
					// A success stores the row with "false" and the id the server returned. Any
					// other status stores it with "true" and an empty id, the same values the
					// offline path in onClick writes.
					if(objects.getString("status").equals("success")){
						mileageReply.setStatus(objects.getString("status"));
						
						myDb.open();
						myDb.insertMileageDetails(edt_Date.getText().toString(), selected_model, String.valueOf(fuel), String.valueOf(runKms), String.valueOf(reading), " ", edt_start.getText().toString().trim(), edt_end.getText().toString(),params[0],myAppPreference.getString("userId", ""),"false",objects.getString("id"));
						myDb.close();			
						
					}else{
						mileageReply.setStatus(objects.getString("status"));
						mileageReply.setErrors(objects.getString("errors"));
						myDb.open();
						myDb.insertMileageDetails(edt_Date.getText().toString(), selected_model, String.valueOf(fuel), String.valueOf(runKms), String.valueOf(reading), " ", edt_start.getText().toString().trim(), edt_end.getText().toString(),params[0],myAppPreference.getString("userId", ""),"true","");
						myDb.close();
					}
				}
			}catch (Exception e) {
              e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UiUtils.dismissProgressBar();
				try {
					   // mileageReply stays null when the response is null or parsing fails; the form
					   // then stays open with its values, so the save can be tried again.
					   if(mileageReply==null){
						   Toast.makeText(getActivity(), "Please Check Your Data Connection", Toast.LENGTH_LONG).show();
					   }else if(mileageReply.getStatus().equals("success")){
					   getFragmentManager().popBackStack();
					   }else{
						   Toast.makeText(getActivity(), mileageReply.getErrors(), Toast.LENGTH_LONG).show();
						   getFragmentManager().popBackStack();
					   }
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}
}
