/*
 * Loads the signed-in user's insurance records from the REST service and lets the user pick one to
 * see its id, status and amount. onCreateView binds the views and starts GetInsuranceHistory. That
 * task posts the user id stored in preferences and, off the main thread, parses the reply's
 * "message" array into list_Insurance_hstry. Back on the main thread it builds two parallel lists,
 * one of registration numbers and one of proposal ids, each led by a prompt, and binds them to two
 * spinners that share one listener. A pick in either spinner moves the other to the same position,
 * and position n shows record n - 1.
 */
package com.velrofen.ambaldroid.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.Common.UiUtils;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.SimpleDropdownadapter;
import com.velrofen.ambaldroid.bean.InsuranceHistory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class InsurancePay extends ChildFragments implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private static final String TAG = "Insurance Pay";
    /**
     * Filled by doInBackground and read on the main thread in onPostExecute and onItemSelected;
     * record i belongs to spinner position i + 1 in both spinners.
     */
    ArrayList<InsuranceHistory> list_Insurance_hstry = new ArrayList<>();
    /**
     * list_regNo and list_proposalid run in parallel: index 0 holds the prompt and index i + 1 the
     * value of record i, so one position picks the same record in either spinner.
     */
    ArrayList<String> list_regNo = new ArrayList<>();
    ArrayList<String> list_proposalid = new ArrayList<>();
    private View rootView;
    private RestUrl resturl;
    private SharedPreferences myAppPreference;
    private SharedPreferences.Editor editor;
    private Spinner spin_select_car, spin_proposal_id;
    private TextView txt_id, txt_status, txt_amount, txt_due_date;
    private SimpleDropdownadapter regNo_adapter, proposal_adapter;
    private Button btn_pay;

    /**
     * init runs before the task starts, so the spinners exist when onPostExecute gives them
     * adapters; the cast below throws ClassCastException if the host activity is not a SliderView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((SliderView) getActivity()).setTitle("Insurance Pay");
        rootView = inflater.inflate(R.layout.fragment_insurance_pay, container, false);
        myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
        editor = myAppPreference.edit();
        resturl = new RestUrl();
        init(rootView);
        new GetInsuranceHistory().execute();
        return rootView;
    }

    /**
     * Only the button gets its listener here; the spinners get theirs in SetInsuranceDataToSpin
     * once records have arrived.
     */
    private void init(View rootView) {
        spin_select_car = (Spinner) rootView.findViewById(R.id.spin_payinsurance_selectcar);
        spin_proposal_id = (Spinner) rootView.findViewById(R.id.spin_payinsurance_proposalid);
        txt_id = (TextView) rootView.findViewById(R.id.txt_payinsurance_id);
        txt_due_date = (TextView) rootView.findViewById(R.id.txt_payinsurance_duedate);
        txt_status = (TextView) rootView.findViewById(R.id.txt_payinsurance_status);
        txt_amount = (TextView) rootView.findViewById(R.id.txt_payinsurance_billamt);
        btn_pay = (Button) rootView.findViewById(R.id.btn_payinsurance_pay);
        btn_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both spinners use this fragment as listener, so the view id tells which one fired.
        // Example: choosing position 2 in the car spinner moves the proposal spinner to 2 and
        // shows record 1, the second record loaded.
        switch (parent.getId()) {
            case R.id.spin_payinsurance_selectcar:
                String itemString = (String) parent.getSelectedItem();
                spin_proposal_id.setSelection(position);
                // The prompt is matched by its text, not by position; the size check keeps
                // position - 1 from indexing an empty list.
                if (!itemString.equals("Select car")) {
                    if (list_Insurance_hstry.size() > 0) {
                        txt_id.setText(list_Insurance_hstry.get(position - 1).getInsuranceid());
                        txt_status.setText(list_Insurance_hstry.get(position - 1).getStatus());
                        txt_amount.setText(list_Insurance_hstry.get(position - 1).getAmount());
                    }
                }

                break;
            case R.id.spin_payinsurance_proposalid:
                String itemString2 = (String) parent.getSelectedItem();
                spin_select_car.setSelection(position);
                if (!itemString2.equals("Select Proposal Id")) {
                    if (list_Insurance_hstry.size() > 0) {
                        txt_id.setText(list_Insurance_hstry.get(position - 1).getInsuranceid());
                        txt_status.setText(list_Insurance_hstry.get(position - 1).getStatus());
                        txt_amount.setText(list_Insurance_hstry.get(position - 1).getAmount());
                    }
                }

                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * A new adapter is made for each list every time the task finishes, and the listeners are
     * attached only after the adapters are set.
     */
    private void SetInsuranceDataToSpin(ArrayList<String> list_regNo, ArrayList<String> list_proposalid) {
        regNo_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, list_regNo);
        spin_select_car.setAdapter(regNo_adapter);
        spin_select_car.setOnItemSelectedListener(this);
        proposal_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, list_proposalid);
        spin_proposal_id.setAdapter(proposal_adapter);
        spin_proposal_id.setOnItemSelectedListener(this);
    }

    /**
     * Takes no parameters and returns nothing; it reads and writes the outer fragment's fields, so
     * the history list is shared between the background and main threads.
     */
    private class GetInsuranceHistory extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UiUtils.showProgressBar(getActivity(), "Loading...");
        }

        @Override
        @SuppressLint("LongLogTag")
        protected Void doInBackground(Void... voids) {
            HashMap<String, String> payload = new HashMap<>();
            // An empty string is sent as the user id when none is stored in preferences.
            payload.put("userid", myAppPreference.getString("userId", ""));
            try {
                String historyResponse = resturl.queryRESTurlONline(getActivity(), "payinsurance_history/format/json/format/json", "post", "internal", payload);
                // A null reply leaves the earlier list untouched; the list is cleared only after
                // the reply has been parsed as a JSON object.
                if (historyResponse != null) {
                    JSONObject serviceResponse = new JSONObject(historyResponse);
                    list_Insurance_hstry.clear();
                    Log.e("Service History status ", "" + serviceResponse.getString("status"));
                    // A missing key or a non-array "message" throws JSONException, caught below;
                    // records added before the failure stay in the list.
                    JSONArray HistoryMessage = serviceResponse.getJSONArray("message");
                    for (int i = 0; i < HistoryMessage.length(); i++) {
                        InsuranceHistory his = new InsuranceHistory();
                        JSONObject json = HistoryMessage.getJSONObject(i);
                        // Storing each json item in variable
                        his.setModel(json.getString("model"));
                        his.setAmount(json.getString("amount"));
                        his.setShowroom(json.getString("showroom_id"));
                        his.setProposalid(json.getString("proposalid"));
                        his.setInsuranceid(json.getString("insuranceid"));
                        his.setRegno(json.getString("reg_no"));
                        his.setStatus(json.getString("status"));
                        list_Insurance_hstry.add(his);
                        Log.e(TAG, "Insurance History: " + list_Insurance_hstry);
                    }
                }
            } catch (Exception e) {
                // Every failure ends here, so the task always returns null and onPostExecute
                // decides by the list size alone.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The progress bar is closed first, so it goes away even when the reply held no
            // records or building the lists fails.
            UiUtils.dismissProgressBar();
            try {
                // With no records the spinners get no adapter and the text views stay as they
                // were.
                if (list_Insurance_hstry.size() > 0) {
                    // The lists are cleared first, as the task runs again each time the view is
                    // rebuilt on the same fragment.
                    list_regNo.clear();
                    list_proposalid.clear();
                    list_regNo.add("Select car");
                    list_proposalid.add("Select Proposal Id");
                    // Example: records with registration numbers X and Y give list_regNo of Select
                    // car, X, Y, so each list is one longer than the record count.
                    for (int i = 0; i < list_Insurance_hstry.size(); i++) {
                        list_regNo.add(list_Insurance_hstry.get(i).getRegno());
                        list_proposalid.add(list_Insurance_hstry.get(i).getProposalid());
                    }
                    SetInsuranceDataToSpin(list_regNo, list_proposalid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
