/*
 * Shows the on-road price of each variant of the current car model in the user's city, as a list
 * read from the local database. When the view is created, the model id from SessionManager and the
 * city id from shared preferences drive a first fill of the list from stored data. If a connection
 * is available, PriceChartTask posts the same city and model to the server, writes the returned
 * price rows into the database on a background thread, and refills the list in onPostExecute.
 * getVarientsName rebuilds the list on both passes, so the list shows only what the database
 * holds.
 */
package com.velrofen.ambaldroid.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.Common.SessionManager;
import com.velrofen.ambaldroid.Common.UiUtils;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.OnroadAdapter;
import com.velrofen.ambaldroid.bean.VariantsList;
import com.velrofen.ambaldroid.database.AmbalDbHelper;
import com.velrofen.ambaldroid.utilities.Helper;
import com.velrofen.ambaldroid.utilities.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnRoadPriceFragment extends ChildFragments {
	private View rootView;
	public TextView txt_car_modelName;
	public TextView txt_exShowroom_price, txt_on_road_price;
	private String exShowroom_Price;
	private String onRoadPrice, S_VariantName, varId, car2Id;
	private SharedPreferences myAppPreference;
	public Spinner spin_variant;
	private AmbalDbHelper myDb;
	private ListView listview;
	private String s_modelName;
	private String s_modelId;
	/**
	 * City to price for. It is read from preferences, falling back to 7 when no City_Id is stored,
	 * and is sent to the server as city_id.
	 */
	private int city_id;
	private ArrayList<String> variantNames;
	Context ctx;
	/**
	 * Backs the list adapter, with one entry per variant that has a price row for the city;
	 * variantNames holds the matching names in the same order.
	 */
	private ArrayList<VariantsList> variantList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {

			rootView = inflater.inflate(R.layout.fragment_onroadprice_detail,
					container, false);
			myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
			ctx=getActivity();
			s_modelName = myAppPreference.getString("carModel", "");
			s_modelId = (String) SessionManager.RetrieveData("ModelId");
			city_id = myAppPreference.getInt("City_Id", 7);

			// Fills the list from the database before any network call, so stored prices show at
			// once, even offline.
			init(rootView);
			
			// The refresh starts only when connected; otherwise a toast is shown and the list
			// keeps the stored prices.
			if(Utils.checkInternetConnection(getActivity()))
			{
				new PriceChartTask().execute();	
			}else{

		       Toast.makeText(getActivity(), "Please Check Your Data Connection", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	private void init(View view) {
		
		listview=(ListView)view.findViewById(R.id.list_view_onroadprice);
		try {
			getVarientsName(s_modelId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds variantList and a new adapter on every call. For each variant of the model in the
	 * city it looks up a price row and leaves out variants that have none. A null or non-numeric
	 * modelId makes Integer.valueOf throw, and the Throwable catch then skips setting a new
	 * adapter.
	 */
	private void getVarientsName(String modelId) {
		
		try {
			variantNames = new ArrayList<>();
			variantList = new ArrayList<>();
			myDb = new AmbalDbHelper(getActivity());
			myDb.openDataBase();
			
			Cursor variantCursor = myDb.getVariantForModel(
                    Integer.valueOf(modelId),myAppPreference.getInt("City_Id", 7));

			variantList.clear();
			variantNames.clear();
			if (variantCursor.moveToFirst()) {
				do {
					 Cursor pricecursor = myDb.getPriceForModelVariantCity(
					 Integer.valueOf(modelId),variantCursor.getInt(0),                          
					                              (double)myAppPreference.getInt("City_Id", 7));

					if (pricecursor.moveToFirst()) {
						 VariantsList val=new VariantsList();
			
						 // Column 1 of the price row is the on-road price and column 2 the name
						 // shown in the list; the name added to variantNames comes from column 1
						 // of the variant row instead.
						 val.setOnroad(getRoundOffValue(pricecursor.getInt(1)));
						 val.setVariantName(pricecursor.getString(2));
						 variantList.add(val);
						 variantNames.add(variantCursor.getString(1));
						Log.e("price chart", variantCursor.getInt(0)+ "  Vname" + pricecursor.getString(2)+"  Vprice"+getRoundOffValue(pricecursor.getInt(1)));
					}
					pricecursor.close();
				} while (variantCursor.moveToNext());
			}
			
			variantCursor.close();
			myDb.close();
			
			OnroadAdapter list_adapter=new OnroadAdapter(getActivity(), variantList);
			
			listview.setAdapter(list_adapter);
			list_adapter.notifyDataSetChanged();
			Helper.getListViewSize(getActivity(), listview, "specification",0);
		
		
	} catch (Throwable e) {
		e.printStackTrace();
	}
		
	}

	/**
	 * DecimalFormat groups by the interval after the last separator only, which is three here:
	 * 1234567 becomes 1,234,567, and 950 stays 950.
	 */
	public String getRoundOffValue(int s_value) {
		DecimalFormat mDecimalFormat = new DecimalFormat("##,##,##,##,##,##,##0");

		return mDecimalFormat.format(s_value);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// rootView is kept in a field, so its parent container is emptied when the fragment's view
		// is destroyed.
		if (rootView != null) {
			ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
			if (parentViewGroup != null) {
				parentViewGroup.removeAllViews();
			}
		}
	}
	
	
	
	/**
	 * Shows a progress bar from onPreExecute until onPostExecute while the server refresh runs off
	 * the main thread.
	 */
	private class PriceChartTask extends AsyncTask<Void, Void, Void> {
		
		RestUrl resturl = new RestUrl();

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				UiUtils.showProgressBar(getActivity(), "Loading...");
			}

			@Override
			protected Void doInBackground(Void... params) {
				resturl = new RestUrl();
				HashMap<String,String> parameters= new HashMap<String, String>();
				// The background thread uses its own helper and connection, which is closed on
				// both the normal and the exception path.
				AmbalDbHelper dbHelper=new AmbalDbHelper(getActivity());
				dbHelper.createDatabase();
				dbHelper.openDataBase();
				
				
				parameters.put("city_id", String.valueOf(city_id));
				parameters.put("model", s_modelId);
				try {
					String response = resturl.queryRESTurlONline(
						getActivity(), "newcar_emi/format/json", "post","internal",parameters);	
					// A null response skips parsing and only closes the database.
					if (response != null) {
		     		
     						
							// Read once for the city before parsing, then stored with every row
							// inserted below.
							String modifiedOn=dbHelper.getModified_OnFromPriceTable(city_id);
							
					
							JSONObject mainObj = new JSONObject(response);
							JSONArray dataArray = mainObj.optJSONArray("app_pricechart");
							
                            if(dataArray!=null){
                            	if(!dataArray.toString().equals("")){
                            		
                    						for (int i = 0; i < dataArray.length(); i++) {
                    						JSONObject dataObject = dataArray.optJSONObject(i);
                    						                           
                    						       // getInt throws if a field is missing or not
                    						       // numeric, which stops the loop at that row and
                    						       // jumps to the catch; rows already inserted stay in
                    						       // the table.
                    						       int id = dataObject.getInt("id");
	                                           int model_details_id=dataObject.getInt("model_details_id");
	                                           // This local variable hides the city_id field, so
	                                           // each row stores the city given in the response.
	                                           int city_id=dataObject.getInt("city_id");
	                                           int ex_showroom_price=dataObject.getInt("ex_showroom_price");
	                                           int on_road_price=dataObject.getInt("on_road_price");
	                                           int consumer_offer=dataObject.getInt("consumer_offer");
	                                           int exchange_offer=dataObject.getInt("exchange_offer");
	                                           int status=dataObject.getInt("status");
	                                     
	                                           dbHelper.insertApp_PricechartData(id, model_details_id, city_id, ex_showroom_price, on_road_price, consumer_offer, exchange_offer, status, modifiedOn);
                    							
                    						} 
                    							
                    					dbHelper.deleteDataFromTable("app_pricechart");
                            		
                            	}
                            }
                            Log.e("price_table_update","data inserted "+dataArray.toString());
						
					}
					dbHelper.close();
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("price_table_update","no data inserted "+e.getMessage());
					dbHelper.close();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				
				UiUtils.dismissProgressBar();
				try {
					// Runs after the progress bar is dismissed and whether or not the refresh
					// succeeded, so the list shows whatever the database now holds.
					getVarientsName(s_modelId);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				
			}

	 }

}
