/*
 * Shows the signed-in user's cars in a list, loading them from the local database and, when
 * online, syncing with the server first. Online, AddCarTask posts each local row flagged for
 * upload to the add-car endpoint and rewrites that row with the returned id. GetCarsList fetches
 * the user's cars, inserts or updates them by server id, then reloads the database rows into the
 * shared static list and draws them. Offline, or when the "refresh" preference was set by tapping
 * add, the list is rebuilt straight from the database and the flag is cleared. The static list is
 * cleared and refilled on every load, and the adapter is given that same list object.
 */
package com.velrofen.ambaldroid.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.Common.UiUtils;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.MyCarListAdapter;
import com.velrofen.ambaldroid.bean.MyCarDetails;
import com.velrofen.ambaldroid.bean.TestDriveBook;
import com.velrofen.ambaldroid.database.DbHandler;
import com.velrofen.ambaldroid.interfaces.AdapterInterface;
import com.velrofen.ambaldroid.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCarList extends ChildFragments implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance of this fragment and outlives any one view;
     * SetDataToAdapter hands this object itself to the adapter, so each clear() also empties what
     * the current adapter holds.
     */
    public static ArrayList<MyCarDetails> list_myCarDetails = new ArrayList<MyCarDetails>();
    private View rootView;
    private FloatingActionButton fab_button;
    private ListView lv_mycar;
    private MyCarListAdapter adpter;
    private ImageView txt_add;

    /**
     * myDb serves init and GetCarsList, while AddCarTask opens and closes its own handler through
     * myDb_mycar.
     */
    private DbHandler myDb, myDb_mycar;
    private SharedPreferences myAppPreference;
    private SharedPreferences.Editor edit;
    private TestDriveBook carReply;
    private RestUrl resturl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((SliderView) getActivity()).setTitle("My Car List");
        rootView = inflater.inflate(R.layout.fragment_mycarlist, container, false);

        // This preference file supplies userId and the refresh and mycarDetails flags that this
        // fragment reads and writes.
        myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);

        resturl = new RestUrl();
        init(rootView);
        return rootView;
    }

    private void init(View v) {
        lv_mycar = (ListView) v.findViewById(R.id.lv_mycars);
        txt_add = (ImageView) v.findViewById(R.id.txt_addCar);
        txt_add.setOnClickListener(this);
        fab_button = (FloatingActionButton) v.findViewById(R.id.fab_button_addcar);
        fab_button.setOnClickListener(this);
        try {
            // A missing "refresh" key counts as false and takes the network path. It is true only
            // after onClick, that is, after the user chose to add a car.
            if (myAppPreference.getBoolean("refresh", false) == false) {
                if (Utils.checkInternetConnection(getActivity())) {
                    // Nothing is drawn on this path. GetCarsList fills and shows the list in its
                    // onPostExecute.
                    new AddCarTask().execute();
                    new GetCarsList().execute();
                } else {
                    // Offline: the list is rebuilt from the cached rows only.
                    list_myCarDetails.clear();

                    myDb = new DbHandler(getActivity());
                    myDb.open();
                    ArrayList<MyCarDetails> arrayofmycardetails = new ArrayList<MyCarDetails>();
                    // Rows are requested by userId and then filtered again below. Any exception in
                    // this block is caught at the end of init, leaving the list as far as it was
                    // filled.
                    arrayofmycardetails = myDb.getMyCarList(myAppPreference.getString("userId", ""));
                    myDb.close();

                    for (int i = 0; i < arrayofmycardetails.size(); i++) {
                        System.out.println(myAppPreference.getString("userId", ""));
                        // Both ids are trimmed before comparing, so a stored " 42" matches a
                        // preference value of "42".
                        if (arrayofmycardetails.get(i).getUserid().trim().equals(myAppPreference.getString("userId", "").trim())) {
                            list_myCarDetails.add(arrayofmycardetails.get(i));
                        }
                    }

                    // With no matching cars no adapter is set, so the list view stays empty.
                    if (list_myCarDetails.size() > 0) {
                        SetDataToAdapter(list_myCarDetails);
                    }
                }
            } else {
                // The flag is cleared before the reload, so the next time this view is created the
                // network path is taken again.
                edit = myAppPreference.edit();
                edit.putBoolean("refresh", false);
                edit.commit();
                list_myCarDetails.clear();

                myDb = new DbHandler(getActivity());
                myDb.open();
                System.err.println("user id" + myAppPreference.getString("userId", ""));
                ArrayList<MyCarDetails> arrayofmycardetails = new ArrayList<MyCarDetails>();
                arrayofmycardetails = myDb.getMyCarList(myAppPreference.getString("userId", ""));
                myDb.close();

                for (int i = 0; i < arrayofmycardetails.size(); i++) {
                    System.out.println(myAppPreference.getString("userId", ""));
                    if (arrayofmycardetails.get(i).getUserid().trim().equals(myAppPreference.getString("userId", "").trim())) {
                        list_myCarDetails.add(arrayofmycardetails.get(i));
                    }
                }

                if (list_myCarDetails.size() > 0) {
                    SetDataToAdapter(list_myCarDetails);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new adapter is built on every call, always over the shared static list passed in.
     */
    private void SetDataToAdapter(ArrayList<MyCarDetails> list_myCarDetails) {

        adpter = new MyCarListAdapter(getActivity(), list_myCarDetails);
        System.out.println(lv_mycar);
        lv_mycar.setAdapter(adpter);
        adpter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears every child of the root view's parent when the view is torn down.
        if (rootView != null) {
            ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeAllViews();
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Both the add image and the floating button lead to the same case.
        switch (v.getId()) {
            case R.id.txt_addCar:
            case R.id.fab_button_addcar:

                ((AdapterInterface) getActivity()).setadaptertitle("Add Car Details");
                // Marks that the add-car screen was opened, so the next init of this fragment
                // reloads from the database instead of the network.
                edit = myAppPreference.edit();
                edit.putBoolean("refresh", true);
                edit.commit();
                break;
        }
    }

    /**
     * Downloads the user's cars and merges them into the local table; afterwards it always redraws
     * from that table.
     */
    private class GetCarsList extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            UiUtils.showProgressBar(getActivity(), "Loading...");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HashMap<String, String> postParmList = new HashMap<String, String>();
            String response;
            postParmList.put("userid", myAppPreference.getString("userId", ""));

            Log.e("ADD car", postParmList.toString());
            try {
                // The reply's "status" field carries the car array. getString returns the text of
                // that value, which is then parsed as a JSONArray, e.g.
                // {"status":[{"id":"5",...}]} gives one car.
                response = new RestUrl().queryRESTurlONline(getActivity(), "customer_cars/format/json", "post", "internal", postParmList);
                System.err.println(response);
                Log.e("ABC", response);
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("status"));
                    // An empty array leaves the database untouched.
                    if (jsonArray.length() != 0) {
                        myDb = new DbHandler(getActivity());
                        myDb.open();
                        System.out.println("length my cars" + jsonArray.length());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            MyCarDetails mycar = new MyCarDetails();
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                            mycar.setRno(jsonObject2.getString("regno"));
                            mycar.setChassisNo(jsonObject2.getString("chassisno"));
                            mycar.setImage(jsonObject2.getString("image"));

                            mycar.setEngineNo(jsonObject2.getString("engno"));
                            mycar.setFuleType(jsonObject2.getString("fuel"));
                            mycar.setiExpDate(jsonObject2.getString("insexp"));
                            mycar.setModel(jsonObject2.getString("model"));
                            mycar.setYear(jsonObject2.getString("year"));
                            mycar.setMc_id(jsonObject2.getString("id"));
                            mycar.setUserid(jsonObject2.getString("userid"));
                            // Downloaded rows are stored with sync "false", which keeps AddCarTask
                            // from posting them back.
                            mycar.setSync("false");

                            // Upsert keyed by the server id in column idMyCars: a new id inserts a
                            // row and a known id overwrites it.
                            if (!myDb.CheckIsDataAlreadyInDBorNot("MyCarDetails", "idMyCars", mycar.getMc_id())) {
                                Log.e("INSERT", "MYCAR");
                                myDb.insertMyCarDetails(mycar.getRno(), mycar.getModel(), mycar.getFuleType(),
                                        mycar.getYear(), mycar.getiExpDate(), mycar.getEngineNo(), mycar.getChassisNo(),
                                        mycar.getUserid(), "false", mycar.getMc_id(), mycar.getImage());
                            } else {
                                Log.e("UPDATE", "MYCAR");
                                myDb.updateMyCarDetailsWithMCID(mycar.getRno(), mycar.getModel(), mycar.getFuleType(),
                                        mycar.getYear(), mycar.getiExpDate(), mycar.getEngineNo(), mycar.getChassisNo(),
                                        mycar.getUserid(), "false", mycar.getMc_id(), mycar.getImage());
                            }

                        }

                        myDb.close();
                    }
                }
            } catch (Exception e) {
                // A network or parse failure stops the loop where it is. Rows written so far stay,
                // and onPostExecute still runs.
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Reloads from the database whether or not the download worked, so cached rows are still
         * shown after a failure.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            UiUtils.dismissProgressBar();
            try {
                myDb = new DbHandler(getActivity());
                myDb.open();

                ArrayList<MyCarDetails> arrayofmycardetails = new ArrayList<MyCarDetails>();
                arrayofmycardetails = myDb.getMyCarList(myAppPreference.getString("userId", ""));
                myDb.close();
                // Cleared only after the database read succeeds, so a failing read leaves the
                // previous contents in place.
                list_myCarDetails.clear();
                for (int i = 0; i < arrayofmycardetails.size(); i++) {
                    System.out.println(myAppPreference.getString("userId", ""));
                    if (arrayofmycardetails.get(i).getUserid().trim().equals(myAppPreference.getString("userId", "").trim())) {
                        list_myCarDetails.add(arrayofmycardetails.get(i));
                    }
                }
                if (list_myCarDetails.size() > 0) {
                    SetDataToAdapter(list_myCarDetails);
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Uploads the user's local cars whose sync column reads "true", one request per car.
     */
    private class AddCarTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HashMap<String, String> postParmList = new HashMap<String, String>();
            String response;
            // If the database read fails the list stays empty and the loop sends nothing.
            ArrayList<MyCarDetails> allMyCars = new ArrayList<MyCarDetails>();
            try {
                myDb_mycar = new DbHandler(getActivity());
                myDb_mycar.open();
                allMyCars = myDb_mycar.getMyCarList(myAppPreference.getString("userId", ""));
                myDb_mycar.close();
            } catch (Exception e) {
            }

            // only cars stored locally but not yet synced are sent to the server
            for (int i = 0; i < allMyCars.size(); i++) {
                // The check is null-safe and ignores case, so "TRUE" also qualifies.
                if (allMyCars.get(i).getSync() != null && allMyCars.get(i).getSync().equalsIgnoreCase("true")) {
                    // One map is reused for every car. Every key is overwritten on each pass, so
                    // no value carries over from the previous car.
                    postParmList.put("engno", allMyCars.get(i).getEngineNo());
                    postParmList.put("chassisno", allMyCars.get(i).getChassisNo());
                    postParmList.put("regno", allMyCars.get(i).getRno());
                    postParmList.put("model", allMyCars.get(i).getModel());
                    postParmList.put("fuel", allMyCars.get(i).getFuleType());
                    postParmList.put("year", allMyCars.get(i).getYear());
                    postParmList.put("insexp", allMyCars.get(i).getiExpDate());
                    postParmList.put("userid", myAppPreference.getString("userId", ""));
                    postParmList.put("id", allMyCars.get(i).getMc_id());

                    Log.e("ADD car", postParmList.toString());
                    try {
                        response = resturl.queryRESTurlONline(getActivity(), "add_car/format/json", "post", "internal", postParmList);
                        System.err.println(response);
                        Log.e("ABC", response);
                        if (response != null) {
                            JSONObject jsonObject = new JSONObject(response);
                            carReply = new TestDriveBook();
                            // On "success" the row is rewritten by its local id with sync "false"
                            // and the id from the reply, so the next run does not send it again.
                            if (jsonObject.getString("status").equals("success")) {
                                carReply.setStatus(jsonObject.getString("status"));
                                myDb_mycar.open();
                                myDb_mycar.updateMyCarDetails(allMyCars.get(i).getId(), allMyCars.get(i).getRno(), allMyCars.get(i).getModel(),
                                        allMyCars.get(i).getFuleType(), allMyCars.get(i).getYear(), allMyCars.get(i).getiExpDate(), allMyCars.get(i).getEngineNo(),
                                        allMyCars.get(i).getChassisNo(), allMyCars.get(i).getUserid(), "false", jsonObject.getString("id"));
                                myDb_mycar.close();
                            } else {
                                // Any other status only records status and errors in carReply. The
                                // row keeps its flag and is sent again on the next run.
                                carReply.setStatus(jsonObject.getString("status"));
                                carReply.setErrors(jsonObject.getString("errors"));

                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // carReply is a fragment field, so it is non-null once any upload reply has been
                // parsed by this fragment. Then mycarDetails is set to false.
                if (carReply != null) {
                    edit = myAppPreference.edit();
                    edit.putBoolean("mycarDetails", false);
                    edit.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
