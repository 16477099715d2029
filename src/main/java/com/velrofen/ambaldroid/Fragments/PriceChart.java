/*
 * Shows a price chart of car models and their variants for one city, built from a local database
 * and shown as section headers followed by variant rows in one ListView. onCreateView stores
 * preference flags and reads the saved city, then init and setModels fill the city and model
 * spinners, and the all-models list is built into the static items list. Picking a city updates
 * cityFilter and selectedCity, then either syncs with the server through PriceChartTask, which
 * rebuilds the list when it ends, or rebuilds from local data at once, and finally reloads the
 * model spinner. Picking a model builds a one-model list in itemsmodel, and the placeholder at
 * position 0 brings back all models. Both builders read list_carmodels and variantList, so
 * setModels must run before them and getVarientsId before each variant loop.
 */
package com.velrofen.ambaldroid.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.Common.UiUtils;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.CarmodelsSpinnerdapter;
import com.velrofen.ambaldroid.adapters.EntryAdapter;
import com.velrofen.ambaldroid.adapters.SmipleListAdapter;
import com.velrofen.ambaldroid.bean.CarHeaders;
import com.velrofen.ambaldroid.bean.EntryItem;
import com.velrofen.ambaldroid.bean.FuelBean;
import com.velrofen.ambaldroid.bean.NewCars;
import com.velrofen.ambaldroid.bean.SectionItem;
import com.velrofen.ambaldroid.bean.VariantsList;
import com.velrofen.ambaldroid.database.AmbalDbHelper;
import com.velrofen.ambaldroid.interfaces.Item;
import com.velrofen.ambaldroid.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PriceChart extends ChildFragments implements AdapterView.OnItemSelectedListener {

    View rootView;

    private Spinner spinner_model, spinner_city;

    private AmbalDbHelper myDb = new AmbalDbHelper(getActivity());

    private ArrayList<NewCars> list_carmodels = new ArrayList<>();
    ArrayList<NewCars> list_carmodels1 = new ArrayList<>();

    private ListView lv_onroadPrice;

    Context ctx;

    private EntryAdapter adpter;

    /**
     * Static, so every instance of this fragment shares these lists and their content outlives the
     * view; each builder clears its list before filling it.
     */
    public static ArrayList<Item> items = new ArrayList<>();
    public static ArrayList<Item> itemsmodel = new ArrayList<>();

    private ArrayList<VariantsList> variantList;

    private ArrayList<String> variantNames;

    private int varPos = 1;

    private TextView exShowTv, onRoadTv, insuranceTv, autoCardTv, extendedTv, roadTaxTv, incidentalTv,
            consumerTv, exchangeTv, accessoriesTv, onRoadPriceTv, featuresTitle;

    private TableLayout myTable;

    private CarmodelsSpinnerdapter model_adapter;

    int city_id = 1;
    // shared preferences
    private SharedPreferences myAppPreference;
    private SharedPreferences.Editor edit;

    private ArrayList<CarHeaders> carHeadersList;
    private ArrayList<FuelBean> listCity = new ArrayList<>();
    private ArrayList<String> listCityName = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UiUtils.showProgressBar(getActivity(), "Loading Please Wait...");
        ((SliderView) getActivity()).setTitle("PRICE CHART", true);
        rootView = inflater.inflate(R.layout.fragment_price_chart, container, false);
        myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
        edit = myAppPreference.edit();
        // commit writes synchronously, so both flags are stored before the view is built.
        edit.putInt("City_Flag", 1);
        edit.putString("City_Flag_Title","PRICE CHART");
        edit.commit();
        // selectedCity holds the selected city's database id; 7 is the fallback when City_Id was never
        // stored.
        selectedCity.setId(myAppPreference.getInt("City_Id", 7));

        ctx = getActivity();
        init(rootView);
        // The Double argument picks the all-models overload; init has just filled list_carmodels
        // through setModels, so the loop has models to walk.
        onRoadFunctionality(Double.valueOf(myAppPreference.getInt("City_Id", 7)));
        setDataToAdapter(items);

        UiUtils.dismissProgressBar();
        return rootView;
    }

    private void init(View rootView) {


        spinner_model = (Spinner) rootView.findViewById(R.id.spin_choosemodel);

        spinner_city = (Spinner) rootView.findViewById(R.id.city_spinner);

        lv_onroadPrice = (ListView) rootView.findViewById(R.id.lv_onRoadPrice);

        // city spinner
        AmbalDbHelper myDb = new AmbalDbHelper(ctx);

        // createDatabase then openDataBase is the order every database use in this class follows
        // before querying.
        myDb.createDatabase();
        myDb.openDataBase();

        // Column 0 is read as the city id and column 1 as its name; listCity and listCityName are
        // filled in step, so a spinner position indexes listCity directly.
        Cursor cursor = myDb.getAllColumnsFromApp_City();

        // Clearing first keeps the lists from doubling when the view is created again.
        listCity.clear();
        listCityName.clear();

        if (cursor.moveToFirst()) {
            do {
                FuelBean c = new FuelBean();

                c.setId(cursor.getInt(0));
                c.setName(cursor.getString(1));
                listCityName.add(cursor.getString(1));

                listCity.add(c);

            } while (cursor.moveToNext());
        }

        myDb.close();


        SmipleListAdapter modelAdapter = new SmipleListAdapter(getActivity(),
                R.layout.snippet_spinner_list_row, listCityName);


        spinner_city.setAdapter(modelAdapter);

        // City_Position is a spinner position, while City_Id below is a database id; both fall
        // back to 7 independently.
        spinner_city.setSelection(myAppPreference.getInt("City_Position", 7));

        spinner_city.setOnItemSelectedListener(this);

        setModels(myAppPreference.getInt("City_Id", 7));

    }


    private void setModels(double cityId) {
        AmbalDbHelper myDb = new AmbalDbHelper(getActivity());

        myDb.createDatabase();

        myDb.openDataBase();

        // Brand is fixed at 1. Index 0 is the "SELECT MODEL" placeholder with an empty id, which
        // is why every loop over list_carmodels starts at 1 and never passes that id to
        // Integer.valueOf.
        Cursor cursor = myDb.getModelForBrand(1);
        NewCars carModels = new NewCars();
        carModels.setCmodelName("SELECT MODEL");
        carModels.setModelId("");
        list_carmodels.clear();
        list_carmodels.add(carModels);
        if (cursor.moveToFirst()) {
            do {
                // only models that have a price chart for this city
                Cursor priceCursor = myDb.getPricechartForModelIDCityID(cursor.getInt(0), cityId);

                // Example: if the brand has three models and the second has no price rows for
                // cityId, list_carmodels ends as placeholder, first model, third model.
                if (priceCursor.getCount() != 0) {
                    NewCars c = new NewCars();

                    c.setModelId(String.valueOf(cursor.getInt(0)));
                    c.setCmodelName(cursor.getString(1));

                    list_carmodels.add(c);
                }
            } while (cursor.moveToNext());
        }

        myDb.close();

        // A new adapter on each call makes the spinner show only the models for the city just
        // passed in.
        model_adapter = new CarmodelsSpinnerdapter(getActivity(), R.layout.snippet_spinner_list_row, list_carmodels);
        spinner_model.setAdapter(model_adapter);

        // One listener serves both spinners; onItemSelected tells them apart by view id.
        spinner_model.setOnItemSelectedListener(this);
    }

    /**
     * For each real model, loads its variants, adds a section header when the model has price rows
     * for cityId, then adds one EntryItem per variant that has a price row. It uses the field
     * myDb, which getVarientsId also queries while it is open.
     */
    private void onRoadFunctionality(Double cityId) {
        myDb.createDatabase();
        myDb.openDataBase();
        items.clear();
        for (int i = 1; i < list_carmodels.size(); i++) {
            getVarientsId(list_carmodels.get(i).getModelId(), cityId);

            if (variantList.size() > 0) {


                Cursor priceCursor = myDb.getPricechartForModelIDCityID(Integer.valueOf(list_carmodels.get(i).getModelId()), cityId);

                // With no braces, this condition guards only the header; the variant loop below
                // runs either way.
                if (priceCursor.getCount() != 0)

                    items.add(new SectionItem(list_carmodels.get(i).getCmodelName()));


                // Starts at 1 to skip the "SELECT VARIANT" placeholder, whose id is 0.
                for (int j = 1; j < variantList.size(); j++) {
                    Cursor cursor = myDb.getPriceForModelVariantCity(Integer.valueOf
                            (list_carmodels.get(i).getModelId()), variantList.get(j).getVariantId(), cityId);


                    EntryItem rowItem1 = null;


                    // Only the first matching row is used, read as column 1 on-road price, 2
                    // variant name, 3 consumer offer, 4 exchange offer, each number turned into
                    // text; a variant with no row adds nothing.
                    if (cursor.moveToFirst()) {


                        rowItem1 = new EntryItem();
                        rowItem1.setVariant(cursor.getString(2));
                        rowItem1.setOnROadPrice(String.valueOf(cursor.getInt(1)));
                        rowItem1.setCoffer(String.valueOf(cursor.getInt(3)));
                        rowItem1.setEoffer(String.valueOf(cursor.getInt(4)));
                        items.add(rowItem1);
                    }

                    cursor.close();
                }
            }
        }

        myDb.close();

    }


    /**
     * Same as the all-models build but for one model, into itemsmodel. The price lookup uses the
     * city at spinner position cityFilter, not the cityId argument.
     */
    private void onRoadFunctionality(int modelpos, double cityId) {
        myDb.createDatabase();
        myDb.openDataBase();
        itemsmodel.clear();
        // Here the header is added without checking for price rows.
        itemsmodel.add(new SectionItem(list_carmodels.get(modelpos).getCmodelName()));

        // The city is cast to int for the variant query, while the price query below takes a
        // double.
        getVarientsId(list_carmodels.get(modelpos).getModelId(), (int) cityId);
        for (int j = 1; j < variantList.size(); j++) {
            Cursor cursor = myDb.getPriceForModelVariantCity(Integer.valueOf
                    (list_carmodels.get(modelpos).getModelId()),
                    variantList.get(j).getVariantId(), (double) listCity.get(cityFilter.getId()).getId());


            EntryItem rowItem1 = null;


            // Same column mapping as the all-models build; variants without a price row are left
            // out.
            if (cursor.moveToFirst()) {


                rowItem1 = new EntryItem();
                rowItem1.setVariant(cursor.getString(2));
                rowItem1.setOnROadPrice(String.valueOf(cursor.getInt(1)));
                rowItem1.setCoffer(String.valueOf(cursor.getInt(3)));
                rowItem1.setEoffer(String.valueOf(cursor.getInt(4)));

                itemsmodel.add(rowItem1);
            }
        }

        myDb.close();

    }


    /**
     * Position in list_carmodels of the last real model chosen; 0 is never stored because the
     * placeholder takes the other branch.
     */
    private int modelposition;

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        switch (adapterView.getId()) {
            case R.id.spin_choosemodel:

                // Example: choosing position 2 fills itemsmodel with the header for
                // list_carmodels.get(2) and its priced variants; choosing 0 rebuilds the
                // all-models list for the current city.
                if (i != 0) {
                    modelposition = i;
                    // listCity.get(cityFilter.getId()) turns the stored spinner position into the
                    // city's database id.
                    onRoadFunctionality(modelposition, listCity.get(cityFilter.getId()).getId());
                    setDataToAdapter(itemsmodel);
                } else {
                    onRoadFunctionality(Double.valueOf(listCity.get(cityFilter.getId()).getId()));
                    setDataToAdapter(items);
                }

                break;

            case R.id.city_spinner:

                // cityFilter stores the spinner position and selectedCity the city's database id; the rest of the
                // class depends on both being updated together.
                cityFilter.setId(i);
                selectedCity.setId(listCity.get(i).getId());
                // Online, the list is redrawn in PriceChartTask.onPostExecute after the sync;
                // offline, it is rebuilt at once from local data and a toast is shown.
                if(Utils.checkInternetConnection(getActivity())) {
                    new PriceChartTask().execute();
                } else {
                    onRoadFunctionality(Double.valueOf(listCity.get(i).getId()));
                    setDataToAdapter(items);
                    Toast.makeText(getActivity(),"Turn On your Data for an updated Price Chart",Toast.LENGTH_SHORT).show();
                }
                // The model spinner is refilled for the new city and reset to its placeholder, so
                // a model picked for the old city is not kept.
                setModels(listCity.get(i).getId());
                spinner_model.setSelection(0);
                break;

        }
    }


    /**
     * Replaces variantList and variantNames with new lists holding the placeholder at index 0 and
     * then each variant in cursor order, column 0 as id and column 1 as name. It queries the field
     * myDb, so the caller must have opened it.
     */
    private void getVarientsId(String modelNew, double cityid) {
        variantNames = new ArrayList<>();
        variantList = new ArrayList<>();

        Cursor cursor = myDb.getVariantForModel(Integer.parseInt(modelNew), (int) cityid);

        variantList.clear();
        variantNames.clear();

        VariantsList variantsList = new VariantsList();
        variantsList.setVariantId(0);
        variantsList.setVariantName("SELECT VARIANT");
        variantList.add(variantsList);
        variantNames.add("SELECT VARIANT");
        if (cursor.moveToFirst()) {
            do {

                VariantsList varL = new VariantsList();

                varL.setVariantId(cursor.getInt(0));
                varL.setVariantName(cursor.getString(1));
                variantList.add(varL);
                variantNames.add(cursor.getString(1));

            } while (cursor.moveToNext());
        }
    }

    /**
     * cityFilter and selectedCity are used only through their id fields: cityFilter for the city spinner position, selectedCity for
     * the city id.
     */
    FuelBean cityFilter = new FuelBean(), selectedCity = new FuelBean();

    /**
     * Pulls price chart changes for selectedCity from the server since the locally stored modification
     * date, writes them to the local database, then redraws the list.
     */
    private class PriceChartTask extends AsyncTask<Void, Void, Void> {

        /**
         * Replaced with a fresh instance in doInBackground before use.
         */
        RestUrl resturl = new RestUrl();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the background work; onPostExecute dismisses it.
            UiUtils.showProgressBar(getActivity(), "Loading...");
        }

        @Override
        protected Void doInBackground(Void... params) {

            resturl = new RestUrl();
            HashMap<String, String> datapost = new HashMap<>();

            // A helper local to the background thread, opened here and closed on both the success
            // and the exception path.
            AmbalDbHelper myDb = new AmbalDbHelper(getActivity());

            myDb.createDatabase();

            myDb.openDataBase();

            // The city's last stored modification date and its id are the two post fields.
            datapost.put("date", myDb.getModified_OnFromPriceTable(selectedCity.getId()));
            datapost.put("city_id", String.valueOf(selectedCity.getId()));
            Log.e("price_table_update", "  " + myDb.getModified_OnFromPriceTable(selectedCity.getId()));

            try {

                // A null response skips all parsing and only closes the database; any exception,
                // such as bad JSON or a missing key, is logged and the database closed, and
                // onPostExecute still redraws from local data.
                String response = resturl.queryRESTurlONline(getActivity(), "pricechart/format/json", "post", "internal", datapost);

                if (response != null) {

                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray dataArray = jsonObject.optJSONArray("app_pricechart");
                    Log.e("price_table_update", "data inserted " + dataArray);
                    // The array must be present and not print as empty before rows are inserted.
                    if ((dataArray != null) && (!dataArray.toString().equals(""))) {
                        for (int i = 0; i < dataArray.length(); i++) {

                            JSONObject json_data = dataArray.optJSONObject(i);

                            // getInt throws on a missing or non-numeric field, which ends the loop
                            // through the catch and leaves later rows unprocessed.
                            int id = json_data.getInt("id");
                            int model_details_id = json_data.getInt("model_details_id");
                            int city_id = json_data.getInt("city_id");
                            int ex_showroom_price = json_data.getInt("ex_showroom_price");
                            int on_road_price = json_data.getInt("on_road_price");
                            int consumer_offer = json_data.getInt("consumer_offer");
                            int exchange_offer = json_data.getInt("exchange_offer");
                            int status = json_data.getInt("status");
                            // modified_on comes from the top-level response object, so every row
                            // of one response gets the same date.
                            String modified_on = jsonObject.getString("modified_on");

                            myDb.insertApp_PricechartData(id, model_details_id, city_id, ex_showroom_price, on_road_price, consumer_offer, exchange_offer, status, modified_on);

                            Log.e("price_table_update", " ex " + json_data.getInt("ex_showroom_price"));

                        }
                        myDb.deleteDataFromTable("app_pricechart");

                    }

                    // stamp the city's price rows with the server's modification date
                    Cursor idCursor = myDb.getIdFromPriceTable(selectedCity.getId());
                    if (idCursor.moveToFirst()) {
                        do {

                            // This runs whenever the response parsed, even with no app_pricechart
                            // array; getString throws through to the catch if modified_on is
                            // missing.
                            myDb.UpdateDateFromSpecTable("app_pricechart", jsonObject.getString("modified_on"), idCursor.getInt(0));

                        } while (idCursor.moveToNext());
                    }

                }

                myDb.close();

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("price_table_update", " " + e.getMessage());

                myDb.close();

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after doInBackground whether the sync worked or not,
            // rebuilding the all-models list for selectedCity's id.
            onRoadFunctionality(Double.valueOf(selectedCity.getId()));
            setDataToAdapter(items);
            UiUtils.dismissProgressBar();
        }
    }

    /**
     * Builds a new EntryAdapter each time; the parameter shadows the static items, so passing
     * itemsmodel shows the one-model list. The progress bar is dismissed whether or not the
     * adapter setup throws.
     */
    private void setDataToAdapter(ArrayList<Item> items) {
        try {
            adpter = new EntryAdapter(getActivity(), items);
            lv_onroadPrice.setAdapter(adpter);
            UiUtils.dismissProgressBar();
        } catch (Exception e) {
            e.printStackTrace();
            UiUtils.dismissProgressBar();
        }

    }


    /**
     * Nothing to do when a spinner loses its selection; the list keeps what it last showed.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
