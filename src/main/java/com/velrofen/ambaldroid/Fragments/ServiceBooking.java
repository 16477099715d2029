/*
 * Service booking form: it fills model, city and service-center spinners from the local database,
 * lets the user pick a service date, checks the fields on submit and posts them to a REST endpoint
 * on a background task. Spinner callbacks chain the lookups: choosing a model reloads the variant
 * spinner, and choosing a city reloads the service-center spinner. Each selection is kept twice,
 * as an id in a FuelBean chosen* field that validation reads and as a string in a selected_* field
 * that the request sends. The database helper is opened and closed around each lookup rather than
 * held open.
 */
package com.velrofen.ambaldroid.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.Common.TimePickerFragment;
import com.velrofen.ambaldroid.Common.UiUtils;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.SimpleDropdownadapter;
import com.velrofen.ambaldroid.bean.FuelBean;
import com.velrofen.ambaldroid.bean.ModelBean;
import com.velrofen.ambaldroid.bean.MyCarDetails;
import com.velrofen.ambaldroid.bean.ServiceBookingDtls;
import com.velrofen.ambaldroid.bean.TestDriveBook;
import com.velrofen.ambaldroid.bean.VariantsList;
import com.velrofen.ambaldroid.database.AmbalDbHelper;
import com.velrofen.ambaldroid.utilities.Utils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * The fragment is its own listener for clicks, focus, spinner selection and radio changes, so each
 * callback switches on the id of the view that fired it.
 */
public class ServiceBooking extends ChildFragments implements View.OnClickListener, View.OnFocusChangeListener,
        AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup serviceSelectionGroup;
    private ScrollView scroll_sbook;
    private EditText edt_name, edt_mail, edt_mobile, edt_remarks, edt_PurchaseDate, edt_location;
    private Spinner spin_branch, spin_register, spin_model, spin_variant, spin_city;
    private RadioButton freepickup;
    private SimpleDropdownadapter city_adapter, model_adapter, branch_adapter, sType_adapter, _register;
    /**
     * String ids that go into the request. Each starts empty and is set from the matching spinner
     * in onItemSelected.
     */
    private String selected_city = "", selected_branch = "", selected_branchId = "",
            selected_stype = "", selected_model = "", selected_variant = "",
            regNo = "", location = "";
    /**
     * model holds the model spinner's labels in the same order as list_model, so one spinner
     * position indexes both lists.
     */
    private ArrayList<String> list_branch = new ArrayList<>(), list_sType = new ArrayList<>(), model = new ArrayList<>(),
            list_register = new ArrayList<>(), variantNames;
    private String[] array_stype = {"Paid service"};
    private AmbalDbHelper myDb;
    private RestUrl resturl;
    private TestDriveBook bookingReply;
    ServiceBookingDtls bookingDtls;
    View rootView;
    ArrayList<MyCarDetails> myCarDetails = new ArrayList<>();
    TimePickerFragment newFragment;
    String formattedDate = "";
    SharedPreferences myAppPreference;
    SharedPreferences.Editor edit;
    /**
     * list_model and list_city hold id and name pairs that parallel the model and city label
     * lists. Index 0 is the placeholder with id 0.
     */
    private ArrayList<ModelBean> list_model, list_city = new ArrayList<>();
    private ArrayList<String> city = new ArrayList<>();
    /**
     * variantList stays null until getVarientsName runs. The variant spinner has no selection
     * listener until then, so onItemSelected never reads it early.
     */
    private ArrayList<VariantsList> variantList;
    private ArrayList<String> service = new ArrayList<>();
    /**
     * list_service parallels the service label list, with the placeholder at index 0.
     */
    private ArrayList<ModelBean> list_service = new ArrayList<>();
    // filter values: model, variant, service center, city, pickup
    FuelBean chosenModel = new FuelBean(), chosenVariant = new FuelBean(), chosenCenter = new FuelBean(), chosenCity = new FuelBean(), pickup = new FuelBean();

    /**
     * Sets the title, inflates the layout and resets City_Flag. Then it binds the views and fills
     * the spinners, and finally stores today's date string for setDated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // set title of sliderview
        SliderView activity = (SliderView) getActivity();
        // The host is cast to SliderView, so any other host activity throws ClassCastException
        // here.
        activity.setTitle("SERVICE BOOKING");


        rootView = inflater.inflate(R.layout.fragment_servicebooking, container, false);

        myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
        edit = myAppPreference.edit();
        // reset the City_Flag value to 0
        edit.putInt("City_Flag", 0);
        // commit writes the preference synchronously, so the reset value is stored before the
        // views are built.
        edit.commit();




        resturl = new RestUrl();
        bookingDtls = new ServiceBookingDtls();


        // init must come first: functionalities sets adapters on spin_model, spin_city and
        // spin_branch, which stay null until init looks them up.
        init(rootView);
        functionalities();


        // get today's date
        Calendar cal = Calendar.getInstance();
        System.out.println("Current time => " + cal.getTime());

        // Pattern of day, three-letter English month and four-digit year, the same one setDated
        // uses to parse.
        SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        formattedDate = sdfDate.format(cal.getTime());

        return rootView;
    }

    /**
     * Returns the index of the first entry equal to _regNo, ignoring case. When nothing matches,
     * or the list is empty, it returns 0, the same result as a match at the first index.
     */
    private int getPosition(String _regNo, ArrayList<String> _registerNo) {
        int num = 0;

        for (int i = 0; i < _registerNo.size(); i++) {
            if (_registerNo.get(i).equalsIgnoreCase(_regNo)) {
                num = i;
                break;
            }
        }

        return num;
    }

    /**
     * Loads the models for brand id 1 and all cities into their spinners and gives the variant and
     * service spinners a placeholder-only list. It then closes the database before
     * getserviceforcity opens its own helper.
     */
    private void functionalities() {

        myCarDetails.clear();
        myDb = new AmbalDbHelper(getActivity());
        myDb.createDatabase();
        myDb.openDataBase();

        // model
        list_model = new ArrayList<>();
        list_model.clear();
        model.clear();
        Cursor mCursor = myDb.getModelForBrand(1);

        // The placeholder is added inside the loop on the first row, so an empty cursor leaves
        // model and list_model with no SELECT MODEL entry at all.
        if (mCursor.moveToFirst()) {
            do {

                // Example: rows (3, A) and (5, B) give position 0 to the placeholder with id 0,
                // position 1 to id 3 and position 2 to id 5. Column 0 is the id and column 1 is
                // the name.
                if (mCursor.isFirst()) {
                    ModelBean modelBean = new ModelBean();
                    modelBean.setId(0);
                    modelBean.setName("SELECT MODEL");
                    model.add("SELECT MODEL");

                    list_model.add(modelBean);
                }

                ModelBean modelBean = new ModelBean();
                modelBean.setId(mCursor.getInt(0));
                modelBean.setName(mCursor.getString(1));
                model.add(mCursor.getString(1));

                list_model.add(modelBean);

            } while (mCursor.moveToNext());

        }
        // set model spinner
        model_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, model);
        spin_model.setAdapter(model_adapter);
        spin_model.setOnItemSelectedListener(this);

        // variants
        variantNames = new ArrayList<>();
        variantNames.clear();
        variantNames.add("SELECT VARIANT");

        SimpleDropdownadapter adapter;
        adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, variantNames);
        // No listener is attached here; getVarientsName attaches it after a model is chosen, once
        // variantList exists.
        spin_variant.setAdapter(adapter);
        // city
        city.clear();
        list_city.clear();

        // Read like the model cursor: column 0 is the id and column 1 is the name, and the
        // placeholder is added only when there is a first row.
        Cursor mCursor2 = myDb.getAllColumnsFromTable("app_city");

        if (mCursor2.moveToFirst()) {
            do {


                if (mCursor2.isFirst()) {
                    ModelBean modelBean = new ModelBean();
                    modelBean.setId(0);
                    modelBean.setName("SELECT CITY");
                    city.add("SELECT CITY");

                    list_city.add(modelBean);
                }


                ModelBean modelBean = new ModelBean();
                modelBean.setId(mCursor2.getInt(0));
                modelBean.setName(mCursor2.getString(1));
                city.add(mCursor2.getString(1));

                list_city.add(modelBean);


            } while (mCursor2.moveToNext());

        }
        // set city spinner
        city_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, city);
        spin_city.setAdapter(city_adapter);
        spin_city.setOnItemSelectedListener(this);
        // branch or service center
        service.clear();

        service.add("SELECT SERVICE");

        // The placeholder-only list is replaced at once by getserviceforcity(0) below.
        sType_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, service);
        spin_branch.setAdapter(sType_adapter);

        // Closed here because getserviceforcity creates and opens its own helper and closes it
        // again.
        myDb.close();

        // get the services available for the city; none until a city is chosen
        getserviceforcity(0);


    }


    /**
     * Looks up the form views and attaches the listeners. The free pickup default is set before
     * the radio group listener is attached.
     */
    private void init(View parent) {
        serviceSelectionGroup = (RadioGroup) parent.findViewById(R.id.service_group);
        freepickup = (RadioButton) parent.findViewById(R.id.radio_free_pickup);
        // Free pickup is the default. pickup is set to 1 here as well, because setChecked during init
        // may run before the group listener is attached.
        freepickup.setChecked(true);
        pickup.setId(1);
        scroll_sbook = (ScrollView) parent.findViewById(R.id.scrollView_sbook);

        edt_location = (EditText) parent.findViewById(R.id.edt_sbook_location);
        edt_PurchaseDate = (EditText) parent.findViewById(R.id.edit_sbook_sdate);
        // set edittext input type as none
        edt_PurchaseDate.setInputType(InputType.TYPE_NULL);
        edt_name = (EditText) parent.findViewById(R.id.edt_sbook_sname);
        edt_mail = (EditText) parent.findViewById(R.id.edt_sbook_smail);
        edt_mobile = (EditText) parent.findViewById(R.id.edt_sbook_smobile);
        edt_remarks = (EditText) parent.findViewById(R.id.edt_sbook_vehicle_concern);

        spin_branch = (Spinner) parent.findViewById(R.id.spin_sbook_branch);
        spin_register = (Spinner) parent.findViewById(R.id.spin_sbook_register);
        spin_model = (Spinner) parent.findViewById(R.id.spin_sbook_model);
        spin_variant = (Spinner) parent.findViewById(R.id.spin_sbook_varient);
        spin_city = (Spinner) parent.findViewById(R.id.spin_sbook_city);

        serviceSelectionGroup.setOnCheckedChangeListener(this);

        edt_PurchaseDate.setOnClickListener(this);
        // The picker opens both on click and when the field gains focus.
        edt_PurchaseDate.setOnFocusChangeListener(this);
        spin_model.setOnItemSelectedListener(this);
        spin_register.setOnItemSelectedListener(this);
        Button submit = (Button) parent.findViewById(R.id.btn_sbook_submit);
        submit.setOnClickListener(this);

        Button reset = (Button) parent.findViewById(R.id.btn_sbook_reset);
        reset.setOnClickListener(this);
    }

    // check whether the date is on or after the current date
    public void setDated(String date) {
        try {

            Boolean isafter = true;
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            Date today = sdf.parse(formattedDate);
            Date picked = sdf.parse(date.trim());


            isafter = picked.equals(today) || picked.after(today);
            System.err.println(isafter);


            if (picked.equals(today) || picked.after(today)) {
                edt_PurchaseDate.setText(date);

            } else {

                Toast.makeText(getActivity(), "Invalid Date", Toast.LENGTH_SHORT).show();
                edt_PurchaseDate.setText("");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View arg0) {
        // Dispatches on the clicked view: the date field opens the picker, submit checks the
        // fields and sends them, and reset clears the form.
        switch (arg0.getId()) {
            case R.id.edit_sbook_sdate:
                dateDialog();

                break;

            case R.id.btn_sbook_submit:
                // The checks run in order and the first one that fails shows its toast and stops
                // the submit.
                if (edt_name.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Your Name", Toast.LENGTH_SHORT).show();
                } else if (edt_mail.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Your Email ID", Toast.LENGTH_SHORT).show();
                } else if (!edt_mail.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                    Toast.makeText(getActivity(), "Please Enter A Valid Email ID", Toast.LENGTH_SHORT).show();
                } else if (edt_mobile.getText().toString().equals("") || edt_mobile.getText().toString().length() < 10) {
                    Toast.makeText(getActivity(), "Please Enter A Valid Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (chosenModel.getId() == 0) {
                    Toast.makeText(getActivity(), "Please Select Your Car Model", Toast.LENGTH_SHORT).show();
                } else if (edt_PurchaseDate.getText().toString().length() < 3) {
                    Toast.makeText(getActivity(), "Please Select Your Service Date", Toast.LENGTH_SHORT).show();

                } else if (chosenCenter.getId() == 0) {// this is service id (service_center)
                    Toast.makeText(getActivity(), "Please Select Service Station", Toast.LENGTH_SHORT).show();
                } else if (serviceSelectionGroup.getCheckedRadioButtonId() == R.id.radio_free_pickup && edt_location.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Your Address", Toast.LENGTH_SHORT).show();
                } else {
                    // ServiceBookTask builds its request again from the views and the selected_*
                    // fields; it does not read bookingDtls.
                    bookingDtls.setName(edt_name.getText().toString());
                    bookingDtls.setPhn_no(edt_mobile.getText().toString());
                    bookingDtls.setMail(edt_mail.getText().toString());
                    bookingDtls.setModel(selected_model);
                    bookingDtls.setVariant(selected_variant);
                    bookingDtls.setDate(edt_PurchaseDate.getText().toString());
                    bookingDtls.setCity(selected_city);
                    bookingDtls.setBranch(selected_branch);
                    bookingDtls.setLocation(edt_location.getText().toString());
                    bookingDtls.setRemarks(edt_remarks.getText().toString());


                    // The task starts only when Utils reports a connection; otherwise the user is
                    // told to check it and nothing is sent.
                    if (Utils.checkInternetConnection(getActivity())) {
                        new ServiceBookTask().execute();
                    } else {
                        Toast.makeText(getActivity(), "Please Check Your Data Connection", Toast.LENGTH_SHORT).show();
                    }
                }

                break;

            case R.id.edt_sbook_location:
                // Posting defers the scroll until after the current layout pass, so getBottom
                // reflects the laid-out view.
                scroll_sbook.post(new Runnable() {
                    public void run() {
                        scroll_sbook.scrollTo(0, scroll_sbook.getBottom());
                    }
                });
                break;

            case R.id.edt_sbook_vehicle_concern:
                scroll_sbook.post(new Runnable() {
                    public void run() {
                        scroll_sbook.scrollTo(0, scroll_sbook.getBottom());
                    }
                });
                break;

            case R.id.btn_sbook_reset:
                // Clears every field. When a spinner's position changes to 0, onItemSelected
                // clears its id; for the city spinner this also reloads the service list with id
                // 0.
                edt_name.setText("");
                edt_mobile.setText("");
                edt_mail.setText("");
                spin_model.setSelection(0);
                spin_variant.setSelection(0);
                spin_city.setSelection(0);
                spin_branch.setSelection(0);
                edt_PurchaseDate.setText("");
                edt_location.setText("");
                edt_remarks.setText("");
                // Checking free pickup fires onCheckedChanged only if direct was selected, which
                // shows the location field again and sets pickup back to 1.
                freepickup.setChecked(true);


                break;
            default:
                break;
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs only when a view gains focus; losing focus does nothing.
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.edit_sbook_sdate:
                    dateDialog();
                    break;

                case R.id.edt_sbook_location:
                    scroll_sbook.post(new Runnable() {
                        public void run() {
                            scroll_sbook.scrollTo(0, scroll_sbook.getBottom());
                        }
                    });
                    break;

                case R.id.edt_sbook_vehicle_concern:
                    scroll_sbook.post(new Runnable() {
                        public void run() {
                            scroll_sbook.scrollTo(0, scroll_sbook.getBottom());
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Opens the date picker limited to a two-month window. From 18:00 on (HOUR_OF_DAY above 17)
     * the earliest day is tomorrow; before that it is today. The latest day is two months after
     * the earliest.
     */
    private void dateDialog() {
        // Hour and date are read in the Asia/Kolkata zone whatever the device zone is, so the
        // 18:00 cutoff and today follow that zone.
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Asia/Kolkata"));

        DatePickerDialog dpd;
        // The picker opens on today, with a zero-based month as Calendar gives it.
        // DatePickerFragment2 gets the chosen date through onDateSet.
        dpd = DatePickerDialog.newInstance(
                new DatePickerFragment2(getActivity()),
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        dpd.vibrate(false);

        Calendar minDate = Calendar.getInstance();
        Calendar maxDate = Calendar.getInstance();

        if (now.get(Calendar.HOUR_OF_DAY) > 17) {
            //Set the min date tomorrow
            minDate.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH) + 1);
            //Set the max date 2 months from the min date
            maxDate.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 2, now.get(Calendar.DAY_OF_MONTH) + 1);

            dpd.setMinDate(minDate);
            dpd.setMaxDate(maxDate);
        } else {
            //Set the min date today
            minDate.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            //Set the max date 2months from the current date
            maxDate.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 2, now.get(Calendar.DAY_OF_MONTH));

            dpd.setMinDate(minDate);
            dpd.setMaxDate(maxDate);
        }


        dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Acts as the picker's callback. As an inner class it writes straight into the enclosing
     * fragment's edt_PurchaseDate.
     */
    private class DatePickerFragment2 extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        Context context;
        SharedPreferences myAppPreference;
        SharedPreferences.Editor edit;

        /**
         * Leaves context and the preference fields null.
         */
        public DatePickerFragment2() {
        }

        /**
         * Lint flags fragments with a constructor that takes arguments, because the system
         * recreates fragments through the no-argument constructor, which would leave context
         * unset.
         */
        @SuppressLint("ValidFragment")
        public DatePickerFragment2(Context context) {
            this.context = context;
            myAppPreference = context.getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
            edit = myAppPreference.edit();

        }

        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            // monthOfYear is zero-based, the same as Calendar's month field. The time of day stays
            // at the current time, but only the date is formatted.
            calendar.set(year, monthOfYear, dayOfMonth);

            // No locale is given, so the month abbreviation follows the device's default locale,
            // while formattedDate always uses English.
            SimpleDateFormat mformatter = new SimpleDateFormat("dd-MMM-yyyy");
            String sDate = mformatter.format(calendar.getTime());


            // The picker's min and max dates already bound the choice, so the text is written
            // directly without going through setDated.
            edt_PurchaseDate.setText(sDate);

        }


    }


    /**
     * Position 0 is always the placeholder: it clears the id or selected_* value of that spinner.
     */
    @Override
    public void onItemSelected(AdapterView<?> p, View v, int position, long id) {


        switch (p.getId()) {

            case R.id.spin_sbook_model:
                if (position != 0) {
                    // chosenModel holds the chosen model id. Submit refuses while it is 0, and picking a
                    // model reloads the variant spinner for that id.
                    chosenModel.setId(list_model.get(position).getId());
                    // The model id is also kept as a string for the request's model key.
                    selected_model = String.valueOf(list_model.get(position).getId());
                    getVarientsName(list_model.get(position).getId());
                } else {
                    chosenModel.setId(0);
                }
                break;


            case R.id.spin_sbook_varient:
                if (position != 0) {
                    // variantList parallels the variant labels, so the same position gives the
                    // variant id.
                    chosenVariant.setId(variantList.get(position).getVariantId());
                    selected_variant = String.valueOf(variantList.get(position).getVariantId());
                } else {
                    selected_variant = "";
                }
                break;


            case R.id.spin_sbook_city:
                if (position != 0) {
                    chosenCity.setId(list_city.get(position).getId());
                    selected_city = String.valueOf(list_city.get(position).getId());


                } else {
                    selected_city = "";
                }
                // Runs for every position, including the placeholder. Id 0 at position 0 reloads
                // the service list for city 0, which puts a new adapter on spin_branch.
                getserviceforcity(list_city.get(position).getId());
                break;

            case R.id.spin_sbook_branch:
                if (position != 0) {
                    // Submit refuses while chosenCenter is 0. selected_branch is sent as
                    // service_center.
                    chosenCenter.setId(list_service.get(position).getId());
                    selected_branch = String.valueOf(list_service.get(position).getId());
                } else {
                    chosenCenter.setId(0);
                }

                break;

            default:
                break;
        }
    }

    // get only those services available for a city
    private void getserviceforcity(int cityid) {
        myDb = new AmbalDbHelper(getActivity());

        myDb.createDatabase();
        myDb.openDataBase();
        service.clear();
        list_service.clear();

        Cursor mcursor = myDb.getServiceForCity(cityid);
        // This loader is the only one that checks the cursor for null; a null cursor falls through
        // to an empty adapter.
        if (mcursor != null) {
            if (mcursor.moveToFirst()) {
                do {

                    // The placeholder goes in on the first row only, so position n matches
                    // list_service index n.
                    if (mcursor.isFirst()) {
                        ModelBean modelBean = new ModelBean();
                        modelBean.setId(0);
                        modelBean.setName("SELECT SERVICE");
                        service.add("SELECT SERVICE");

                        list_service.add(modelBean);
                    }

                    ModelBean modelBean = new ModelBean();
                    modelBean.setId(mcursor.getInt(0));
                    modelBean.setName(mcursor.getString(1));
                    service.add(mcursor.getString(1));
                    list_service.add(modelBean);
                } while (mcursor.moveToNext());
            }
        }
        // set service spinner
        sType_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, service);
        spin_branch.setAdapter(sType_adapter);
        // The first call, from functionalities, is where spin_branch gets its selection listener.
        spin_branch.setOnItemSelectedListener(this);
        myDb.close();
    }

    /**
     * Replaces variantNames and variantList with a placeholder at index 0 followed by the variants
     * of model id, in the same order. The placeholder is added before the loop, so a model with no
     * variants still shows SELECT VARIANT.
     */
    private void getVarientsName(int id) {
        variantNames = new ArrayList<>();
        variantList = new ArrayList<>();
        //Variants list
        myDb = new AmbalDbHelper(getActivity());

        myDb.createDatabase();
        myDb.openDataBase();
        Cursor varientnamecursor = myDb.getVariantForModel(id);

        variantList.clear();

        variantNames.clear();
        VariantsList variantsList = new VariantsList();

        variantsList.setVariantId(0);
        variantsList.setVariantName("SELECT VARIANT");
        variantList.add(variantsList);

        variantNames.add("SELECT VARIANT");
        if (varientnamecursor.moveToFirst()) {
            do {
                VariantsList modelBean = new VariantsList();
                modelBean.setVariantId(varientnamecursor.getInt(0));
                modelBean.setVariantName(varientnamecursor.getString(1));
                variantList.add(modelBean);
                variantNames.add(varientnamecursor.getString(1));
            } while (varientnamecursor.moveToNext());
        }

        // Closing is fine here because the cursor rows have already been copied into the lists.
        myDb.close();
        SimpleDropdownadapter adapter;
        adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, variantNames);
        spin_variant.setAdapter(adapter);
        // The first call is where the variant spinner gets its listener, so a variant can only be
        // reported after variantList is filled.
        spin_variant.setOnItemSelectedListener(this);
    }


    /**
     * Sends the booking off the UI thread. onPreExecute shows the progress bar, doInBackground
     * posts the form and fills bookingReply, and onPostExecute dismisses the bar and reports the
     * result.
     */
    private class ServiceBookTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            UiUtils.showProgressBar(getActivity(), "Loading...");
        }

        @Override
        protected Void doInBackground(Void... params) {

            String result;
            HashMap<String, String> map = new HashMap<>();
            map.put("name", edt_name.getText().toString());
            map.put("email", edt_mail.getText().toString());
            map.put("mobile", edt_mobile.getText().toString());
            map.put("model", selected_model);
            map.put("variant", selected_variant);
            map.put("date", edt_PurchaseDate.getText().toString());
            map.put("city", selected_city);
            map.put("service_center", selected_branch);
            map.put("vehicle_concern", edt_remarks.getText().toString());
            map.put("address", edt_location.getText().toString());
            // pick is 1 for free pickup and 0 for direct service, taken from pickup when the
            // request is built.
            map.put("pick", String.valueOf(pickup.getId()));
            map.put("type", "2");
            System.out.println(map.toString());


            // Cleared first, so a null result or an exception before the reply is built leaves it
            // null, which onPostExecute reports as failure.
            bookingReply = null;
            try {
                result = resturl.queryRESTurlONline(getActivity(), "servicebooking/format/json", "post", "internal", map);
                System.err.println(result);
                if (result != null) {

                    JSONObject reader = new JSONObject(result);
                    bookingReply = new TestDriveBook();


                    // Only the exact string success counts. For any other status the errors text
                    // is stored as well.
                    if (reader.getString("status").equals("success")) {
                        bookingReply.setStatus(reader.getString("status"));

                    } else {
                        bookingReply.setStatus(reader.getString("status"));
                        bookingReply.setErrors(reader.getString("errors"));
                    }


                }


            } catch (Exception e1) {
                e1.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            super.onPostExecute(param);

            UiUtils.dismissProgressBar();

            try {
                // On success the form is cleared the same way as the reset button. A status other
                // than "success", or no reply, shows the failure toast.
                if (bookingReply != null && bookingReply.getStatus().equals("success")) {
                    Toast.makeText(getActivity(), "Service Booking Successful", Toast.LENGTH_LONG).show();
                    edt_name.setText("");
                    edt_mobile.setText("");
                    edt_mail.setText("");
                    spin_model.setSelection(0);
                    spin_variant.setSelection(0);
                    spin_city.setSelection(0);
                    spin_branch.setSelection(0);
                    edt_PurchaseDate.setText("");
                    edt_location.setText("");
                    edt_remarks.setText("");
                    // Sets free pickup again as reset does; onCheckedChanged then fires only if
                    // direct was selected.
                    freepickup.setChecked(true);
                } else {
                    Toast.makeText(getActivity(), "Service Booking Was Unsuccessfull", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * Free pickup shows the address field and sets pickup to 1. Direct service hides it and sets pickup to
     * 0.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // pickup is read when the request is built, so the last checked radio button decides the
        // pick value.
        switch (checkedId) {
            case R.id.radio_free_pickup:
                edt_location.setVisibility(View.VISIBLE);
                pickup.setId(1);
                break;
            case R.id.radio_direct:
                edt_location.setVisibility(View.GONE);
                location = "emptyk";
                pickup.setId(0);
                break;
        }
    }
}
