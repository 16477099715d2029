/*
 * Computes a monthly car-loan instalment from a model, variant and city chosen in spinners, a loan
 * tenure, an interest rate and a typed down payment. init fills the city and model spinners from
 * the local database, and every selection then passes through onItemSelected: a model or city
 * choice rebuilds the variant list via getVarientsName, and a variant choice looks up prices
 * locally and, when the "emi" preference is 0, fetches them again with PriceChartTask. Tenure,
 * rate and prices collect in the shared emibean, which onClick validates before emiCalculation
 * writes the result and swaps the first layout for the second. The model, variant, tenure and rate
 * spinners put a placeholder at position 0 (the model list only when the database returns rows),
 * so a position is also an index into the parallel data list and 0 means nothing is chosen.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.Common.UiUtils;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.SimpleDropdownadapter;
import com.velrofen.ambaldroid.adapters.SmipleListAdapter;
import com.velrofen.ambaldroid.bean.EmiCalCulationDetails;
import com.velrofen.ambaldroid.bean.FuelBean;
import com.velrofen.ambaldroid.bean.ModelBean;
import com.velrofen.ambaldroid.bean.NewCars;
import com.velrofen.ambaldroid.bean.VariantsList;
import com.velrofen.ambaldroid.database.AmbalDbHelper;
import com.velrofen.ambaldroid.utilities.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmiCalculatorFragment extends ChildFragments	implements AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener,View.OnClickListener {
	private View rootView;
	private Spinner spin_emi_loantenure,spin_emi_rateofinterest;
	private Button btn_cal;
	private TextView txt_emi_loantenure,txt_recalculate,txt_emi_downpayment,txt_emi_rateofinterest,txt_variant,txt_model,txt_emi_p_month,txt_loan_amount,txt_month_and_intrest,emi_total_amount,payable_amount,txt_approx_emi;
	RestUrl resturl;
	private ArrayList<String> variantNames;
	private SharedPreferences myAppPreference;
	private String  s_modelName, S_VariantName,s_modelId;
	ArrayList<Double> intrest;
    ArrayList<NewCars> list_cars;
	private int s_position, varId,city_Id=1;
	public Spinner spin_car_modelName, spin_variant;
	public TextView txt_on_road_price, txt_exShowroom_price;
    private Spinner spinner_city;
	EditText edt_emi_downpayment;
	private ArrayList<VariantsList> variantList;
	private View view;
	/**
	 * Collects the tenure in months, the yearly rate in percent and the ex-showroom and on-road
	 * prices; onClick and emiCalculation read it. Recalculate only resets the spinners and text
	 * field, so old values stay here until new selections overwrite them.
	 */
	EmiCalCulationDetails emibean = new EmiCalCulationDetails();
    int downpay;
    double value1;
    int value2;
    private LinearLayout layout_1,layout_2;
	private String exShowroom_Price;
	private String onRoadPrice;
    private ArrayList<FuelBean> listCity = new ArrayList<FuelBean>();
    private ArrayList<String> listCityName = new ArrayList<String>();
    private String car2Id;
    /**
     * Mutable integer holders used through setId/getId: selectedModel keeps the database model id,
     * cityPosition the city spinner position (not a city id), selectedVariant the variant id sent
     * to the server, and overrideModel an alternative model id that this class only ever sets to
     * 0.
     */
    FuelBean selectedModel=new FuelBean(),overrideModel=new FuelBean(),cityPosition=new FuelBean(),selectedVariant=new FuelBean();

	/**
	 * Static, so it is shared by all instances; newInstance replaces it and the lifecycle methods
	 * null it, which leaves the Bundle already passed to setArguments reachable through
	 * getArguments.
	 */
	public static Bundle bundle;
	Context ctx;
	public AmbalDbHelper myDb;
	private String modelId;
	/**
	 * Static count of city selections handled since the last reset; only whether it is 0 matters,
	 * see the city case in onItemSelected.
	 */
	private static int cityCallbacks;


    /**
     * The model stored here is read by init only when the "emi" preference is 1, and its getId()
     * is used there as a position in the model spinner rather than as a database id.
     */
    public static EmiCalculatorFragment newInstance(ModelBean m) {
		EmiCalculatorFragment contentFragment = new EmiCalculatorFragment();
		bundle = new Bundle();
		bundle.putSerializable("New_Car_Emi", m);
		contentFragment.setArguments(bundle);
	    cityCallbacks=0;
		return contentFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			rootView = inflater.inflate(R.layout.fragment_emicalculator,
					container, false);
            // The "emi" key read from this file picks the flow: 0 lets the user pick any model and
            // fetches prices online, 1 fixes the model from the arguments and uses local prices.
            myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
			ctx=getActivity();
			if (myAppPreference != null) {
				s_modelName = myAppPreference.getString(
						"carModelName", "");
				s_modelId = myAppPreference.getString("ModelId", "");
				s_position = myAppPreference.getInt(
						"modelposition", 0);
			}
			Log.e("emi", "1 emi " + myAppPreference.getInt("emi", 0));

			// Runs after the preferences are read because init needs "emi" and "City_Position";
			// any exception is only printed, so a failure returns a partly set up view.
			init(rootView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
        // Resetting here means that after the fragment comes back, the first city callback again
        // shows no message.
        bundle = null;
        cityCallbacks=0;
	}
	public void onStop() {
		super.onStop();
        bundle = null;
	}
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
        bundle = null;
	}
	/**
	 * Looks up every view, then fills the spinners in order: cities first, because the model and
	 * variant loading below index listCity through cityPosition, then models, the placeholder
	 * variant list, tenures and rates.
	 */
	private void init(View v) {
		layout_1 = (LinearLayout) v.findViewById(R.id.lay_emi_first);
		layout_2 = (LinearLayout) v.findViewById(R.id.lay_emi_second);
		txt_model = (TextView) v.findViewById(R.id.emi_txt_model);
		txt_variant = (TextView) v.findViewById(R.id.emi_txt_variant);
		txt_month_and_intrest = (TextView) v.findViewById(R.id.emi_txt_month_and_intrest);
		txt_on_road_price = (TextView) v.findViewById(R.id.emi_txt_onroadprice);
		txt_loan_amount = (TextView) v.findViewById(R.id.emi_txt_loan_amount);
		txt_emi_p_month = (TextView) v.findViewById(R.id.emi_txt_emi_p_month);
		txt_recalculate = (TextView) v.findViewById(R.id.emi_txt_recalculate);
		spin_car_modelName = (Spinner) v.findViewById(R.id.emi_model_id);
        spinner_city =  (Spinner) v.findViewById(R.id.emi_city);
		txt_exShowroom_price = (TextView) v.findViewById(R.id.emi_ex_showroom);
		spin_variant = (Spinner) v.findViewById(R.id.emi_variant_id);
		btn_cal = (Button) v.findViewById(R.id.emi_calculate);
		view=(View) v.findViewById(R.id.emi_model_view);
		edt_emi_downpayment = (EditText) v.findViewById(R.id.seekbar_emi_downpayment);
		spin_emi_rateofinterest = (Spinner) v.findViewById(R.id.seekbar_emi_rate_of_interest);
		spin_emi_loantenure = (Spinner) v.findViewById(R.id.seekbar_emi_loantenure);
		txt_emi_loantenure = (TextView) v.findViewById(R.id.textViewg);
		txt_emi_downpayment= (TextView) v.findViewById(R.id.text_downpay);
		txt_emi_rateofinterest= (TextView) v.findViewById(R.id.text_interest);
		txt_approx_emi= (TextView) v.findViewById(R.id.txt_emi_approx_emi);


        AmbalDbHelper dbHelper=new AmbalDbHelper(ctx);
        dbHelper.createDatabase();
        dbHelper.openDataBase();
        Cursor cursor=dbHelper.getAllColumnsFromApp_City();
        // These lists are fields that outlive the view, and init runs on every onCreateView, so
        // without clearing the cities would be listed twice.
        listCity.clear();listCityName.clear();
        if(cursor.moveToFirst()){
            do{
                FuelBean fb=new FuelBean();
                fb.setId(cursor.getInt(0));
                fb.setName(cursor.getString(1));
                listCityName.add(cursor.getString(1));
                listCity.add(fb);
            }while(cursor.moveToNext());
        }
        dbHelper.close();
        SmipleListAdapter cityadapter=new SmipleListAdapter(getActivity(),R.layout.snippet_spinner_list_row,listCityName);
        spinner_city.setAdapter(cityadapter);
        // The saved position both selects the spinner and becomes cityPosition, so it must be
        // smaller than the number of city rows or the listCity lookups fail.
        spinner_city.setSelection(myAppPreference.getInt("City_Position",0));
        cityPosition.setId(myAppPreference.getInt("City_Position",0));
        spinner_city.setOnItemSelectedListener(this);


		AmbalDbHelper myDbHelper = new AmbalDbHelper(getActivity());
		myDbHelper.createDatabase();
		/**
		 * Open the Database
		 **/
		myDbHelper.openDataBase();
		list_cars = new ArrayList<>();
		list_cars.clear();
		Cursor cursor1 = myDbHelper.getModelForBrand(1);
		ArrayList<String> modelNames = new ArrayList<String>();
		modelNames.clear();
		NewCars defaultBean;
		// The placeholder is added while reading the first row, so an empty cursor leaves both
		// lists empty; otherwise cursor row k lands at position k+1 in both modelNames and
		// list_cars.
		if (cursor1.moveToFirst()) {
			do {
				if (cursor1.isFirst()) {
					defaultBean = new NewCars();
					defaultBean.setModelId("0");
					defaultBean.setCmodelName("SELECT MODEL");
					modelNames.add("SELECT MODEL");
					list_cars.add(defaultBean);
				}
				modelNames.add(cursor1.getString(1));
				defaultBean = new NewCars();
				defaultBean.setModelId(String.valueOf(cursor1.getInt(0)));
				defaultBean.setCmodelName(cursor1.getString(1));

				list_cars.add(defaultBean);


			} while (cursor1.moveToNext());
		}
		/** Close Db Connection **/
		myDbHelper.close();

		SimpleDropdownadapter adapter = new SimpleDropdownadapter(
				getActivity(), R.layout.snippet_spinner_list_row,modelNames);
		spin_car_modelName.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		variantNames = new ArrayList<String>();
		variantNames.clear();
		variantNames.add("SELECT VARIANT");
		SimpleDropdownadapter variantAdapter = new SimpleDropdownadapter(
				getActivity(), R.layout.snippet_spinner_list_row, variantNames);
		variantAdapter.notifyDataSetChanged();
		spin_variant.setAdapter(variantAdapter);
		spin_car_modelName.setOnItemSelectedListener(this);
		if (myAppPreference.getInt("emi",0) == 0) {
            spin_car_modelName.setSelection(0);
            spin_car_modelName.setVisibility(View.VISIBLE);
		    view.setVisibility(View.VISIBLE);
            overrideModel.setId(0);
        }
        else if(myAppPreference.getInt("emi",0)==1){
			// The model arrives in the arguments and is fixed, so the model spinner and its
			// divider view are hidden. model.getId() indexes list_cars, e.g. 3 picks the third
			// database model after the placeholder, and that model's real id goes into
			// selectedModel for the variant and price lookups.
			ModelBean model = (ModelBean) getArguments().getSerializable("New_Car_Emi");
            spin_car_modelName.setSelection(model.getId());
            getVarientsName(list_cars.get(model.getId()).getModelId(),listCity.get(cityPosition.getId()).getId());
            selectedModel.setId(Integer.valueOf(list_cars.get(model.getId()).getModelId()));
            txt_model.setText(list_cars.get(model.getId()).getCmodelName());
            spin_car_modelName.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
			overrideModel.setId(0);
		}

		months = new ArrayList<Integer>();
		months.clear();
		months.add(0);
		ArrayList<String> loanName = new ArrayList<String>();
		loanName.clear();
		loanName.add("SELECT LOAN TENURE");
		// Positions 1 to 4 map to 12, 24, 36 and 48 months; months[0] is 0 for the placeholder so
		// a spinner position indexes the list directly.
		for (int i = 0; i < 4; i++) {
			months.add((((i) * 12) + 12));
			loanName.add((((i) * 12) + 12)+" months");
		}
		SimpleDropdownadapter loanadapter = new SimpleDropdownadapter(
				getActivity(), R.layout.snippet_spinner_list_row, loanName);
		spin_emi_loantenure.setAdapter(loanadapter);
		spin_emi_loantenure.setSelection(0);
		spin_emi_loantenure.setOnItemSelectedListener(this);

		intrest = new ArrayList<Double>();
		intrest.clear();
		intrest.add(0.0);
		ArrayList<String> intresrate = new ArrayList<String>();
		intresrate.clear();
		intresrate.add("SELECT RATE OF INTEREST");
		// 24 rates from 7.0% to 18.5% in steps of 0.5, e.g. position 11 gives 7.0 + 10 × 0.5 =
		// 12.0%; intrest[0] is the placeholder's 0.0.
		for (int i = 0; i < 24; i++) {
			intrest.add(7.0 + (i * 0.5));
			intresrate.add((7.0 + (i * 0.5))+"%");

		}
		SimpleDropdownadapter interestadapter = new SimpleDropdownadapter(
				getActivity(), R.layout.snippet_spinner_list_row, intresrate);
		spin_emi_rateofinterest.setAdapter(interestadapter);
		spin_emi_rateofinterest.setSelection(0);
		spin_emi_rateofinterest.setOnItemSelectedListener(this);
       btn_cal.setOnClickListener(this);
		txt_recalculate.setOnClickListener(this);
		}
	/**
	 * Filled by init and indexed by the tenure spinner position in onItemSelected.
	 */
	private ArrayList<Integer> months;

	public void onDestroy() {
		super.onDestroy();
		bundle = null;
	}


	public void onDetach() {
		super.onDetach();
		bundle = null;
	}
 /**
  * Builds new variant lists for the model and city: variantList holds ids and names, variantNames
  * the spinner labels, index-aligned with a placeholder at 0. Selecting position 0 at the end
  * means a new model or city always needs the variant to be chosen again. Exceptions, such as a
  * non-numeric modelId, are only printed.
  */
 private void getVarientsName(String modelId,int cityid) {
		try {
			variantNames = new ArrayList<>();
			variantList = new ArrayList<>();
            AmbalDbHelper dbHelper=new AmbalDbHelper(getActivity());
            dbHelper.createDatabase();
            dbHelper.openDataBase();
		  Cursor cursor = dbHelper.getVariantForModel(Integer.valueOf(modelId),cityid);
			variantList.clear();
			variantNames.clear();
			VariantsList defaultBean;
			if (cursor.moveToFirst()) {
				do {
					if (cursor.isFirst()) {
						defaultBean = new VariantsList();
						defaultBean.setVariantId(0);
						defaultBean.setVariantName("SELECT VARIANT");
						variantList.add(defaultBean);
						variantNames.add("SELECT VARIANT");
					}

					defaultBean = new VariantsList();
					defaultBean.setVariantId(cursor.getInt(0));
					defaultBean.setVariantName(cursor.getString(1));
					variantList.add(defaultBean);
					variantNames.add(cursor.getString(1));
				} while (cursor.moveToNext());
			}
            dbHelper.close();
			// An empty cursor never reaches the placeholder branch above, so it is added here; the
			// city callback reads a size of 1 as "no variants for this city".
			if (variantNames.size() == 0) {
				defaultBean = new VariantsList();
				defaultBean.setVariantId(0);
				defaultBean.setVariantName("SELECT VARIANT");
				variantList.add(defaultBean);
				variantNames.add("SELECT VARIANT");
			}
			SimpleDropdownadapter dropdownadapter = new SimpleDropdownadapter(
					getActivity(), R.layout.snippet_spinner_list_row,
					variantNames);
			dropdownadapter.notifyDataSetChanged();
			spin_variant.setAdapter(dropdownadapter);
			spin_variant.setOnItemSelectedListener(this);
			spin_variant.setSelection(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
        Log.e("resume"," flag "+cityCallbacks);
        // Cleared again on resume so the first city callback after returning stays silent.
        cityCallbacks=0;
    }

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		switch (arg0.getId()) {
            case R.id.emi_city:
                // cityPosition holds the spinner position, not the city id;
                // listCity.get(cityPosition.getId()).getId() turns it into the id, so both lists
                // must keep the cursor order.
                cityPosition.setId(arg2);
                if (selectedModel.getId() != 0) {
                    getVarientsName(String.valueOf(selectedModel.getId()),listCity.get(cityPosition.getId()).getId());
                    // A list of size 1 holds only the placeholder, so this city has no variants
                    // for the model. cityCallbacks skips the message on the first city callback, which the
                    // spinner fires when the listener is attached, and newInstance, onPause and
                    // onResume all reset it to 0.
                    if (variantNames.size() == 1 && cityCallbacks!=0) {
                        Toast.makeText(getActivity(), "Please Try For Different City", Toast.LENGTH_SHORT).show();
                    }
                    cityCallbacks++;
                }
                break;
			case R.id.emi_model_id:

                    // The placeholder is ignored, so selectedModel keeps the previous model's id;
                    // a real model reloads the variants for the current city.
                    if (arg2 != 0) {
	                    selectedModel.setId(Integer.valueOf(list_cars.get(arg2).getModelId()));
                        getVarientsName(list_cars.get(arg2).getModelId(),listCity.get(cityPosition.getId()).getId());
                        spin_variant.setSelection(0);
	                    txt_model.setText(list_cars.get(arg2).getCmodelName());
	                    overrideModel.setId(0);
                    }

				break;

			case R.id.emi_variant_id:
				if (arg2 != 0) {
					S_VariantName =variantList.get(arg2).getVariantName();
					txt_variant.setText(""+ variantList.get(arg2).getVariantName());
					// The model id used for the price lookup is overrideModel when it has been set,
					// otherwise selectedModel; every selection path in this class resets
					// overrideModel to 0, so selectedModel decides it.
					exShowroom_Price =getExshroomPrice(variantList.get(arg2).getVariantId(),(modelId=String.valueOf((overrideModel.getId()==0)?selectedModel.getId():overrideModel.getId())));
					onRoadPrice =getOnRoadPrice(variantList.get(arg2).getVariantId(),(modelId=String.valueOf((overrideModel.getId()==0)?selectedModel.getId():overrideModel.getId())));
					// Read by PriceChartTask as its "variant" parameter.
					selectedVariant.setId(variantList.get(arg2).getVariantId());
					// Mode 0 takes the prices from the server, which overwrite those just looked
					// up; other modes use the local prices, which are digit strings from
					// String.valueOf or "0", so parseInt accepts them.
					if(myAppPreference.getInt("emi", 0)==0){
						if (Utils.checkInternetConnection(getActivity())) {
							new PriceChartTask().execute();
						} else {
							Toast.makeText(getActivity(), "Please Check Your Data Connection", Toast.LENGTH_SHORT).show();
						}
					}else{
						emibean.setEx_show_price(Integer.parseInt(exShowroom_Price));
						emibean.setOn_road_price(Integer.parseInt(onRoadPrice));
					}
				}else{ txt_approx_emi.setText(" ");}
				break;
			case R.id.seekbar_emi_loantenure:
				if (arg2 != 0) {

					// A placeholder leaves the previous month count in emibean; onClick refuses to
					// calculate until a real tenure is selected.
					emibean.setMonth(months.get(arg2));
				}
				break;
			case R.id.seekbar_emi_rate_of_interest:
				if (arg2 != 0) {
					emibean.setIntrestbean(intrest.get(arg2));
					// The label shows whatever month count emibean holds, which is the last tenure
					// chosen.
					txt_month_and_intrest.setText((emibean.getMonth())+" months with "+(emibean.getIntrestbean())+"% interest ");
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Reads column 0 of the first price row for the model, variant and current city, or "0" when
	 * no row matches; getOnRoadPrice runs the same query and reads column 1.
	 */
	private String getExshroomPrice(int varientId,String modelid){
        myDb=new AmbalDbHelper(getActivity());
        myDb.createDatabase();myDb.openDataBase();
        Cursor c=myDb.getPriceForModelVariantCity(Integer.valueOf(modelid), varientId, (double) listCity.get(cityPosition.getId()).getId());
        String price=c.moveToFirst()?String.valueOf(c.getInt(0)):"0";
        myDb.close();
        return price;

    }
    private String getOnRoadPrice(int varientId,String modelid){
        myDb=new AmbalDbHelper(getActivity());myDb.createDatabase();myDb.openDataBase();
        Cursor c=myDb.getPriceForModelVariantCity(Integer.valueOf(modelid), varientId, (double) listCity.get(cityPosition.getId()).getId());
        String price=c.moveToFirst()?String.valueOf(c.getInt(1)):"0";
        myDb.close();
        return price;
    }
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
	/**
	 * Fetches prices from the server and writes them into emibean. The city, model and variant are
	 * read from the shared fields when doInBackground runs, not when the task is created.
	 */
	private class PriceChartTask extends AsyncTask<Void, Void, Void> {
		// Whether this fetch brought a price; a later fetch may have cleared the bean's meanwhile.
		private boolean priced;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UiUtils.showProgressBar(getActivity(),"Loading...");
			// Cleared so that a fetch that brings no price leaves none from an earlier variant.
			emibean.setOn_road_price(0);
		}
		@Override
		protected Void doInBackground(Void... params) {
			AmbalDbHelper myDbHelper = new AmbalDbHelper(getActivity());
			myDbHelper.createDatabase();
			/**  Open the Database  **/
			myDbHelper.openDataBase();
			resturl = new RestUrl();
			HashMap<String, String> parametersMapPost = new HashMap<String, String>();
			parametersMapPost.put("city_id", String.valueOf(listCity.get(cityPosition.getId()).getId()));
	         parametersMapPost.put("model", String.valueOf(selectedModel.getId()));
			parametersMapPost.put("variant", String.valueOf(selectedVariant.getId()));
			try {
				// Posts city_id, model and variant; the prices come from the first object of the
				// reply's "app_price" array, and priced is set only when that array has an entry.
				String result = resturl.queryRESTurlONline(getActivity(),"home_emi/format/json","post","internal", parametersMapPost);
				if (result != null) {
					JSONObject json = new JSONObject(result);
					JSONArray applicationarray = json.optJSONArray("app_price");
					if (applicationarray != null) {
						for (int i = 0; i < applicationarray.length(); i++) {
							JSONObject c = applicationarray.optJSONObject(0);
							emibean.setEx_show_price(c.getInt("ex_showroom_price"));
							emibean.setOn_road_price(c.getInt("on_road_price"));
							priced = true;
						}
					} // End if condition
				} // End if condition
				else {
					Toast.makeText(getActivity(), "result is null",Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				myDbHelper.close();
			}
			myDbHelper.close();
			return null;
		}
		/**
		 * Resetting the variant to position 0 fires the placeholder branch of onItemSelected,
		 * which clears the approximate EMI text.
		 */
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UiUtils.dismissProgressBar();
			// No price came back (a network or JSON error): the variant must be chosen again.
			if (!priced) {
				Toast.makeText(ctx, "Please Check Your Data Connection", Toast.LENGTH_SHORT).show();
				spin_variant.setSelection(0);
			}
			Log.e("emi", "asy1 emi " + myAppPreference.getInt("emi", 0));
		}
	}
	/**
	 * Clears every child of the container holding rootView, not only this view, so the kept
	 * rootView no longer has a parent.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (rootView != null) {
			ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
			if (parentViewGroup != null) {
				parentViewGroup.removeAllViews();
			}
		}
	}
    /**
     * Applies the instalment formula EMI = P·r·(1+r)^n / ((1+r)^n − 1), with P the on-road price
     * minus the down payment, r the yearly percentage / 1200 and n the months. Example: on-road
     * 500000, down 100000, 12%, 12 months gives P = 400000, r = 0.01, (1.01)^12 ≈ 1.126825, EMI ≈
     * 35539.52. It relies on onClick having checked that tenure, rate and down payment are set.
     */
    public void emiCalculation() {
		double Principal1;
		double monthlyEmi;
		double top;
		double damppower;
		double ANS_ROI;
		double toatal_tenture;
		toatal_tenture = emibean.getMonth();
		double ROI;
		ROI = emibean.getIntrestbean() / 1200.0; // monthly interest rate
		int exs, ors;
		exs = emibean.getEx_show_price();
		ors = emibean.getOn_road_price();
		Principal1 = ors - Double.valueOf(edt_emi_downpayment.getText().toString());
		ANS_ROI = (ROI) * Principal1;
		double roideducb = 1 + ROI;
		double powerb = Math.pow((roideducb), toatal_tenture);
		damppower = powerb - 1;
		top = powerb * ANS_ROI;
		monthlyEmi = top / damppower;
		// DecimalFormat uses only the group size after the last separator, so this pattern groups
		// in threes and rounds half-even: 35539.52 is shown as 35,540.
		String n_emi = new DecimalFormat("##,##,##0").format(monthlyEmi);
		txt_emi_p_month.setText("Rs. " + n_emi);
		txt_on_road_price.setText("On Road Price is Rs."+ new DecimalFormat("##,##,##0").format(ors));
		// Total repaid is the instalment times the months, e.g. 35539.52 × 12 ≈ 426,474.
		txt_loan_amount.setText("Total loan amount is Rs."+ new DecimalFormat("##,##,##0").format(monthlyEmi *toatal_tenture));
	}
    @Override
    public void onClick(View v) {
        double val = 0;
        if(!String.valueOf(edt_emi_downpayment.getText()).trim().equals("")){
            // Blank text (such as " ") is left at 0 for the blank check below; a decimal amount
            // parses as it is, as emiCalculation reads it.
            val=Double.valueOf(String.valueOf(edt_emi_downpayment.getText()));
        }
        // The on-road price in emibean is 0 in mode 0 until a price fetch succeeds; the
        // down-payment bounds below are 20% and 85% of it.
        double or_price = emibean.getOn_road_price();
        switch (v.getId()) {
		// Checks run in order and stop at the first failure: model, variant, tenure and rate must
		// be off their placeholders, then the down payment must be non-blank and within the
		// bounds.
		case R.id.emi_calculate:
			if (spin_car_modelName.getSelectedItemPosition() == 0) {
				Toast.makeText(getActivity(), "Please Select Your Model", Toast.LENGTH_SHORT).show();
			} else if (spin_variant.getSelectedItemPosition() == 0) {
				Toast.makeText(getActivity(), "Please Select Your Variant",Toast.LENGTH_SHORT).show();
			} else if (spin_emi_loantenure.getSelectedItemPosition() == 0) {
				Toast.makeText(getActivity(), "Please Select Your Tenure",Toast.LENGTH_SHORT).show();
			} else if (spin_emi_rateofinterest.getSelectedItemPosition() == 0) {
				Toast.makeText(getActivity(), "Please Select Your Rate Of Interest",Toast.LENGTH_SHORT).show();
			} 
			else if(String.valueOf(edt_emi_downpayment.getText()).equals(" ") || String.valueOf(edt_emi_downpayment.getText()).equals("")){
                    // Offline in mode 0 the prompt turns into a connection message, since prices
                    // in that mode come from the server.
                    if (Utils.checkInternetConnection(getActivity())) {
                        Toast.makeText(getActivity(),"Please Enter The Amounnt", Toast.LENGTH_SHORT).show();

                    } else {
                        if(myAppPreference.getInt("emi", 0)==0){
                            Toast.makeText(getActivity(), "Please Check Your Data Connection", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(getActivity(),
                                    "Please Enter The Amount", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

			} 
			else if (val <0.20* or_price) {
				if (Utils.checkInternetConnection(getActivity())) {
					Toast.makeText(getActivity(),"Please Enter The Amount Greater Than Rs. " + new DecimalFormat("##,##,###").format((0.20 * or_price)), Toast.LENGTH_LONG).show();
				} else {
					if(myAppPreference.getInt("emi", 0)==0){
						Toast.makeText(getActivity(), "Please Check Your Data Connection", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getActivity(),
								"Please Enter The Amount Greater Than Rs. " + new DecimalFormat("##,##,###").format((0.20 * or_price)), Toast.LENGTH_LONG)
								.show();
					}
				}
			} else if (val >0.85 * or_price) {
				if (Utils.checkInternetConnection(getActivity())) {
					Toast.makeText( getActivity(),
							"Please Enter The Amount Lesser Than Rs. " + new DecimalFormat("##,##,###").format((0.85 * or_price)),
							Toast.LENGTH_LONG).show();
				}
					else {
						if(myAppPreference.getInt("emi", 0)==0){
							Toast.makeText(getActivity(), "Please Check Your Data Connection", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(getActivity(),
									"Please Enter The Down Payment Lesser Than Rs. " + new DecimalFormat("##,##,###").format((0.85 * or_price)),
									Toast.LENGTH_LONG).show();
						}
					}
			}
			else{
				Log.e("emi","2 emi " + myAppPreference.getInt("emi",0));
				// Mode 0 also needs a connection to calculate; offline, the model and variant are
				// reset so a price must be fetched again. Any other mode calculates straight away.
				if(myAppPreference.getInt("emi",0) == 0){
					if (Utils.checkInternetConnection(getActivity())) {
						emiCalculation();
						layout_1.setVisibility(View.GONE);
						layout_2.setVisibility(View.VISIBLE);

					} else {
						Toast.makeText(getActivity(), "Please Check Your Data Connection", Toast.LENGTH_SHORT).show();
						spin_car_modelName.setSelection(0);
						variantNames = new ArrayList<String>();
						variantNames.clear();
						variantNames.add("SELECT VARIANT");
						SimpleDropdownadapter dropdownadapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, variantNames);
						dropdownadapter.notifyDataSetChanged();
						spin_variant.setAdapter(dropdownadapter);
					}


				} else if(myAppPreference.getInt("emi",0)==1) {
					emiCalculation();
					layout_1.setVisibility(View.GONE);
					layout_2.setVisibility(View.VISIBLE);
				}else {
					emiCalculation();
					layout_1.setVisibility(View.GONE);
					layout_2.setVisibility(View.VISIBLE);
				}
			}
			break;

            // Returns to the input layout. In mode 0 the model and variant lists are reset as
            // well, while mode 1 keeps its fixed model and variant list; resetting the variant to
            // 0 also clears the approximate EMI text through onItemSelected.
            case R.id.emi_txt_recalculate:
		        if(myAppPreference.getInt("emi",0)==0){
					spin_car_modelName.setSelection(0);
					variantNames = new ArrayList<String>();
					variantNames.clear();
					variantNames.add("SELECT VARIANT");
					SimpleDropdownadapter dropdownadapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, variantNames);
					dropdownadapter.notifyDataSetChanged();
					spin_variant.setAdapter(dropdownadapter);
				}

				spin_variant.setSelection(0);
				spin_emi_loantenure.setSelection(0);
				spin_emi_rateofinterest.setSelection(0);
				edt_emi_downpayment.setText("");
				layout_2.setVisibility(View.GONE);
                layout_1.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
}
