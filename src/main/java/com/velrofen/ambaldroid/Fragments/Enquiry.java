package com.velrofen.ambaldroid.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.Common.UiUtils;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.bean.EnquiryBean;
import com.velrofen.ambaldroid.bean.TestDriveBook;
import com.velrofen.ambaldroid.utilities.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class Enquiry extends Fragment implements View.OnClickListener {
    View rootview;
    EditText edt_Name, edt_mail, edt_mobile, edt_enquiry;
    private SharedPreferences myAppPreference;
    private android.content.SharedPreferences.Editor edit;
    private String usedcar_id;
    private String model_id;
    public EnquiryBean enquiryBean;
    private RestUrl resturl;
    private TestDriveBook enquiryReply;
    static EnquiryBean passedBean;

    /* *********************************         Method used for creating instance of fragment,we can send data to fragment as well****************************************/

    public static Enquiry newInstance(EnquiryBean bean) {
        // newInstance keeps the bean in the static passedBean, not in the fragment's arguments, so the
        // last call wins for every Enquiry instance; the new EnquiryBean made first is replaced at
        // once by the passed bean.
        passedBean = new EnquiryBean();
        Enquiry fragment = new Enquiry();
        passedBean = bean;
        return fragment;
    }

    /* *********************************************                Method used to display the view ***************************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((SliderView) getActivity()).setTitle("ENQUIRY");
        rootview = inflater.inflate(R.layout.fragment_enquiry, container, false);
        myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
        edit = myAppPreference.edit();
        // City_Flag is reset to 0 each time this view is built, before the form is set up.
        edit.putInt("City_Flag", 0);
        edit.commit();
        init(rootview);
        return rootview;
    }

    /* *************************************                              Method used for init different type of sub components        **********************************************/
    private void init(View rootview) {
        edt_Name = (EditText) rootview.findViewById(R.id.edt_enq_name);
        edt_mail = (EditText) rootview.findViewById(R.id.edt_enq_mail);
        edt_mobile = (EditText) rootview.findViewById(R.id.edt_enq_phn);
        edt_enquiry = (EditText) rootview.findViewById(R.id.edt_enq_enq_message);
        ((Button) rootview.findViewById(R.id.btn_enq_submit)).setOnClickListener(this);
    }

    /*************************************************** Method used for onclick event on view ********************************************************************/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enq_submit:

                // *********************************** if name is empty ************************************//
                if (edt_Name.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Your Name", Toast.LENGTH_SHORT).show();
                } else {

                    // *********************************** If email is empty **********************************//
                    if (edt_mail.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), "Please Enter Your Email ID", Toast.LENGTH_SHORT).show();
                    } else {

                        // ********************************* If email address is not in valid format *****************************//
                        if (!(edt_mail.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+"))) {
                            Toast.makeText(getActivity(), "Please Enter A Valid Mail ID", Toast.LENGTH_SHORT).show();
                        } else {

                            /* If mobile number is empty or mobile number is less than 10 */
                            if (edt_mobile.getText().toString().equals("") || edt_mobile.getText().toString().length() < 10) {
                                Toast.makeText(getActivity(), "Please Enter A Valid Phone Number", Toast.LENGTH_SHORT).show();
                            } else {
                                enquiryBean = new EnquiryBean();
                                enquiryBean.setName(edt_Name.getText().toString());
                                enquiryBean.setMail(edt_mail.getText().toString());
                                enquiryBean.setMobile(edt_mobile.getText().toString());
                                enquiryBean.setEnq_message(edt_enquiry.getText().toString());
                                // Without a connection nothing is sent and the entered values stay
                                // in the fields.
                                if (Utils.checkInternetConnection(getActivity())) {
                                    new EnquiryTask().execute();
                                } else
                                    Toast.makeText(getActivity(), "Please Check Your Data Connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }


                break;
        }

    }


    /* ********************************* Async task for submitting the enquiry and parsing the Json response ********************************************************/
    private class EnquiryTask extends AsyncTask<Void, Void, Void> {

        /**
         * The progress bar shown here is dismissed only in onPostExecute, so the task must reach
         * it to clear the dialog.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UiUtils.showProgressBar(getActivity(), "Loading...");
        }

        @Override
        protected Void doInBackground(Void... params) {
            JSONObject js = null;
            HashMap<String, String> paramap = new HashMap<String, String>();
            paramap.put("name", enquiryBean.getName());
            paramap.put("email", enquiryBean.getMail());
            paramap.put("mobile", enquiryBean.getMobile());
            paramap.put("subject", enquiryBean.getEnq_message());
            // Without a bean from newInstance (passedBean is null after the process was recreated), or
            // without an id in it, the id is sent as an empty string.
            model_id = passedBean != null && passedBean.getNewcar_model_id() != null ? passedBean.getNewcar_model_id() : "";
            paramap.put("newcar_model_id",model_id);
            usedcar_id = passedBean != null && passedBean.getUsedcar_id() != null ? passedBean.getUsedcar_id() : "";
            paramap.put("usedcar_id", usedcar_id);
            // Every request from this screen is sent with type "2"; the ids above are sent as
            // empty strings when the bean has none.
            paramap.put("type", "2");
            String response;
            enquiryReply = null;
            try {
                resturl = new RestUrl();
                // The response body comes back as a string; a null result skips parsing, so
                // enquiryReply stays null.
                response = resturl.queryRESTurlONline(getActivity(), "enquiry/format/json", "post", "internal", paramap);
                System.err.println(response);
                if (response != null){
                    js = new JSONObject(response);
                    enquiryReply = new TestDriveBook();
                    // Status is stored either way; errors is read only on failure, and a failure
                    // body without "errors" throws after the status is already set.
                    if (js.getString("status").equals("success")) {
                        enquiryReply.setStatus(js.getString("status"));
                    } else {
                        enquiryReply.setStatus(js.getString("status"));
                        enquiryReply.setErrors(js.getString("errors"));
                    }

                    }
            }catch(Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            UiUtils.dismissProgressBar();
            try {
                // enquiryReply is null if this request got no parsed response: that shows as a
                // failure.
                if (enquiryReply != null && enquiryReply.getStatus().equals("success")) {
                    Toast.makeText(getActivity(), "Your Enquiry Submitted Successfully", Toast.LENGTH_LONG).show();
                    // Fields are cleared only on success, so a failed enquiry can be resent
                    // without retyping.
                    edt_Name.setText("");
                    edt_mail.setText("");
                    edt_mobile.setText("");
                    edt_enquiry.setText("");
                } else {
                    Toast.makeText(getActivity(), "Your Enquiry Was Unsuccessful", Toast.LENGTH_SHORT).show();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
