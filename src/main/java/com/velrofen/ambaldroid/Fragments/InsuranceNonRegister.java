/*
 * Shows an insurance request form for a car, prefilled with the stored name, email and mobile
 * number, and posts it to the server. onCreateView sets the host title and loads preferences. init
 * binds the widgets and the branch dropdown, and functionality then fills the model dropdown.
 * Spinner choices are kept in selected_branch and selected_model by onItemSelected. The expiry
 * date arrives through setDated after onClick opens a DatePickerFragment. On submit, the form is
 * checked in a fixed order, the registration number is copied into register, and InsuranceTask
 * posts everything. InsuranceTask leaves its result in insuranceReply for onPostExecute, which
 * either resets the form or shows the server's errors.
 */
package com.velrofen.ambaldroid.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.Common.Constants;
import com.velrofen.ambaldroid.Common.DatePickerFragment;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.Common.UiUtils;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.SimpleDropdownadapter;
import com.velrofen.ambaldroid.bean.TestDriveBook;
import com.velrofen.ambaldroid.interfaces.AdapterInterface;
import com.velrofen.ambaldroid.utilities.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

public class InsuranceNonRegister extends ChildFragments implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    SharedPreferences myAppPreference;
    RestUrl resturl;

    // Widgets
    private EditText edt_register;
    private Spinner spin_branch, spin_model;
    private EditText edt_regno;
    /**
     * A TextView, not an EditText: its text is set only through setDated and cleared after a
     * successful submit.
     */
    private TextView edt_expiryDate;
    private Button btn_submit;
    private ImageButton imgbtn_more;
    private CheckBox check_terms;
Button btn_regCars,btn_nonRegCars;
    /**
     * Written by doInBackground and read by onPostExecute; null means no usable reply was
     * received.
     */
    private TestDriveBook insuranceReply;

    /**
     * Non-null while a date picker opened by onClick is pending; setDated uses it as a guard.
     */
    DialogFragment picker;
    private SimpleDropdownadapter model_adapter;
    SimpleDropdownadapter showroom_adapter;
    /**
     * Keep the last real choice, since placeholder selections never overwrite them; submit
     * validation checks each spinner's current item, not these fields.
     */
    private String selected_branch = "", selected_model = "";
    /**
     * Index 0 is the "Select Model" placeholder, which is why a successful submit resets the
     * spinner to position 0.
     */
    private ArrayList<String> list_model = new ArrayList<>();
    AdapterInterface currentTab;
    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((SliderView) getActivity()).setTitle("Insurance Non Register");

        rootView = inflater.inflate(R.layout.fragment_nonregister_insurance, container, false);
        myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
        resturl = new RestUrl();
        init(rootView);
        // Must run after init, because spin_model is looked up there.
        functionality();

        return rootView;
    }

    private void functionality() {
        // Cleared first so that recreating the view does not add the models a second time.
        list_model.clear();
        list_model.add("Select Model");
        // Copies Dashboard.models after the placeholder; for example, two models give a
        // three-entry list with "Select Model" first.
        for (int i = 0; i < Dashboard.models.size(); ++i) {
            list_model.add(Dashboard.models.get(i));
        }
        model_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, list_model);
        spin_model.setAdapter(model_adapter);
        spin_model.setOnItemSelectedListener(this);
    }

    // Widget initializations

    String register = "Registration No";

    private void init(View rootView) {

        ((EditText) rootView.findViewById(R.id.edt_nonregister_name)).setText(myAppPreference.getString("userName", ""));
        ((EditText) rootView.findViewById(R.id.edt_nonregister_email)).setText(myAppPreference.getString("emailAddress", ""));
        ((EditText) rootView.findViewById(R.id.edt_nonregister_mobile)).setText("+91" + myAppPreference.getString("mobileNumber", ""));

        edt_expiryDate = (TextView) rootView.findViewById(R.id.edt_nonregister_expDate);
        edt_regno = (EditText) rootView.findViewById(R.id.edt_nonregister_regno);
        spin_branch = (Spinner) rootView.findViewById(R.id.spin_nonregister_branch);
        spin_model = (Spinner) rootView.findViewById(R.id.spin_nonregister_carmodel);

        btn_submit = (Button) rootView.findViewById(R.id.btn_nonregister_submit);
        check_terms = (CheckBox) rootView.findViewById(R.id.checkbox_nonregister_terms);
        imgbtn_more = (ImageButton) rootView.findViewById(R.id.imgbtn_nonregister_more);

        // Showrooms dropdownbox

        ArrayList<String> showroom_list = new ArrayList<String>(Arrays.asList(Constants.array_branch));
        showroom_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, showroom_list);
        spin_branch.setAdapter(showroom_adapter);

        // The model spinner's listener is attached in functionality instead.
        edt_expiryDate.setOnClickListener(this);
        spin_branch.setOnItemSelectedListener(this);
        btn_submit.setOnClickListener(this);

    }

    public void setDated(String selectedDate) {
        try {
            if (picker != null) {
                edt_expiryDate.setText(selectedDate);
                picker = null;
            }
        } catch (Exception e) {

        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edt_nonregister_expDate:
                picker = new DatePickerFragment();
                picker.show(getFragmentManager(), "datePicker");
                break;
            case R.id.btn_nonregister_submit:
                System.out.println(selected_branch);
                // Checks run in order and stop at the first failure with a toast. The spinner
                // checks compare the current item against the placeholder text.
                if (spin_branch.getSelectedItem().equals("Select Branch")) {
                    Toast.makeText(getActivity(), "Please Select Branch", Toast.LENGTH_SHORT).show();
                } else if (spin_model.getSelectedItem().equals("Select Model")) {
                    Toast.makeText(getActivity(), "Please Select Model", Toast.LENGTH_SHORT).show();
                } else if (edt_regno.getText().toString().length() < 7) {
                    Toast.makeText(getActivity(), "Please Enter registration No", Toast.LENGTH_SHORT).show();
                } else if (edt_expiryDate.getText().toString().length() < 3) {
                    Toast.makeText(getActivity(), "Please Select Expiry Date", Toast.LENGTH_SHORT).show();
                } else if (!check_terms.isChecked()) {
                    Toast.makeText(getActivity(), "Please Accept Terms and Condition", Toast.LENGTH_SHORT).show();
                } else {

                    // Stored in a field so the background task sends the value captured at submit
                    // time.
                    register = edt_regno.getText().toString();

                    if (Utils.checkInternetConnection(getActivity())) {

                        new InsuranceTask().execute();
                    } else {
                        Toast.makeText(getActivity(), "NETWORK NOT AVAILABLE", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spin_nonregister_branch:
                // Placeholder selections are ignored, so the previous choice stays in
                // selected_branch.
                if (!parent.getSelectedItem().equals("Select Branch")) {
                    selected_branch = (String) parent.getSelectedItem();
                }
                break;
            case R.id.spin_nonregister_carmodel:
                if (!parent.getSelectedItem().equals("Select Model")) {
                    selected_model = (String) parent.getSelectedItem();
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Posts the form and keeps the server's status, plus its errors when not successful, in
     * insuranceReply for onPostExecute.
     */
    private class InsuranceTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UiUtils.showProgressBar(getActivity(), "wait...");
        }

        @Override
        protected Void doInBackground(Void... voids) {

            HashMap<String, String> parameter = new HashMap<String, String>();
            parameter.put("userid", myAppPreference.getString("userId", ""));
            parameter.put("name", myAppPreference.getString("userName", ""));
            parameter.put("email", myAppPreference.getString("emailAddress", ""));
            parameter.put("mobile", myAppPreference.getString("mobileNumber", ""));
            parameter.put("reg_no", register);
            // The chosen expiry date is sent under the key "dateofpurchase".
            parameter.put("dateofpurchase", edt_expiryDate.getText().toString());
            parameter.put("model", selected_model);
            parameter.put("showroom", selected_branch);
            // Every request sends the fixed value 1000 for "kmscovered".
            parameter.put("kmscovered", "1000");

            System.err.println(parameter);
            // Reset before the request so a reply from an earlier submit can never be shown for
            // this one.
            insuranceReply = null;
            try {

                String buildUrl = "payinsurance/format/json";
                String responseString = resturl.queryRESTurlONline(getActivity(), buildUrl, "post", "internal", parameter);
                System.err.println(responseString);
                // On a null response or parse failure insuranceReply stays null, which
                // onPostExecute shows as a failure.
                if (responseString != null) {
                    JSONObject jobj = new JSONObject(responseString);
                    insuranceReply = new TestDriveBook();
                    // When the status is not "success", an "errors" key is also read; if it is
                    // missing, the exception is caught and insuranceReply keeps only the status.
                    if (jobj.getString("status").equals("success")) {
                        insuranceReply.setStatus(jobj.getString("status"));
                    } else {
                        insuranceReply.setStatus(jobj.getString("status"));
                        insuranceReply.setErrors(jobj.getString("errors"));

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
                // On success, clears the text fields, moves both spinners back to their
                // placeholders at position 0, and unchecks the terms box, leaving the form ready
                // for a new entry.
                if (insuranceReply != null && insuranceReply.getStatus().equals("success")) {
                    Toast.makeText(getActivity(), "Insurance Registration Done Successfully", Toast.LENGTH_LONG).show();
                    edt_expiryDate.setText("");
                    edt_regno.setText("");
                    spin_model.setSelection(0);
                    spin_branch.setSelection(0);
                    check_terms.setChecked(false);
                } else {
                    // A non-null reply shows the server's errors text; a null reply falls back to
                    // a generic failure message.
                    Toast.makeText(getActivity(), insuranceReply != null ? insuranceReply.getErrors() : "Insurance Registration Unsuccessful", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
