/*
 * Lists the showrooms, service centres and True Value outlets stored in the app's local database
 * and lets the user narrow the list to one place. A type spinner with three fixed entries drives
 * getLocationdetails. That method reads the matching table into ContactDetails, shows every row,
 * and rebuilds a location spinner whose position 0 is a prompt. A placeholder at index 0 keeps
 * list_contact aligned with that spinner, so a chosen position indexes it directly, and position 0
 * shows the full list again.
 */
package com.velrofen.ambaldroid.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.LocateUsAdapter;
import com.velrofen.ambaldroid.adapters.SimpleDropdownadapter;
import com.velrofen.ambaldroid.bean.ContactDetails;
import com.velrofen.ambaldroid.bean.FuelBean;
import com.velrofen.ambaldroid.database.AmbalDbHelper;

import java.util.ArrayList;

public class LocateUsDetails extends ChildFragments implements AdapterView.OnItemSelectedListener {
    private View rootView;
    private SharedPreferences myAppPreference;
    private SharedPreferences.Editor edit;
    private Spinner spin_locations, spin_Type;
    private ArrayAdapter type_adapter;
    private SimpleDropdownadapter location_adapter;
    private ListView listview;
    private AmbalDbHelper myDb;

    /**
     * Backing list of whatever the list view shows; it is cleared and refilled in place, and
     * adapters are rebuilt around it.
     */
    private ArrayList<ContactDetails> contactDetailsList = new ArrayList<>();
    /**
     * Holds a placeholder at index 0 and then each row read for the current type, in the same
     * order as list_locationName.
     */
    private ArrayList<ContactDetails> list_contact = new ArrayList<>();
    private ArrayList<String> list_locationName = new ArrayList<>();




    /**
     * selectedType's id holds the last chosen type index (0–2).
     */
    FuelBean selectedType = new FuelBean();
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((SliderView)getActivity()).setTitle("LOCATE US");
        rootView = inflater.inflate(R.layout.fragment_locateus_details, container, false);
        myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
        edit = myAppPreference.edit();
        // City_Flag is reset to 0 and committed synchronously each time the view is created.
        edit.putInt("City_Flag", 0);
        edit.commit();
        spin_locations = (Spinner) rootView.findViewById(R.id.spin_locateUS_locations);
        spin_Type = (Spinner) rootView.findViewById(R.id.spin_locateUS_type);
        listview = (ListView)rootView.findViewById(R.id.locateus_listview);
        ArrayList<String> list_type = new ArrayList<>();
        list_type.clear();
        list_type.add("Showroom");
        list_type.add("Service");
        list_type.add("True Value");
        // The type labels go into the text_name view of each row; their order fixes the mapping of
        // positions 0, 1 and 2 to the three tables.
        type_adapter = new ArrayAdapter<>(getActivity(), R.layout.snippet_spinner_list_row, R.id.text_name, list_type);
        spin_Type.setAdapter(type_adapter);
        spin_Type.setOnItemSelectedListener(this);
        spin_Type.setSelection(0);
        // The location spinner gets its adapter only later, from getLocationdetails.
        spin_locations.setOnItemSelectedListener(this);

        return rootView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spin_locateUS_locations:
                // Example: with three rows read, list_contact holds the placeholder and then those
                // rows, so position 2 shows the second row read, alone.
                if(position!=0){
                contactDetailsList.clear();
                contactDetailsList.add(list_contact.get(position));
                LocateUsAdapter adapter = new LocateUsAdapter(getActivity(), R.layout.snippet_locate_us, contactDetailsList);
                listview.setAdapter(adapter);
                // Position 0 is the prompt, so the full list for the last chosen type is shown
                // again from list_contact; the spinner is left as it is, so it does not fire again.
                adapter.notifyDataSetChanged(); }else{contactDetailsList.clear();
                // subList(1, size) skips the placeholder; when no rows were read it is empty and
                // the list view shows nothing.
                contactDetailsList.addAll(list_contact.subList(1, list_contact.size()));
                listview.setAdapter(new LocateUsAdapter(getActivity(), R.layout.snippet_locate_us, contactDetailsList));} break;
            case R.id.spin_locateUS_type:
                // Loads first with the new position, then stores it, so selectedType holds the type
                // whose list is now on screen.
                getLocationdetails(position);
                selectedType.setId(position);
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * pos 0 reads app_showroom, 1 reads app_service, and any other value reads app_truevalue. All
     * three tables are read by the same column positions: 0 id, 1 name, 2 latitude, 3 longitude, 4
     * address and 6 type, with column 5 not read.
     */
    private void getLocationdetails(int pos) {
        myDb = new AmbalDbHelper(getActivity());
        // The helper must create and open its database before the table query; the cursor and the
        // helper are closed again after reading.
        myDb.createDatabase();
        myDb.openDataBase();
        Cursor c = null;
        // Cleared before the query, so rows of the previous type never mix with the new ones.
        contactDetailsList.clear();
        if (pos == 0) {
            c = myDb.getAllColumnsFromTable("app_showroom");
            // moveToFirst is false on an empty table, which leaves the list empty.
            if (c.moveToFirst()) {
                do {
                    ContactDetails contactDetails = new ContactDetails();
                    contactDetails.setId(c.getString(0));
                    contactDetails.setName(c.getString(1));
                    contactDetails.setType(c.getString(6));
                    contactDetails.setAddress(c.getString(4));
                    contactDetails.setLatitude(c.getString(2));
                    contactDetails.setLongitude(c.getString(3));
                    contactDetailsList.add(contactDetails);
                } while (c.moveToNext());
            }
        } else if (pos == 1) {
            c = myDb.getAllColumnsFromTable("app_service");
            if (c.moveToFirst()) {
                do {
                    ContactDetails contactDetails = new ContactDetails();
                    contactDetails.setId(c.getString(0));
                    contactDetails.setName(c.getString(1));
                    contactDetails.setType(c.getString(6));
                    contactDetails.setAddress(c.getString(4));
                    contactDetails.setLatitude(c.getString(2));
                    contactDetails.setLongitude(c.getString(3));
                    contactDetailsList.add(contactDetails);
                } while (c.moveToNext());
            }
        } else {
            c = myDb.getAllColumnsFromTable("app_truevalue");
            if (c.moveToFirst()) {
                do {
                    ContactDetails contactDetails = new ContactDetails();
                    contactDetails.setId(c.getString(0));
                    contactDetails.setName(c.getString(1));
                    contactDetails.setType(c.getString(6));
                    contactDetails.setAddress(c.getString(4));
                    contactDetails.setLatitude(c.getString(2));
                    contactDetails.setLongitude(c.getString(3));
                    contactDetailsList.add(contactDetails);
                } while (c.moveToNext());
            }
        }
        c.close();
        myDb.close();
        // The list view shows every row of the chosen type before the location spinner is rebuilt.
        LocateUsAdapter adapter = new LocateUsAdapter(getActivity(), R.layout.snippet_locate_us, contactDetailsList);
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The placeholder shifts every row by one in list_contact, matching the LOCATION prompt in
        // the spinner; its name is its only non-empty field.
        list_contact.clear();
        ContactDetails contactDetails = new ContactDetails();
        contactDetails.setId("");
        contactDetails.setName(" Contact details");
        contactDetails.setSlug("");
        contactDetails.setActive("");
        contactDetails.setType("");
        contactDetails.setAddress("");
        contactDetails.setCity("");
        contactDetails.setPincode("");
        contactDetails.setLatitude("");
        contactDetails.setLongitude("");
        contactDetails.setImage("");
        contactDetails.setMobile("");
        contactDetails.setLandline("");
        contactDetails.setEmail("");
        list_contact.add(contactDetails);
        list_locationName.clear();
        list_locationName.add("LOCATION");
        // Copies each row into list_contact and its name into list_locationName in the same order,
        // so both lists grow by one per row.
        for (int i = 0; i < contactDetailsList.size(); i++) {
            list_contact.add(contactDetailsList.get(i));
            list_locationName.add(contactDetailsList.get(i).getName());
        }
        System.out.println("contactDetailsList"+contactDetailsList.size()+"list_contact"+list_contact.size());
        location_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, list_locationName);
        // A new adapter replaces the location spinner's old one, since the names change with each
        // type.
        spin_locations.setAdapter(location_adapter);
        location_adapter.notifyDataSetChanged();
        // The listener is set again here, to the same fragment as in onCreateView.
        spin_locations.setOnItemSelectedListener(this);
    }

}
