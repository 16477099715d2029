/*
 * Loads the signed-in user's insurance payment history from the server and shows it as a list that
 * is sized to fit all of its rows. onCreateView loads the preference file and REST helper before
 * init runs, because init starts GetInsuranceHistory when the device is online. That task posts
 * the stored user id in the background and parses the reply's "message" array into beans in
 * list_Insurance_hstry. On the UI thread it then binds the beans through InsuranceHistoryAdapter,
 * or removes the adapter when none were parsed. list_Insurance_hstry is the state the background
 * and UI-thread steps share.
 */
package com.velrofen.ambaldroid.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.Common.Constants;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.Common.UiUtils;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.InsuranceHistoryAdapter;
import com.velrofen.ambaldroid.adapters.SimpleDropdownadapter;
import com.velrofen.ambaldroid.utilities.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class InsuranceHistory extends ChildFragments {

    static String TAG = "ServiceHistory";
    View rootView;
    ListView listView;
    InsuranceHistoryAdapter insuranceHistoryAdapter;
    private SharedPreferences.Editor editor;
    private SharedPreferences myAppPreference;
    private RestUrl resturl;
    private TextView txt_heading;
    /**
     * Filled by doInBackground and read by onPostExecute; it is cleared only once a reply parses
     * as a JSON object, so a reload replaces old rows instead of appending to them.
     */
    ArrayList<com.velrofen.ambaldroid.bean.InsuranceHistory> list_Insurance_hstry = new ArrayList<>();
    SimpleDropdownadapter showroom_adapter;
    SimpleDropdownadapter history_adapter;
    TextView edit_date;
    DialogFragment picker;
    /**
     * Set in onCreateView to today's date in dd-MMM-yyyy form with English month abbreviations.
     */
    String formattedDate = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_insurance_history, container, false);
        // The same preference file that InsuranceNonRegister reads; the task below takes "userId"
        // from it.
        myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
        editor = myAppPreference.edit();
        resturl = new RestUrl();
        // init may start the network task at once, so myAppPreference and resturl have to be
        // assigned before this call.
        init(rootView);

        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        formattedDate = df.format(c.getTime());

        return rootView;
    }

    private void init(View rootView) {

        listView = (ListView) rootView.findViewById(R.id.list_insurancehstry);

        // Showrooms dropdownbox

        ArrayList<String> showroom_list = new ArrayList<String>(Arrays.asList(Constants.array_branch));
        showroom_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, showroom_list);

        // When there is no connection, no request is made and the list keeps no adapter; only a
        // toast is shown.
        if (Utils.checkInternetConnection(getActivity())) {
            new GetInsuranceHistory().execute();
        } else {
            Toast.makeText(getActivity(), "NETWORK NOT AVAILABLE", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies the date only when picker is set, then clears picker so a second callback changes
     * nothing; any exception is swallowed.
     */
    public void setDated(String selectedDate) {
        try {
            Log.e(TAG, "Date " + selectedDate);
            if (picker != null) {
                edit_date.setText(selectedDate);
                picker = null;
            }
        } catch (Exception e) {

        }

    }


    /**
     * Shows a progress bar, posts the request off the UI thread, then binds or clears the list on
     * the UI thread.
     */
    private class GetInsuranceHistory extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UiUtils.showProgressBar(getActivity(), "Loading...");
        }

        @SuppressLint("LongLogTag")
        @Override
        protected Void doInBackground(Void... voids) {

            HashMap<String, String> parameter = new HashMap<String, String>();
            // Sends an empty user id when none is stored.
            parameter.put("userid", myAppPreference.getString("userId", ""));
            try {

                String buildUrl = "payinsurance_history/format/json/format/json";
                String responseString = resturl.queryRESTurlONline(getActivity(), buildUrl, "post", "internal", parameter);
                // A null reply leaves list_Insurance_hstry as it was, so rows from an earlier load
                // would be shown again.
                if (responseString != null) {
                    // getString and getJSONArray throw JSONException on a missing key; the catch
                    // below then ends parsing, and rows added before the failing entry stay in the
                    // list.
                    JSONObject jobj = new JSONObject(responseString);
                    list_Insurance_hstry.clear();
                    Log.e("Service History status ", "" + jobj.getString("status"));
                    JSONArray jArray = jobj.getJSONArray("message");
                    for (int i = 0; i < jArray.length(); i++) {
                        com.velrofen.ambaldroid.bean.InsuranceHistory history_bean = new com.velrofen.ambaldroid.bean.InsuranceHistory();
                        JSONObject object = jArray.getJSONObject(i);
                        history_bean.setModel(object.getString("model"));
                        history_bean.setAmount(object.getString("amount"));
                        history_bean.setShowroom(object.getString("showroom_id"));
                        history_bean.setProposalid(object.getString("proposalid"));
                        history_bean.setInsuranceid(object.getString("insuranceid"));
                        history_bean.setRegno(object.getString("reg_no"));
                        history_bean.setStatus(object.getString("status"));
                        list_Insurance_hstry.add(history_bean);
                        Log.e(TAG, "Insurance History: " + list_Insurance_hstry);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            UiUtils.dismissProgressBar();
            try {

                // The list is empty when the reply had no entries or failed before the first row.
                // Removing the adapter makes the height helper return early, so the ListView keeps
                // its previous height.
                if (list_Insurance_hstry.size() > 0) {
                    SetInsuranceHstryDataToAdapter(list_Insurance_hstry);
                } else {
                    listView.setAdapter(null);
                    InsuranceHistory.setListViewHeightBasedOnChildren1(listView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates a new adapter on each load over the same shared list instance.
     */
    private void SetInsuranceHstryDataToAdapter(ArrayList<com.velrofen.ambaldroid.bean.InsuranceHistory> insuranceHistories) {
        insuranceHistoryAdapter = new InsuranceHistoryAdapter(getActivity(), insuranceHistories);
        listView.setAdapter(insuranceHistoryAdapter);
        InsuranceHistory.setListViewHeightBasedOnChildren1(listView);
    }

    /**
     * Sums the measured height of every row plus one divider per row and sets that as the
     * ListView's fixed height. For example, three 100 px rows with a 2 px divider give 306 px. It
     * does nothing when no adapter is set.
     */
    public static void setListViewHeightBasedOnChildren1(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // The size is the list's current width, but the mode is UNSPECIFIED, so rows are measured
        // without a width limit.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing the previous row view as convertView lets the adapter reuse one view for
            // measuring every row.
            view = listAdapter.getView(i, view, listView);
            // Only the first row gets explicit layout params; later rows reuse that view whenever
            // the adapter recycles it.
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.FILL_PARENT));
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount()));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

}
