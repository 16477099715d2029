/*
 * Builds a used-car search form of nine dropdowns filled from the local database, and runs one
 * filtered query when the submit button is pressed. City, brand, model and fuel form a cascade:
 * picking a city reloads brands, a brand reloads models, and a model reloads fuels. Each reload
 * opens the database, refills shared lists, rebinds the spinner at position 0 and closes the
 * database. Each spinner's chosen position is kept in a FuelBean, where 0 means the prompt. For
 * such a field the query gets the quoted list of every value currently loaded. Results go to the
 * host activity through AdapterInterface only when the cursor has rows.
 */
package com.velrofen.ambaldroid.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.NewcarsAdapter;
import com.velrofen.ambaldroid.adapters.SimpleDropdownadapter;
import com.velrofen.ambaldroid.bean.FuelBean;
import com.velrofen.ambaldroid.bean.NewCarFilterBean;
import com.velrofen.ambaldroid.bean.Price_filter_bean;
import com.velrofen.ambaldroid.bean.UsedCarStructure;
import com.velrofen.ambaldroid.database.AmbalDbHelper;
import com.velrofen.ambaldroid.interfaces.AdapterInterface;

import java.util.ArrayList;

public class UsedCarFilter extends ChildFragments implements
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
		View.OnClickListener {
	private View rootView;
	private UsedCarStructure usedcar;
	private SimpleDropdownadapter model_adapter;
	private NewcarsAdapter adapter;
	private ArrayList<String> list_year = new ArrayList<String>();
	private ArrayList<String> list_certified = new ArrayList<String>();
	private ArrayList<String> list_kmsDone = new ArrayList<String>();
	private ArrayList<String> list_budget = new ArrayList<String>();
	private ArrayList<String> list_fuelType = new ArrayList<String>();
	private ArrayList<String> list_color = new ArrayList<String>();
	private Spinner spin_city, spin_brand, spin_model, spin_price_range,
			spin_year, spin_certification, spin_fuelType, spin_transmission,
			spin_kmsdone;
	private Button button;
	private SharedPreferences myAppPreference;
	SharedPreferences.Editor edit;
	private AmbalDbHelper myDb;
	ArrayList<Price_filter_bean> listPrice = new ArrayList<Price_filter_bean>();
	ArrayList<Price_filter_bean> listkms = new ArrayList<Price_filter_bean>();
	/**
	 * Labels after the prompt line up with s_certification: "Certified" maps to "1" and "Non
	 * Certified" to "0".
	 */
	private String[] s_certified = { "Select Certified", "Certified",
			"Non Certified" };
	/**
	 * Lists named with a prompt entry at index 0 (s_city, s_brand, s_model, s_trans, s_year) line
	 * up with spinner positions. Their twins without a prompt (s_city_id, s_brand_name,
	 * s_model_list, s_mode_name, s_transmission, s_YOR, s_fuel_name) feed the "all values" lists
	 * sent to the query.
	 */
	private ArrayList<String> s_city = new ArrayList<String>();
	private ArrayList<String> s_brand = new ArrayList<String>();
	private ArrayList<String> s_model = new ArrayList<String>();
	private ArrayList<String> s_pricechart = new ArrayList<String>();
	private ArrayList<String> s_YOR = new ArrayList<String>();
	private ArrayList<String> s_transmission = new ArrayList<String>();
	private ArrayList<String> s_year = new ArrayList<String>();
	private ArrayList<String> s_certification = new ArrayList<String>();
	private ArrayList<String> s_mode_name = new ArrayList<String>();
	private ArrayList<String> s_model_list = new ArrayList<String>();
	private ArrayList<FuelBean> list_usedCar = new ArrayList<FuelBean>();
	private ArrayList<FuelBean> listBrand = new ArrayList<FuelBean>();
	private ArrayList<FuelBean> listCity = new ArrayList<FuelBean>();

	/**
	 * Parallel arrays indexed by spinner position, with index 0 as the prompt. For example,
	 * position 3 "Between ₹ 2L - 3L" gives the bounds 200000 to 300000.
	 */
	String[] price_name = { "Select Price Range", "Upto ₹ 1L",
			"Between ₹ 1L - 2L", "Between ₹ 2L - 3L", "Between ₹ 3L - 5L",
			"Between ₹ 5L - 8L", "Between ₹ 8L - 10L", "Above ₹ 10L" };
	int[] price_min = { 0, 1, 100000, 200000, 300000, 500000, 800000, 1000000 };
	int[] price_max = { 0, 100000, 200000, 300000, 500000, 800000, 1000000,
			10000000 };

	String[] kms_name = { "Select Kms Done", "below 5000", "below 20000",
			"below 50000", "below 200000", "below 2000000" };
	/**
	 * Only upper bounds are given, since the lower kilometre bound passed to the query is always
	 * 0. For example, position 2 gives at most 20000.
	 */
	int[] kms_max = { 0, 5000, 20000, 50000, 200000, 2000000 };

	/**
	 * Each bean's id holds a spinner position, not a database id, and 0 means nothing was chosen.
	 */
	FuelBean cityFilter = new FuelBean();
	FuelBean brandFilter = new FuelBean();
	FuelBean modelFilter = new FuelBean();
	FuelBean priceFilter = new FuelBean();
	FuelBean fuelFilter = new FuelBean();
	FuelBean transmissionFilter = new FuelBean();
	FuelBean yearFilter = new FuelBean();
	FuelBean certificationFilter = new FuelBean();
	FuelBean kmsFilter = new FuelBean();
	private ArrayList<String> s_city_id = new ArrayList<String>();
	private ArrayList<String> s_brand_name = new ArrayList<String>();
	private ArrayList<String> s_fuel_name = new ArrayList<String>();

	private ArrayList<String> s_fuel = new ArrayList<String>();
	private ArrayList<String> s_trans = new ArrayList<String>();
	private ArrayList<FuelBean> listfuel = new ArrayList<FuelBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((SliderView) getActivity()).setTitle("USED CARS");
		rootView = (View) inflater.inflate(R.layout.fragment_usedcar,
				container, false);
		myAppPreference = getActivity().getSharedPreferences(
				"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		edit = myAppPreference.edit();
		// Writes a 0 flag into the shared preference file and commits it synchronously before the
		// form is built.
		edit.putInt("City_Flag", 0);
		edit.commit();

		init(rootView);
		return rootView;

	}

	private void init(View view) {
		spin_city = (Spinner) view.findViewById(R.id.used_car_spin_city);
		spin_brand = (Spinner) view.findViewById(R.id.used_car_spin_brand);
		spin_model = (Spinner) view.findViewById(R.id.used_car_spin_model);
		spin_price_range = (Spinner) view
				.findViewById(R.id.used_car_spin_priceRange);
		spin_fuelType = (Spinner) view.findViewById(R.id.used_car_spin_fuelType);
		spin_transmission = (Spinner) view
				.findViewById(R.id.used_car_spin_transmission);
		spin_year = (Spinner) view
				.findViewById(R.id.used_car_spin_yearOfRegistration);
		spin_certification = (Spinner) view
				.findViewById(R.id.used_car_spin_certification);
		spin_kmsdone = (Spinner) view.findViewById(R.id.used_car_spin_km_done);

		button = (Button) view.findViewById(R.id.btn_used_submit);
		button.setOnClickListener(this);

		// The database stays open through all the list queries and is closed before the spinners
		// are bound, because binding needs only the in-memory lists.
		myDb = new AmbalDbHelper(getActivity());
		myDb.createDatabase();
		myDb.openDataBase();
		// City List
		Cursor cityCursor = myDb.getCityForUsedCar();

		s_city.clear();
		listCity.clear();
		s_city_id.clear();
		if (cityCursor != null && cityCursor.moveToFirst()) {
			do {
				// On the first row a blank bean with id 0 and a "Select City" label are inserted
				// first. This makes spinner position k map to listCity.get(k). If the cursor is
				// empty, the city spinner has no prompt at all.
				if (cityCursor.isFirst()) {
					FuelBean bean = new FuelBean();
					bean.setId(0);
					bean.setName("");
					s_city.add("Select City");
					listCity.add(bean);
				}
				FuelBean bean = new FuelBean();
				// The cursor's first column is the city's database id, and its display name is
				// looked up separately by that id.
				bean.setId(Integer.valueOf(cityCursor.getString(0)));
				s_city_id.add(cityCursor.getString(0));

				bean.setName(myDb.getCityForID(Integer.valueOf(cityCursor.getString(0))));
				s_city.add(myDb.getCityForID(Integer.valueOf(cityCursor.getString(0))
						.intValue()));
				listCity.add(bean);
			} while (cityCursor.moveToNext());
		}

		// Transmission List
		s_transmission.clear();
		s_trans.clear();
		s_trans.add("Select Transmission");
		// Each transmission goes into s_trans, after its prompt, and into s_transmission, which
		// has no prompt.
		for (int i = 0; i < myDb.getTransmissionforUsedCar().size(); i++) {
			s_trans.add(myDb.getTransmissionforUsedCar().get(i));
			s_transmission.add(myDb.getTransmissionforUsedCar().get(i));
		}
		// Certification List
		s_certification.clear();
		// Codes are stored in the same order as the s_certified labels, so the submit step reads
		// index position minus 1.
		s_certification.add("1");
		s_certification.add("0");

		// Price range List
		listPrice.clear();
		// Wraps each price label and its bounds in a bean, so listPrice.get(position) gives both
		// bounds for a spinner position.
		for (int i = 0; i < price_name.length; i++) {
			Price_filter_bean price_filter_bean = new Price_filter_bean();
			price_filter_bean.setPricename(price_name[i]);
			price_filter_bean.setPrice_min(price_min[i]);
			price_filter_bean.setPrice_max(price_max[i]);
			listPrice.add(price_filter_bean);
		}
		// Kms Done List
		listkms.clear();
		// Kms beans carry only a maximum, and their minimum is left at the bean's default.
		for (int i = 0; i < kms_name.length; i++) {
			Price_filter_bean price_filter_bean = new Price_filter_bean();
			price_filter_bean.setPricename(kms_name[i]);
			price_filter_bean.setPrice_max(kms_max[i]);
			listkms.add(price_filter_bean);
		}

		// Year of registration List
		s_YOR.clear();
		s_year.clear();
		s_year.add("Select Year Of Registration");
		s_year.addAll(myDb.getYearForUsedCar());
		s_YOR.addAll(myDb.getYearForUsedCar());

		myDb.close();

		// City SPinner
		ArrayAdapter adapter_city = new ArrayAdapter(getActivity(),
				R.layout.support_simple_spinner_dropdown_item, s_city);
		spin_city.setAdapter(adapter_city);
		spin_city.setOnItemSelectedListener(this);
		spin_city.setSelection(0);

		// Price Range Spinner
		ArrayAdapter adapter_price_range = new ArrayAdapter(getActivity(),
				R.layout.support_simple_spinner_dropdown_item, price_name);
		spin_price_range.setAdapter(adapter_price_range);
		spin_price_range.setOnItemSelectedListener(this);
		spin_price_range.setSelection(0);

		// transmission Spinner
		ArrayAdapter adapter_transmission = new ArrayAdapter(getActivity(),
				R.layout.support_simple_spinner_dropdown_item, s_trans);
		spin_transmission.setAdapter(adapter_transmission);
		spin_transmission.setOnItemSelectedListener(this);
		spin_transmission.setSelection(0);

		// Year Spinner
		ArrayAdapter adapter_year = new ArrayAdapter(getActivity(),
				R.layout.support_simple_spinner_dropdown_item, s_year);
		spin_year.setAdapter(adapter_year);
		spin_year.setOnItemSelectedListener(this);
		spin_year.setSelection(0);

		// Certification Spinner

		ArrayAdapter adapter_certification = new ArrayAdapter(getActivity(),
				R.layout.support_simple_spinner_dropdown_item, s_certified);
		spin_certification.setAdapter(adapter_certification);
		spin_certification.setOnItemSelectedListener(this);
		spin_certification.setSelection(0);

		// kms done Spinner

		ArrayAdapter adapter_kmsDone = new ArrayAdapter(getActivity(),
				R.layout.support_simple_spinner_dropdown_item, kms_name);
		spin_kmsdone.setAdapter(adapter_kmsDone);
		spin_kmsdone.setOnItemSelectedListener(this);
		spin_kmsdone.setSelection(0);

		// The fuel spinner starts with only its prompt and is refilled by getFuelForModel once a
		// model selection fires.
		s_fuel.clear();
		s_fuel.add("Select Fuel");
		// Fuel Spinner
		ArrayAdapter adapter_fuel = new ArrayAdapter(getActivity(),
				R.layout.support_simple_spinner_dropdown_item, s_fuel);
		spin_fuelType.setAdapter(adapter_fuel);
		spin_fuelType.setOnItemSelectedListener(this);
		spin_fuelType.setSelection(0);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Dispatches on the spinner's view id. The four cascading spinners trigger reloads; the
		// others only record their position.
		switch (parent.getId()) {
		case R.id.used_car_spin_city:
			cityFilter.setId(position);

			// A real city loads brands sold in that city, by its database id, while the prompt
			// loads brands for all cities.
			if (position != 0)
				getBrandForCity(listCity.get(position).getId());
			else
				getBrandForCity();

			break;
		case R.id.used_car_spin_brand:
			brandFilter.setId(position);
			if (position != 0) {
				// A chosen brand is wrapped in single quotes to form a one-item literal list. The
				// city argument is the chosen city's id if a city is set, otherwise every loaded
				// city id. At the prompt, every loaded brand is used.
				if (cityFilter.getId() > 0)
					getModelForBrand("'" + listBrand.get(position).getName()
							+ "'",
							String.valueOf(listCity.get(cityFilter.getId())
									.getId()));
				else
					getModelForBrand(
							"'" + listBrand.get(position).getName() + "'",
							ConvertArraytoString(s_city_id));
			} else
				getModelForBrand(ConvertArraytoString(s_brand_name),
						ConvertArraytoString(s_city_id));

			break;
		case R.id.used_car_spin_model:
			modelFilter.setId(position);
			// A chosen model lists its own fuels; otherwise the fuels of all listed models.
			if (position != 0) {
				getFuelForModel("'" + s_model.get(position) + "'");
			} else {
				Log.e("used car filter", ConvertArraytoString(s_model_list));
				getFuelForModel(ConvertArraytoString(s_model_list));
			}
			break;
		case R.id.used_car_spin_priceRange:
			priceFilter.setId(position);
			break;
		case R.id.used_car_spin_fuelType:
			fuelFilter.setId(position);
			break;
		case R.id.used_car_spin_transmission:
			transmissionFilter.setId(position);
			break;
		case R.id.used_car_spin_yearOfRegistration:
			yearFilter.setId(position);
			break;
		case R.id.used_car_spin_certification:
			certificationFilter.setId(position);
			break;
		case R.id.used_car_spin_km_done:
			kmsFilter.setId(position);
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_used_submit:
			// If all nine fields are still at position 0, only a toast is shown and no query runs.
			if (cityFilter.getId() == 0 && brandFilter.getId() == 0
					&& modelFilter.getId() == 0 && priceFilter.getId() == 0
					&& fuelFilter.getId() == 0 && transmissionFilter.getId() == 0
					&& yearFilter.getId() == 0
					&& certificationFilter.getId() == 0 && kmsFilter.getId() == 0) {
				Toast.makeText(getActivity(), "Choose atleast one field",
						Toast.LENGTH_SHORT).show();
			} else {

				myDb = new AmbalDbHelper(getActivity());
				myDb.createDatabase();
				myDb.openDataBase();

				// Defaults used when a range is not chosen: kilometres from 0 to 2000000 and price
				// from 0 to 4000000.
				String city = null;
				String brand = null;
				String model = null;
				String fuel = null;
				String transmission = null;
				String year = null;
				String certified = null;
				int kilometersdone = 0;
				int kms_min = 0;
				int price_min = 0;
				int price_max = 4000000;

				// A chosen city is sent as its database id from listCity. Otherwise the query gets
				// every loaded city id as a quoted list.
				if (cityFilter.getId() > 0)
					city = String.valueOf(listCity.get(cityFilter.getId())
							.getId());
				else
					city = ConvertArraytoString(s_city_id);
				if (brandFilter.getId() > 0)
					brand = "'" + s_brand.get(brandFilter.getId()) + "'";
				else
					brand = ConvertArraytoString(s_brand_name);

				// With no model chosen, s_mode_name is used, which holds models for all loaded
				// brands and cities, not just the selected brand.
				if (modelFilter.getId() > 0)
					model = "'" + s_model.get(modelFilter.getId()) + "'";
				else
					model = ConvertArraytoString(s_mode_name);

				// listfuel has a blank bean at index 0, so the fuel position indexes it directly.
				if (fuelFilter.getId() > 0)
					fuel = "'" + listfuel.get(fuelFilter.getId()).getName()
							+ "'";
				else
					fuel = ConvertArraytoString(s_fuel_name);

				if (transmissionFilter.getId() > 0)
					transmission = "'" + s_trans.get(transmissionFilter.getId())
							+ "'";
				else
					transmission = ConvertArraytoString(s_transmission);

				// A chosen year is passed unquoted, while the fallback is a quoted list of every
				// loaded year.
				if (yearFilter.getId() > 0)
					year = s_year.get(yearFilter.getId());
				else
					year = ConvertArraytoString(s_YOR);

				// Position minus 1 skips the prompt. For example, position 2 "Non Certified" reads
				// index 1, which is "0".
				if (certificationFilter.getId() > 0)
					certified = s_certification
							.get(certificationFilter.getId() - 1);
				else
					certified = ConvertArraytoString(s_certification);

				// For example, position 7 "Above ₹ 10L" sets the bounds to 1000000 and 10000000,
				// replacing the defaults.
				if (priceFilter.getId() > 0) {
					price_min = listPrice.get(priceFilter.getId())
							.getPrice_min();
					price_max = listPrice.get(priceFilter.getId())
							.getPrice_max();
				}

				// For example, position 3 reads kms_max[3] = 50000. With no choice the ceiling is
				// 2000000.
				if (kmsFilter.getId() > 0)
					kilometersdone = kms_max[kmsFilter.getId()];
				else
					kilometersdone = 2000000;

				Cursor c = myDb.getUsedCarFilter(city, brand, model, fuel,
						transmission, year, certified, kms_min, kilometersdone,
						price_min, price_max);
				Log.e("Used Car Filter", city + " b " + brand + " m " + model
						+ " f " + fuel + " tr " + transmission + " y " + year
						+ " c " + certified + " kms " + kms_min + " bkms "
						+ kilometersdone + " pri " + price_min + " bpri "
						+ price_max);

				NewCarFilterBean bean = new NewCarFilterBean();
				bean.setFilter(null);
				bean.setFilter(c);
				// getCount requires a non-null cursor. When there are rows, the bean carrying the
				// cursor is handed to the activity under the title "Used Car".
				if (c.getCount() != 0)
					((AdapterInterface) getActivity()).setadaptertitle(
							"Used Car", bean);
				else
					Toast.makeText(getActivity(), "No Result",
							Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

	/**
	 * The model argument is already a quoted list, either one model or all models for the current
	 * brand. The method rebuilds s_fuel and listfuel with an aligned prompt entry, and s_fuel_name
	 * without one.
	 */
	private void getFuelForModel(String model) {
		myDb = new AmbalDbHelper(getActivity());
		myDb.createDatabase();
		myDb.openDataBase();
		Cursor fuelCursor = myDb.getFuelForUsedCar(model);
		listfuel.clear();
		s_fuel.clear();
		s_fuel_name.clear();

		if (fuelCursor != null && fuelCursor.moveToFirst()) {
			do {
				if (fuelCursor.isFirst()) {
					FuelBean bean = new FuelBean();
					bean.setName("");
					s_fuel.add("Select Fuel");
					listfuel.add(bean);
				}
				FuelBean bean = new FuelBean();
				s_fuel_name.add(fuelCursor.getString(0));
				bean.setName(fuelCursor.getString(0));
				s_fuel.add(fuelCursor.getString(0));
				Log.e("used car filter", fuelCursor.getString(0));
				listfuel.add(bean);
			} while (fuelCursor.moveToNext());

		}
		ArrayAdapter adapter_fuel = new ArrayAdapter(getActivity(),
				R.layout.support_simple_spinner_dropdown_item, s_fuel);
		// Rebinding at position 0 sends the fuel spinner back to its prompt, so a fuel chosen for
		// an earlier model is dropped.
		spin_fuelType.setAdapter(adapter_fuel);
		spin_fuelType.setOnItemSelectedListener(this);
		spin_fuelType.setSelection(0);

		myDb.close();
	}

	/**
	 * Wraps each element in single quotes and joins them with commas, with no trailing comma. For
	 * example, ["Petrol","Diesel"] becomes 'Petrol','Diesel', and an empty list gives an empty
	 * string.
	 */
	public String ConvertArraytoString(ArrayList<String> arr) {
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < arr.size(); i++) {
			if (i == arr.size() - 1) {

				stringBuilder.append("'" + arr.get(i).toString() + "'");
			} else {
				stringBuilder.append("'" + arr.get(i).toString() + "',");
			}

		}
		return stringBuilder.toString();
	}

	/**
	 * Both arguments are quoted lists. s_model (with prompt) and s_model_list are filled for the
	 * given brand and city. s_mode_name is always filled for every loaded brand and city, to serve
	 * as the "any model" fallback on submit.
	 */
	private void getModelForBrand(String brand, String city) {
		myDb = new AmbalDbHelper(getActivity());
		myDb.createDatabase();
		myDb.openDataBase();
		s_model_list.clear();
		s_mode_name.clear();
		s_model.clear();
		// Model List
		s_model.add("Select Model");
		s_model.addAll(myDb.getModelForUsedCar(brand, city));
		s_model_list.addAll(myDb.getModelForUsedCar(brand, city));
		s_mode_name.addAll(myDb.getModelForUsedCar(
				ConvertArraytoString(s_brand_name),
				ConvertArraytoString(s_city_id)));
		// Model Spinner
		ArrayAdapter adapter_model = new ArrayAdapter(getActivity(),
				R.layout.support_simple_spinner_dropdown_item, s_model);
		// Resetting the model spinner to its prompt fires a model selection at position 0, which
		// reloads fuels for all listed models.
		spin_model.setAdapter(adapter_model);
		spin_model.setOnItemSelectedListener(this);
		spin_model.setSelection(0);
		myDb.close();

	}

	/**
	 * Loads brands for one city id into s_brand and listBrand, each with a leading prompt entry,
	 * and into s_brand_name without one. Rebinding resets the brand spinner, which cascades down
	 * to models.
	 */
	private void getBrandForCity(int cityId) {
		myDb = new AmbalDbHelper(getActivity());
		myDb.createDatabase();
		myDb.openDataBase();
		Cursor brandCursor = myDb.getBrandForUsedCars(cityId);
		listBrand.clear();
		s_brand.clear();
		s_brand_name.clear();
		if (brandCursor != null && brandCursor.moveToFirst()) {
			do {
				if (brandCursor.isFirst()) {
					FuelBean bean = new FuelBean();
					bean.setName("");
					s_brand.add("Select Brand");
					listBrand.add(bean);
				}
				FuelBean bean = new FuelBean();
				bean.setName(brandCursor.getString(0));
				s_brand.add(brandCursor.getString(0));
				s_brand_name.add(brandCursor.getString(0));
				listBrand.add(bean);
			} while (brandCursor.moveToNext());

		}
		ArrayAdapter adapter_brand = new ArrayAdapter(getActivity(),
				R.layout.support_simple_spinner_dropdown_item, s_brand);
		spin_brand.setAdapter(adapter_brand);
		spin_brand.setOnItemSelectedListener(this);
		spin_brand.setSelection(0);
		myDb.close();
	}

	/**
	 * Same as the city-specific loader, but queries brands across all cities. It is used when the
	 * city spinner is at its prompt.
	 */
	private void getBrandForCity() {
		myDb = new AmbalDbHelper(getActivity());
		myDb.createDatabase();
		myDb.openDataBase();
		Cursor brandCursor = myDb.getBrandForUsedCars();
		listBrand.clear();
		s_brand.clear();
		s_brand_name.clear();
		if (brandCursor != null && brandCursor.moveToFirst()) {
			do {
				if (brandCursor.isFirst()) {
					FuelBean bean = new FuelBean();
					bean.setName("");
					s_brand.add("Select Brand");
					listBrand.add(bean);
				}
				FuelBean bean = new FuelBean();
				bean.setName(brandCursor.getString(0));
				s_brand.add(brandCursor.getString(0));
				s_brand_name.add(brandCursor.getString(0));
				listBrand.add(bean);
			} while (brandCursor.moveToNext());

		}
		ArrayAdapter adapter_brand = new ArrayAdapter(getActivity(),
				R.layout.support_simple_spinner_dropdown_item, s_brand);
		spin_brand.setAdapter(adapter_brand);
		spin_brand.setOnItemSelectedListener(this);
		spin_brand.setSelection(0);
		myDb.close();
	}

}
