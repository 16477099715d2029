/*
 * Shows a new-car model's detail screen: its name and picture, entries that lead to enquiry,
 * safety, compare, specification, gallery and test-drive screens, and a two-page pager with
 * on-road price and EMI. On create it writes the city-flag and emi preferences. When online it
 * also starts a background task that fetches the model's specification rows and stores them with
 * the server's modified date in the local database. The price tabs appear only when the local
 * price chart has rows for the model and the chosen city. The tab host and pager mirror each
 * other: a page selection sets the tab and a tab change sets the page.
 */
package com.velrofen.ambaldroid.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.Common.SessionManager;
import com.velrofen.ambaldroid.Common.UiUtils;
import com.velrofen.ambaldroid.Common.WrapContentHeightViewPager;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.FragmentPageAdaterViewCar;
import com.velrofen.ambaldroid.bean.CompareNewCar;
import com.velrofen.ambaldroid.bean.EnquiryBean;
import com.velrofen.ambaldroid.bean.ModelBean;
import com.velrofen.ambaldroid.database.AmbalDbHelper;
import com.velrofen.ambaldroid.interfaces.AdapterInterface;
import com.velrofen.ambaldroid.utilities.CustomImageView;
import com.velrofen.ambaldroid.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Of the listener callbacks, only the click, page-selected and tab-changed handlers do any work.
 * The item-click, item-selected, nothing-selected and scroll callbacks do nothing.
 */
public class NewCarDetailFragment extends ChildFragments implements AdapterView.OnItemClickListener, View.OnClickListener,
        AdapterView.OnItemSelectedListener, ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

    private View rootView;
    private TextView txt_price_deactive_msg;
    private SharedPreferences myAppPreference;
    private SharedPreferences.Editor edit;
    private Button btn_book_testDrive, btn_enquiry;
    private TextView txt_car_modelName;
    private String s_modelName, s_modelId;
    private LinearLayout safety_layout, compare_car_layout, gallery_layout, spec_layout;
    private CompareNewCar compareNewCar;
    private AmbalDbHelper myDb;
    WrapContentHeightViewPager viewPager;
    TabHost tabHost;
    Context ctx;
    /**
     * Created with the fragment object rather than its view, so its id survives view recreation.
     * The one-time read in onCreateView relies on this.
     */
    ModelBean b_emi = new ModelBean();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((SliderView) getActivity()).setTitle("NEW CARS", true);
        rootView = inflater.inflate(R.layout.fragment_car_details, container, false);

        myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
        edit = myAppPreference.edit();
        // Committed synchronously before the rest of setup, so these values are already stored
        // when onCreateView returns.
        edit.putInt("City_Flag", 6);
        edit.putString("City_Flag_Title", "NEW CAR");
        edit.putInt("emi", 1);
        edit.commit();
        ctx = getActivity();
        if (Utils.checkInternetConnection(getActivity())) {
            // The spec download runs in the background while the view is built below. Offline,
            // only a toast is shown and the local data is used as it is.
            new UpdateSpecTableTask().execute();
        } else {
            Toast.makeText(getActivity(), "Please Check Your Data Connection", Toast.LENGTH_SHORT).show();
        }
        s_modelName = myAppPreference.getString("carModelName", "");
        // init parses this with Integer.valueOf, so a null or non-numeric model id throws out of
        // onCreateView.
        s_modelId = (String) SessionManager.RetrieveData("ModelId");
        myAppPreference.getString("Interior", "");
        myAppPreference.getString("Exterior", "");
        myAppPreference.getString("ColorImage", "");
        // The model position is passed as the id of the bean handed to the EMI page and to compare.
        // It is read once: Test Drive Booking resets the preference to 0 before Back returns here.
        if (b_emi.getId() == 0)
            b_emi.setId(myAppPreference.getInt("modelposition", 1));
        init(rootView);
        CustomImageView caricon = (CustomImageView) rootView.findViewById(R.id.img_car);
        caricon.setImageUrl("http://www.dealer-site.example/uploads/model/full/"
                + myAppPreference.getString("ViewCarImage", ""));

        return rootView;
    }

    private void init(View v) {
        txt_car_modelName = (TextView) v.findViewById(R.id.txt_newcar_name);
        txt_price_deactive_msg = (TextView) v.findViewById(R.id.txt_price_deactive_msg);
        safety_layout = (LinearLayout) v.findViewById(R.id.safety_layout);
        compare_car_layout = (LinearLayout) v.findViewById(R.id.compare_car_layout);
        spec_layout = (LinearLayout) v.findViewById(R.id.spec_layout);
        gallery_layout = (LinearLayout) v.findViewById(R.id.gallery_layout);
        btn_book_testDrive = (Button) v.findViewById(R.id.btn_book_testdrive);
        btn_enquiry = (Button) v.findViewById(R.id.btn_enruiry);

        safety_layout.setOnClickListener(this);
        compare_car_layout.setOnClickListener(this);
        spec_layout.setOnClickListener(this);
        gallery_layout.setOnClickListener(this);
        btn_book_testDrive.setOnClickListener(this);
        btn_enquiry.setOnClickListener(this);

        txt_car_modelName.setText(s_modelName);
        viewPager = (WrapContentHeightViewPager) v.findViewById(R.id.view_pager);
        // Page 0 is on-road price and page 1 is EMI, the same order the tabs are added in below.
        // onPageSelected and onTabChanged depend on this, since they pass indexes straight across.
        List<Fragment> listFragment = new ArrayList<Fragment>();
        listFragment.add(new OnRoadPriceFragment());
        EmiCalculatorFragment emiCalculatorFragment = new EmiCalculatorFragment();
        listFragment.add(emiCalculatorFragment.newInstance(b_emi));
        FragmentPageAdaterViewCar myPageAdapter = new FragmentPageAdaterViewCar(getChildFragmentManager(), listFragment);
        viewPager.setAdapter(myPageAdapter);
        viewPager.setOnPageChangeListener(this);

        tabHost = (TabHost) v.findViewById(R.id.tabHost2);
        myDb = new AmbalDbHelper(getActivity());
        // The database is created if needed before it is opened for the price-chart query.
        myDb.createDatabase();
        myDb.openDataBase();
        // City_Id defaults to 7 when unset and is passed as a double, e.g. 7 becomes 7.0.
        Cursor c = myDb.getPricechartForModelIDCityID(Integer.valueOf(s_modelId),
                (double) myAppPreference.getInt("City_Id", 7));

        // without a price chart for this model and city the price tabs are hidden
        if (c.getCount() == 0) {

            // INVISIBLE hides the tabs but keeps their space in the layout.
            txt_price_deactive_msg.setVisibility(View.VISIBLE);
            tabHost.setVisibility(View.INVISIBLE);
        } else {
            txt_price_deactive_msg.setVisibility(View.GONE);
            tabHost.setVisibility(View.VISIBLE);
            tabHost.setup();

            // Tab for On Road Price
            TabHost.TabSpec orpTabSpec = tabHost.newTabSpec("ON ROAD PRICE");
            // Tab for EMI
            TabHost.TabSpec emiTabSpec = tabHost.newTabSpec("EMI CALCULATOR");
            // setting Title for the Tab
            orpTabSpec.setIndicator("ON ROAD PRICE");
            // Each tab gets an empty view from FakeContent; the visible content comes from the
            // pager.
            orpTabSpec.setContent(new FakeContent(getActivity()));
            tabHost.addTab(orpTabSpec);

            emiTabSpec.setIndicator("EMI CALCULATOR");
            emiTabSpec.setContent(new FakeContent(getActivity()));
            tabHost.addTab(emiTabSpec);

            tabHost.setOnTabChangedListener(this);

            // Styles the title text of each tab indicator just added, two in total.
            for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {

                TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                tv.setTextSize(16.0f);
                tv.setTextColor(Color.parseColor("#003081"));

            }

        }
        myDb.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " flag  yes");

    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {

    }

    @Override
    public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
        switch (adapter.getId()) {

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapter) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {

        // The page index is used directly as the tab index.
        tabHost.setCurrentTab(position);

    }

    @Override
    public void onTabChanged(String tabId) {
        // The current tab index is used directly as the page index.
        viewPager.setCurrentItem(tabHost.getCurrentTab());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enruiry:
                EnquiryBean enquiry = new EnquiryBean();
                // The enquiry takes the model id from the "ModelId" preference, or "" if unset,
                // and leaves the used-car id blank.
                enquiry.setNewcar_model_id(myAppPreference.getString("ModelId", ""));
                enquiry.setUsedcar_id("");
                ((AdapterInterface) getActivity()).setadaptertitle("Enquiry", enquiry);
                break;
            case R.id.safety_layout:
                ((AdapterInterface) getActivity()).setadaptertitle("Car Safetyfeatures");
                break;
            case R.id.compare_car_layout:
                compareNewCar = new CompareNewCar();
                // Compare receives the model position held in b_emi, not the model id read from
                // the session.
                compareNewCar.setModelId(String.valueOf(b_emi.getId()));
                ((AdapterInterface) getActivity()).setadaptertitle("Compare Cars", compareNewCar);
                break;
            case R.id.spec_layout:
                ((AdapterInterface) getActivity()).setadaptertitle("Car Specification");
                break;
            case R.id.gallery_layout:
                ((AdapterInterface) getActivity()).setadaptertitle("New Car Gallery");
                break;
            case R.id.btn_book_testdrive:
                ((AdapterInterface) getActivity()).setadaptertitle("Test Drive Booking");
                break;

        }
    }

    /**
     * Syncs one model's specification rows from the server into the local database, with a
     * progress bar shown for the duration.
     */
    private class UpdateSpecTableTask extends AsyncTask<Void, Void, Void> {

        RestUrl resturl = new RestUrl();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UiUtils.showProgressBar(getActivity(), "Loading... \n This might take a while...");
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                AmbalDbHelper database = new AmbalDbHelper(getActivity());
                database.openDataBase();

                HashMap<String, String> postParmList = new HashMap<String, String>();
                // The request carries the modified date stored locally for this model together
                // with the model id.
                postParmList.put("date", String.valueOf(database.getModified_OnFromSpecTable(Integer
                        .valueOf(myAppPreference.getString("ModelId", "")))));

                postParmList.put("model", myAppPreference.getString("ModelId", ""));
                String response = resturl.queryRESTurlONline(getActivity(), "viewmycar/format/json", "post",
                        "internal", postParmList);

                if (response != null) {
                    JSONObject jObject_Model_Spec = new JSONObject(response);
                    JSONArray jArray_Model_Spec = jObject_Model_Spec.getJSONArray("app_model_specifications");
                    if (jArray_Model_Spec != null && !jArray_Model_Spec.toString().equals("")) {
                        for (int i = 0; i < jArray_Model_Spec.length(); i++) {
                            JSONObject jObject = jArray_Model_Spec.optJSONObject(i);

                            // Every row is stored with the reply's top-level modified_on rather
                            // than a date of its own.
                            database.insertApp_Model_SpecificationData(jObject.getInt("id"), jObject
                                            .getInt("model_details_id"), jObject.getString("value"),
                                    jObject.getInt("available"), jObject.getInt("car_specification_label_id"),
                                    jObject.getInt("status"), jObject_Model_Spec.getString("modified_on"));
                        }
                        database.deleteDataFromTable("app_model_specifications");
                    }
                    // Every local spec row of the model then gets the reply's modified_on, so the
                    // next request sends this newer date.
                    Cursor c = database.getIdFromSpecTable(Integer.valueOf(myAppPreference.getString("ModelId", "")));

                    if (c.moveToFirst()) {
                        do {
                            database.UpdateDateFromSpecTable("app_model_specifications",
                                    jObject_Model_Spec.getString("modified_on"), c.getInt(0));
                        } while (c.moveToNext());
                    }

                    Log.e("newcar_spec ", jArray_Model_Spec.toString());
                }

                database.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("spec_table", "error loading spec data " + e.getMessage());
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The progress bar is dismissed whether or not the sync worked.
            UiUtils.dismissProgressBar();
        }

    }

    /**
     * A TabHost tab needs content, so each tab gets a zero-sized placeholder view and the pager
     * shows the real pages.
     */
    private class FakeContent implements TabHost.TabContentFactory {

        Context context;

        public FakeContent(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View fakeView = new View(this.context);
            fakeView.setMinimumHeight(0);
            fakeView.setMinimumWidth(0);
            return fakeView;
        }

    }
}
