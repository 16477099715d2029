/*
 * Draws a driving route on a map from the device's current location to a dealer coordinate kept in
 * shared preferences. onCreateView reads the preferences, inflates the layout, fills the spinners
 * from three local database tables, embeds a child map fragment and registers for location
 * updates. Each fix reaches onLocationChanged, which places two markers and starts DownloadTask;
 * that task fetches a directions response off the UI thread and passes it to ParserTask, which
 * parses it and adds a polyline on the UI thread. googleMap is set only by the map-ready callback,
 * and onDestroyView stops updates and removes the map fragment.
 */
package com.velrofen.ambaldroid.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.Common.DirectionsJSONParser;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.Common.UiUtils;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.SimpleDropdownadapter;
import com.velrofen.ambaldroid.bean.ContactDetails;
import com.velrofen.ambaldroid.bean.FuelBean;
import com.velrofen.ambaldroid.database.AmbalDbHelper;
import com.velrofen.ambaldroid.utilities.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocateUs extends SupportMapFragment implements
		LocationListener, AdapterView.OnItemSelectedListener {

	private static final String TAG = "LocateUs";
	/**
	 * Assigned only inside onMapReady, so it is null until the first map callback of this instance
	 * arrives.
	 */
	private GoogleMap googleMap;
	private LocationManager lm;
	/**
	 * The last known fix read in onCreateView, from the network provider first and then from GPS.
	 */
	Location location;

	// flag for GPS status
	boolean canGetLocation = false;
	/**
	 * Set from the provider checks in onCreateView; they decide which providers are asked for
	 * fixes.
	 */
	boolean isGPSEnabled = false;
	boolean isNetworkEnabled = false;

	Fragment _Fragment = null;
	FragmentManager _FragmentManager = null;
	FragmentTransaction _FragmentTransaction = null;

	/**
	 * With a minimum distance of 0, only the time interval limits how often fixes are delivered.
	 */
	private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 0;
	/**
	 * 1000 * 60 * 100 = 6,000,000 ms, that is at least 100 minutes between requested updates.
	 */
	private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 100;

	/**
	 * Created only in onCreateView when a data connection exists; getNearestLocation appends to it
	 * and needs it non-null.
	 */
	private ArrayList<LatLng> latLongs;
	private ArrayList<Double> distanceList;
	/**
	 * Shared by getLocationdetails and getContactDetails, each of which clears it and refills it
	 * from the showroom, service and truevalue tables.
	 */
	private ArrayList<ContactDetails> contactDetailsList = new ArrayList<ContactDetails>();
	/**
	 * Each getLocationdetails call appends one placeholder and then one entry per row to this list
	 * and to list_locationName, so their positions line up.
	 */
	private ArrayList<ContactDetails> list_contact = new ArrayList<ContactDetails>();
	private ArrayList<String> list_locationName = new ArrayList<String>();
	/**
	 * Set from every non-null fix in onLocationChanged; showRoute and getNearestLocation read it
	 * as the origin.
	 */
	private LatLng start;
	private LatLng end;
	/**
	 * The latest fix; read by showRoute and by onMapReady to draw a fix that arrived before the
	 * map was ready.
	 */
	private Location current_location;
	private TextView txt_locate_address;
	private TextView txt_locate_name;

	/**
	 * Receives the origin and destination each time a route is drawn and is only appended to.
	 */
	ArrayList<LatLng> markerPoints;

	private Spinner spin_locations;
	private Spinner spin_Type;
	private AmbalDbHelper myDb;

	private SharedPreferences myAppPreference;
	private SharedPreferences.Editor edit;
	SupportMapFragment mSupportMapFragment;
	private View rootView;
	/**
	 * Index of the smallest distance found by getNearestLocation.
	 */
	private int pos;
	public RestUrl restUrl = new RestUrl();
	private AmbalDbHelper dbHelper;
	private SimpleDropdownadapter location_adapter;
	private SimpleDropdownadapter type_adapter;
	/**
	 * Nothing in this class assigns it, so it keeps the int default 0 and the check in
	 * onLocationChanged passes on each fix.
	 */
	private int FinalSelectionValue;
	/**
	 * Destination of every route; its latitude and longitude come from preferences in
	 * onCreateView.
	 */
	FuelBean dealerPosition = new FuelBean();
	/**
	 * Read from preferences with a default of false, so it is non-null once onCreateView has run;
	 * onMapReady unboxes it.
	 */
	Boolean Live_Traffic;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The superclass view is built but not returned; the fragment returns rootView instead.
		super.onCreateView(inflater, container, savedInstanceState);

		((SliderView) getActivity()).setTitle("LOCATE US");

		// City_Flag is reset to 0 and committed synchronously each time the view is created.
		myAppPreference = getActivity().getSharedPreferences(
				"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		edit = myAppPreference.edit();
		edit.putInt("City_Flag", 0);
		edit.commit();
		// Coordinates are stored as strings; a stored value that is not a number makes
		// Double.valueOf throw NumberFormatException here, outside any try.
		String lattitude = myAppPreference.getString("Lattitude", "11.0117015");
		String longitude = myAppPreference
				.getString("Longitude", "76.8970224");
		Double lat = Double.valueOf(lattitude);
		Double log = Double.valueOf(longitude);
		dealerPosition.setLat(lat);
		dealerPosition.setLog(log);
		
		Live_Traffic=myAppPreference.getBoolean("Live_Traffic", false);

		// A rootView kept from an earlier creation may still hang on its old parent, so it is
		// detached before a new view is inflated.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}
		// If inflation fails, rootView keeps its previous value, or null on the first call, and
		// the lookups below use that.
		try {
			System.out.println(rootView);
			rootView = inflater.inflate(R.layout.fragment_locate_us, container,
					false);
		} catch (InflateException e) {
			e.printStackTrace();
		}

		// Only a warning; the same check further down decides whether the map and location parts
		// run at all.
		if (!Utils.checkInternetConnection(getActivity())) {
			Toast.makeText(getActivity(), "Please Check Your Data Connection",
					Toast.LENGTH_SHORT).show();
		}

		spin_locations = (Spinner) rootView
				.findViewById(R.id.spin_locateUS_locations);
		spin_Type = (Spinner) rootView.findViewById(R.id.spin_locateUS_type);
		txt_locate_address = (TextView) rootView
				.findViewById(R.id.txt_locate_address);
		txt_locate_name = (TextView) rootView
				.findViewById(R.id.txt_locate_name);
		
		LinearLayout liner_live_traffic=(LinearLayout) rootView
				.findViewById(R.id.spin_locateUS_livetraffic);

		// Fixed type entries shown in the type spinner.
		ArrayList<String> list_type = new ArrayList<String>();
		list_type.clear();
		list_type.add("Showroom");
		list_type.add("Service");
		list_type.add("True Value");

		type_adapter = new SimpleDropdownadapter(getActivity(),
				R.layout.snippet_spinner_list_row, list_type);

		spin_Type.setAdapter(type_adapter);
		spin_Type.setOnItemSelectedListener(this);
		spin_locations.setOnItemSelectedListener(this);
		// Without a connection, latLongs, distanceList and markerPoints stay null and no location
		// updates are requested.
		if (Utils.checkInternetConnection(getActivity())) {

			latLongs = new ArrayList<LatLng>();
			distanceList = new ArrayList<Double>();

			markerPoints = new ArrayList<LatLng>();
			try {
				initializeMap();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				lm = (LocationManager) getActivity().getSystemService(
						Context.LOCATION_SERVICE);

				// getting GPS status
				isGPSEnabled = lm
						.isProviderEnabled(LocationManager.GPS_PROVIDER);

				// getting network status
				isNetworkEnabled = lm
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

				// With both providers off, canGetLocation stays false and nothing is requested
				// inside this try, but the block after it still registers for network updates.
				if (!isGPSEnabled && !isNetworkEnabled) {
					// no network provider is enabled
				} else {
					this.canGetLocation = true;
					// First get location from Network Provider
					if (isNetworkEnabled) {

						// Network is asked first; getLastKnownLocation can return null, and
						// current_location is copied even then.
						lm.requestLocationUpdates(
								LocationManager.NETWORK_PROVIDER,
								MIN_TIME_BW_UPDATES,
								MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
						if (lm != null) {
							location = lm
									.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
							current_location=location;
							// This can run before the map is ready; the drawing then fails inside
							// onLocationChanged and is repeated from onMapReady.
							if (location != null) {
								onLocationChanged(location);
							}
						}
					}
					// if GPS Enabled get lat/long using GPS Services
					if (isGPSEnabled) {

						// GPS is consulted only when the network gave no last fix.
						if (location == null) {
							lm.requestLocationUpdates(
									LocationManager.GPS_PROVIDER,
									MIN_TIME_BW_UPDATES,
									MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
							// current_location is copied before the GPS read, so it keeps the
							// earlier value here; onLocationChanged updates it if the GPS fix is
							// non-null.
							current_location=location;
							if (lm != null) {
								location = lm
										.getLastKnownLocation(LocationManager.GPS_PROVIDER);
								if (location != null) {
									onLocationChanged(location);
								}
							}
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// A second registration after the try, preferring GPS when it is enabled and otherwise
			// the network provider.
			if (isGPSEnabled) {
				lm.requestLocationUpdates(LocationManager.GPS_PROVIDER,
						MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES,
						this);
			} else {
				lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
						MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES,
						this);
			}

			// load the list of locations
			getLocationdetails();
			// The destination is the dealer coordinate loaded from preferences into
			// dealerPosition, not a spinner selection.
			Double lat1 = dealerPosition.getLat();
			// This local pos hides the field of the same name.
			Double log1 = dealerPosition.getLog();
			LatLng pos = new LatLng(lat1, log1);

			// If current_location is still null, showRoute only shows the toast.
			showRoute(pos, current_location);

			
			// Clearing the map removes both markers and the route line before traffic is switched
			// on.
			liner_live_traffic.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					googleMap.clear();
					googleMap.setTrafficEnabled(true);
				}
			});

		} else {
			Toast.makeText(getActivity(), "Please Check Your Data Connection",
					Toast.LENGTH_SHORT).show();
		}

		return rootView;
	}
	
	

	@Override
	public void onItemSelected(AdapterView<?> spin_adapter, View view,
			int position, long id) {
		// The switch has only a default branch, so a selection in either spinner changes nothing.
		switch (spin_adapter.getId()) {
		default:
			break;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Opens the database, reads the showroom, service and truevalue tables in that order with the
	 * same column mapping (0 id, 1 name, 2 latitude, 3 longitude, 4 address, 6 type), then builds
	 * the location spinner.
	 */
	private void getLocationdetails() {

		myDb = new AmbalDbHelper(getActivity());
		myDb.createDatabase();
		myDb.openDataBase();
		ContactDetails contact;
		Cursor c = null;

		contactDetailsList.clear();
		
		
		c = myDb.getAllColumnsFromTable("app_showroom");

		// moveToFirst returns false for an empty table, so no rows are added from it.
		if (c.moveToFirst()) {
			do {
				contact = new ContactDetails();
				contact.setId(c.getString(0));
				contact.setName(c.getString(1));
				contact.setType(c.getString(6));
				contact.setAddress(c.getString(4));
				contact.setLatitude(c.getString(2));
				contact.setLongitude(c.getString(3));
				contactDetailsList.add(contact);

			} while (c.moveToNext());
			
			
		}

		// Each cursor is closed before the next query reuses the variable.
		c.close();
		c = myDb.getAllColumnsFromTable("app_service");

		if (c.moveToFirst()) {
			do {
				contact = new ContactDetails();
				contact.setId(c.getString(0));
				contact.setName(c.getString(1));
				contact.setType(c.getString(6));
				contact.setAddress(c.getString(4));
				contact.setLatitude(c.getString(2));
				contact.setLongitude(c.getString(3));
				contactDetailsList.add(contact);

			} while (c.moveToNext());
			
		}

		c.close();
		c = myDb.getAllColumnsFromTable("app_truevalue");

		if (c.moveToFirst()) {
			do {
				contact = new ContactDetails();
				contact.setId(c.getString(0));
				contact.setName(c.getString(1));
				contact.setType(c.getString(6));
				contact.setAddress(c.getString(4));
				contact.setLatitude(c.getString(2));
				contact.setLongitude(c.getString(3));
				contactDetailsList.add(contact);

			} while (c.moveToNext());
		}
		
		c.close();
		myDb.close();
		// A placeholder with empty fields goes first, matching the prompt entry added to
		// list_locationName.
		ContactDetails contact1 = new ContactDetails();
		contact1.setId("");
		contact1.setName(" Contact details");
		contact1.setSlug("");
		contact1.setActive("");
		contact1.setType("");
		contact1.setAddress("");
		contact1.setCity("");
		contact1.setPincode("");
		contact1.setLatitude("");
		contact1.setLongitude("");
		contact1.setImage("");
		contact1.setMobile("");
		contact1.setLandline("");
		contact1.setEmail("");

		list_contact.add(contact1);

		list_locationName.add("Please Select The Location");

		for (int i = 0; i < contactDetailsList.size(); i++) {
			list_contact.add(contactDetailsList.get(i));
			// Only the displayed name changes; list_contact keeps the stored name. A row with a
			// null name makes equals throw here.
			if(contactDetailsList.get(i).getName().equals("Mysore road"))
			{
				list_locationName.add("Mysore Road");
			}else
			{
				list_locationName.add(contactDetailsList.get(i).getName());
			}
		}
		System.out.println("contactDetailsList"+contactDetailsList.size() +"list_contact"+list_contact.size());

		// The adapter is built on list_locationName, so the placeholder prompt is at position 0.
		location_adapter = new SimpleDropdownadapter(getActivity(),
				R.layout.snippet_spinner_list_row, list_locationName);

		spin_locations.setAdapter(location_adapter);
		spin_locations.setOnItemSelectedListener(this);

		

	}

	@Override
	public void onLocationChanged(Location new_location) {
		try {
			// Called on every fix; it finds the existing map fragment and asks for the map again,
			// which leaves googleMap unchanged until the callback.
			initializeMap();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (new_location != null) {
				current_location=new_location;
				start = new LatLng(new_location.getLatitude(),
						new_location.getLongitude());
				// googleMap is assigned asynchronously by onMapReady. Before that it is null, and
				// the resulting exception is caught below; onMapReady then draws that fix.
				googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(start,
						11.0f));
				// With FinalSelectionValue at 0, each fix clears the map and draws markers and a
				// new route.
				if (FinalSelectionValue < 1) {
					googleMap.clear();

					Double lat = dealerPosition.getLat();
					Double log = dealerPosition.getLog();
					end = new LatLng(lat, log);

					googleMap.addMarker(
							new MarkerOptions().position(start)
									.icon(BitmapDescriptorFactory
											.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
									.title("You")).showInfoWindow();
					googleMap.addMarker(
							new MarkerOptions()
									.position(end)
									.icon(BitmapDescriptorFactory
											.defaultMarker(BitmapDescriptorFactory.HUE_RED))
									.title("Sample Motors - " + myAppPreference.getString("Locate_Name", "")))
							.showInfoWindow();

					// The list grows by two entries for each fix drawn here.
					markerPoints.add(start);
					markerPoints.add(end);
					// Start downloading json data from Google Directions API
					String url = getDirectionsUrl(start, end);

					// A new task is needed for each fix because an AsyncTask instance can execute
					// only once.
					DownloadTask downloadTask = new DownloadTask();
					downloadTask.execute(url);
				}
			} else {
				Toast.makeText(
						getActivity(),
						"Your Current Location Unavailable. Please Turn On GPS",
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The green "You" marker and the route origin use the field start, not myLocation. start is set
	 * only in onLocationChanged, so myLocation decides only whether anything is drawn.
	 */
	private void showRoute(LatLng dealerLatLng, Location myLocation) {

		// On the first creation of this instance googleMap is still null, so the first map call
		// below throws, the catch swallows it, and the route is drawn later from onMapReady
		// through onLocationChanged.
		try {
			initializeMap();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (myLocation != null) {

				System.out.println("coming to clear map");
				googleMap.clear();
				// Traffic is turned off here whatever the preference says; onMapReady later sets
				// it from Live_Traffic.
				googleMap.setTrafficEnabled(false);
				googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(start,
						11.0f));

				googleMap.addMarker(
						new MarkerOptions().position(start)
								.icon(BitmapDescriptorFactory
										.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
								.title("You")).showInfoWindow();
				googleMap.addMarker(
						new MarkerOptions()
								.position(dealerLatLng)
								.icon(BitmapDescriptorFactory
										.defaultMarker(BitmapDescriptorFactory.HUE_RED))
								.title("Sample Motors - " + myAppPreference.getString("Locate_Name", "")))
						.showInfoWindow();

				// The origin added is start, the last fix seen by onLocationChanged, not
				// myLocation.
				markerPoints.add(start);
				markerPoints.add(dealerLatLng);
				// Start downloading json data from Google Directions API
				String url = getDirectionsUrl(start, dealerLatLng);

				DownloadTask downloadTask = new DownloadTask();
				downloadTask.execute(url);
			} else {
				Toast.makeText(
						getActivity(),
						"Your Current Location Unavailable. Please Turn On GPS",
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onDestroyView() {
		// Stopping updates here keeps fixes from reaching a fragment whose view is gone.
		super.onDestroyView();
		// onCreateView asks for location updates again when the view is made anew.
		if (lm != null)
			lm.removeUpdates(this);
		try {
			// Looks up map_locateus in the fragment manager returned by getFragmentManager and
			// removes it when found.
			SupportMapFragment fragment = (SupportMapFragment) getFragmentManager()
					.findFragmentById(R.id.map_locateus);
			if (fragment != null)
				getFragmentManager().beginTransaction().remove(fragment)
						.commit();

			// Detaches every child of rootView's parent so the next onCreateView can attach a
			// fresh view.
			if (rootView != null) {
				ViewGroup parent = (ViewGroup) rootView.getParent();
				if (parent != null)
					parent.removeAllViews();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs start and both lists to be set, which only happens after a fix with a data connection;
	 * it returns the coordinate of the closest row from all three tables.
	 */
	public LatLng getNearestLocation() {

		Double lat, lng;
		contactDetailsList.clear();
		distanceList.clear();
		// getContactDetails does not read its argument, so rows of every type are included; it
		// returns the same list object it cleared and refilled.
		contactDetailsList = getContactDetails("sales");
		for (ContactDetails contactObject : contactDetailsList) {

			// An empty or non-numeric stored coordinate throws NumberFormatException here.
			lat = Double.parseDouble(contactObject.getLatitude());
			lng = Double.parseDouble(contactObject.getLongitude());

			latLongs.add(new LatLng(lat, lng));
			distanceList.add(distance(start.latitude, start.longitude, lat, lng));
		}
		// For distances 1200.0, 800.0, 800.0 the minimum is 800.0 and indexOf returns 1, the first
		// match; an empty list makes Collections.min throw NoSuchElementException.
		pos = distanceList.indexOf(Collections.min(distanceList));

		System.out.println("distance list size" + distanceList.size());

		return latLongs.get(pos);

	}

	/**
	 * Same table reads and column mapping as getLocationdetails, without building the spinners.
	 */
	private ArrayList<ContactDetails> getContactDetails(String type) {

		myDb = new AmbalDbHelper(getActivity());
		myDb.createDatabase();
		myDb.openDataBase();
		ContactDetails contact;
		Cursor c = null;

		contactDetailsList.clear();

		c = myDb.getAllColumnsFromTable("app_showroom");

		if (c.moveToFirst()) {
			do {
				contact = new ContactDetails();
				contact.setId(c.getString(0));
				contact.setName(c.getString(1));
				contact.setType(c.getString(6));
				contact.setAddress(c.getString(4));
				contact.setLatitude(c.getString(2));
				contact.setLongitude(c.getString(3));
				contactDetailsList.add(contact);

			} while (c.moveToNext());
		}

		c.close();
		c = myDb.getAllColumnsFromTable("app_service");

		if (c.moveToFirst()) {
			do {
				contact = new ContactDetails();
				contact.setId(c.getString(0));
				contact.setName(c.getString(1));
				contact.setType(c.getString(6));
				contact.setAddress(c.getString(4));
				contact.setLatitude(c.getString(2));
				contact.setLongitude(c.getString(3));
				contactDetailsList.add(contact);

			} while (c.moveToNext());
		}

		c.close();
		c = myDb.getAllColumnsFromTable("app_truevalue");

		if (c.moveToFirst()) {
			do {
				contact = new ContactDetails();
				contact.setId(c.getString(0));
				contact.setName(c.getString(1));
				contact.setType(c.getString(6));
				contact.setAddress(c.getString(4));
				contact.setLatitude(c.getString(2));
				contact.setLongitude(c.getString(3));
				contactDetailsList.add(contact);

			} while (c.moveToNext());
		}

		c.close();
		myDb.close();
		return contactDetailsList;
	}

	/**
	 * Great-circle distance by the spherical law of cosines; for identical points rounding can
	 * push the sum just above 1, and Math.acos then returns NaN.
	 */
	private double distance(double lata, double longa, double latb, double longb) {

		double theta = longa - longb;
		double dist = Math.sin(deg2rad(lata)) * Math.sin(deg2rad(latb))
				+ Math.cos(deg2rad(lata)) * Math.cos(deg2rad(latb))
				* Math.cos(deg2rad(theta));
		dist = Math.acos(dist);
		dist = rad2deg(dist);
		// degrees to metres (60 nautical miles per degree)
		dist = dist * 60 * 1852.0;
		return (dist);
	}

	private double deg2rad(double deg) {
		// For example 180 degrees gives Math.PI radians.
		return (deg * Math.PI / 180.0);
	}

	private double rad2deg(double rad) {
		return (rad * 180 / Math.PI);
	}

	@SuppressLint("NewApi")
	private void initializeMap() {
        // The map lives in the child fragment manager under map_locateus; a new SupportMapFragment
        // is put there only when none is found.
        mSupportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_locateus);
        if (mSupportMapFragment == null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            mSupportMapFragment = SupportMapFragment.newInstance();
            fragmentTransaction.replace(R.id.map_locateus, mSupportMapFragment).commit();
        }

        if (mSupportMapFragment != null) {
            // The callback runs later, on the main thread. googleMap is therefore unchanged when
            // this method returns.
            final SupportMapFragment asked = mSupportMapFragment;
            mSupportMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap mMap) {
                	// The map on screen, handed over for the first time, draws the fix that came
                	// before it.
                	boolean first = asked == mSupportMapFragment && googleMap != mMap;
                	googleMap = mMap;
            		// Turning on the my-location layer needs location permission; without it the
            		// call throws SecurityException.
            		googleMap.setMyLocationEnabled(true);
            		googleMap.getUiSettings().setCompassEnabled(true);
            		googleMap.getUiSettings().setZoomControlsEnabled(true);
            		googleMap.getUiSettings().setMapToolbarEnabled(true);
            		googleMap.getUiSettings().setCompassEnabled(true);
            		googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            		googleMap.getUiSettings().setAllGesturesEnabled(true);
            		if(Live_Traffic) {
            			googleMap.setTrafficEnabled(true);
            		}else {
            			googleMap.setTrafficEnabled(false);
            		}
            		// The call to onLocationChanged runs initializeMap again; that callback finds
            		// googleMap equal to mMap, so first is false and the chain stops.
            		if (first && current_location != null)
            			onLocationChanged(current_location);
                }
            });
        }

    }

	/**
	 * The origin comes from the argument. The destination written into the URL always comes from
	 * dealerPosition.
	 */
	private String getDirectionsUrl(LatLng origin, LatLng dest) {

		// Origin of route
		String str_origin = "origin=" + origin.latitude + ","
				+ origin.longitude;

		// The dest parameter is not used in the URL.
		Double lat = dealerPosition.getLat();
		Double log = dealerPosition.getLog();
		// Destination of route
		String str_dest = "destination=" + lat + "," + log;


		// Sensor enabled
		String sensor = "sensor=false";

		// Building the parameters to the web service
		String parameters = str_origin + "&" + str_dest + "&" + sensor;

		// Building the url to the web service
		String url = getString(R.string.directions_url) + "?" + parameters;

		// With origin 1.5,2.5 and dealer 3.0,4.0 the query is
		// origin=1.5,2.5&destination=3.0,4.0&sensor=false, appended to the directions_url string
		// resource after a question mark.
		return url;
	}

	/** A method to download json data from url */
	private String downloadUrl(String strUrl) throws IOException {
		// Stays empty when anything inside the try fails, because the catch block ignores the
		// exception.
		String data = "";
		InputStream iStream = null;
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(strUrl);

			// Creating an http connection to communicate with url
			urlConnection = (HttpURLConnection) url.openConnection();

			// Connecting to url
			urlConnection.connect();

			// Reading data from url
			iStream = urlConnection.getInputStream();

			BufferedReader br = new BufferedReader(new InputStreamReader(
					iStream));

			StringBuffer sb = new StringBuffer();

			String line = "";
			while ((line = br.readLine()) != null) {
				// readLine drops line breaks, so the lines are joined directly; JSON text stays
				// parseable without them.
				sb.append(line);
			}

			data = sb.toString();

			br.close();

		} catch (Exception e) {

		} finally {
			// If the URL or connection fails before the stream is opened, iStream is null and this
			// close throws NullPointerException; doInBackground catches it and returns an empty
			// string.
			iStream.close();
			urlConnection.disconnect();
		}
		return data;
	}

	// Fetches data from url passed
	private class DownloadTask extends AsyncTask<String, Void, String> {

		// Downloading data in non-ui thread
		@Override
		protected String doInBackground(String... url) {

			// For storing data from web service
			String data = "";

			// Any failure leaves data as the empty string, so doInBackground never returns null.
			try {
				// Fetching the data from web service
				data = downloadUrl(url[0]);
			} catch (Exception e) {
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Because the download never yields null, an empty string also reaches ParserTask,
			// where new JSONObject throws, the catch leaves routes null and nothing is drawn.
			if (result != null)

				// Invokes the thread for parsing the JSON data
				try {
					ParserTask parserTask = new ParserTask();
					parserTask.execute(result);
				} catch (Exception e) {
				}

		}
	}

	/** A class to parse the Google Directions response in JSON format */
	private class ParserTask extends
			AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

		// Parsing the data in non-ui thread
		@Override
		protected List<List<HashMap<String, String>>> doInBackground(
				String... jsonData) {

			JSONObject jObject;
			// Stays null when the text is not valid JSON or the parser throws.
			List<List<HashMap<String, String>>> routes = null;
			try {
				jObject = new JSONObject(jsonData[0]);
				DirectionsJSONParser parser = new DirectionsJSONParser();

				// Starts parsing data
				routes = parser.parse(jObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return routes;
		}

		// Executes in UI thread, after the parsing process
		@Override
		protected void onPostExecute(List<List<HashMap<String, String>>> result) {
			// Each route replaces lineOptions, so only the last built options reach the map.
			ArrayList<LatLng> points = null;
			PolylineOptions lineOptions = null;

			if (result != null) {
				// Traversing through all the routes
				for (int i = 0; i < result.size(); i++) {
					points = new ArrayList<LatLng>();
					lineOptions = new PolylineOptions();

					// Fetching i-th route
					List<HashMap<String, String>> path = result.get(i);

					// Fetching all the points in i-th route
					for (int j = 0; j < path.size(); j++) {
						HashMap<String, String> point = path.get(j);

						double lat = Double.parseDouble(point.get("lat"));
						double lng = Double.parseDouble(point.get("lng"));
						LatLng position = new LatLng(lat, lng);

						points.add(position);
					}

					// Adding all the points in the route to LineOptions
					lineOptions.addAll(points);
					// Line width is in screen pixels.
					lineOptions.width(4);
					lineOptions.color(Color.BLUE);
				}

				// Drawing the polyline of the last route in the Google Map
				if (lineOptions != null) {
					googleMap.addPolyline(lineOptions);
				}
			}
		}

	}

	/**
	 * Sends the stored modified date of the showroom table to the REST endpoint and writes the
	 * returned showroom, service and truevalue rows into the local tables.
	 */
	private class UpdateDbAsync extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown before the background work and dismissed in onPostExecute, which runs whether
			// or not the download succeeded.
			UiUtils.showProgressBar(getActivity(), "Loading...");
		}

		@Override
		protected Void doInBackground(Void... params) {

			String result = null;
			JSONObject jObject = null;
			HashMap<String, String> map = new HashMap<String, String>();
			dbHelper = new AmbalDbHelper(getActivity());
			dbHelper.createDatabase();
			dbHelper.openDataBase();
			// The date of the showroom table is the only one sent, and it is used for all three
			// tables.
			map.put("date", dbHelper.getModified_OnFromTable("app_showroom"));
			try {
				 result = restUrl.queryRESTurlONline(getActivity(), "home/format/json", "post", "internal", map);

				if (result != null) {
					jObject = new JSONObject(result);
					// optJSONArray returns null for a missing key, and the length call then
					// throws; the catch below ends the sync and later tables are skipped.
					JSONArray shwroom_jsonArray = jObject.optJSONArray("app_showroom");
					for (int i = 0; i < shwroom_jsonArray.length(); i++) {
						JSONObject shwroom_jsonObject = shwroom_jsonArray.optJSONObject(i);
						// Address and pincode are stored together, so address A with pincode 1
						// becomes "A - 1".
						dbHelper.insertApp_ShowroomData(shwroom_jsonObject.getInt("id"), shwroom_jsonObject.getString("name"),
								shwroom_jsonObject.getString("lattitude"), shwroom_jsonObject.getString("longitude"),
								shwroom_jsonObject.getString("address") + " - " + shwroom_jsonObject.getString("pincode"),
								shwroom_jsonObject.getInt("city_id"), shwroom_jsonObject.getInt("type"), shwroom_jsonObject.getInt("status"), shwroom_jsonObject.getString("modified_on"));
						if(i==shwroom_jsonArray.length()) {
							dbHelper.deleteAndUpdateDataFromTable("app_showroom", shwroom_jsonObject.getString("modified_on"));
						}
					}

					JSONArray app_service_jsonArray = jObject.optJSONArray("app_service");
					for (int i = 0; i < app_service_jsonArray.length(); i++) {
						JSONObject app_service_jsonObject = app_service_jsonArray.optJSONObject(i);
						dbHelper.insertApp_ServiceData(app_service_jsonObject.getInt("id"), app_service_jsonObject.getString("name"),
								app_service_jsonObject.getString("lattitude"), app_service_jsonObject.getString("longitude"),
								app_service_jsonObject.getString("address") + " - " + app_service_jsonObject.getString("pincode"),
								app_service_jsonObject.getInt("city_id"), app_service_jsonObject.getInt("type"), app_service_jsonObject.getInt("status"), app_service_jsonObject.getString("modified_on"));
						if(i==app_service_jsonArray.length()) {
							dbHelper.deleteAndUpdateDataFromTable("app_service", app_service_jsonObject.getString("modified_on"));
						}
					}

					JSONArray app_true_value_jsonArray = jObject.optJSONArray("app_truevalue");
					for (int i = 0; i < app_true_value_jsonArray.length(); i++) {
						JSONObject app_true_value_jsonObject = app_true_value_jsonArray.optJSONObject(i);
						dbHelper.insertApp_TruevalueData(app_true_value_jsonObject.getInt("id"), app_true_value_jsonObject.getString("name"),
								app_true_value_jsonObject.getString("lattitude"), app_true_value_jsonObject.getString("longitude"),
								app_true_value_jsonObject.getString("address") + " - " + app_true_value_jsonObject.getString("pincode"),
								app_true_value_jsonObject.getInt("city_id"), app_true_value_jsonObject.getInt("type"), app_true_value_jsonObject.getInt("status"), app_true_value_jsonObject.getString("modified_on"));
						if(i==app_true_value_jsonArray.length()) {
							dbHelper.deleteAndUpdateDataFromTable("app_truevalue", app_true_value_jsonObject.getString("modified_on"));
						}
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached after the catch, so the database is closed on success and on failure.
			dbHelper.close();
			return null;
		}

		@Override
		protected void onPostExecute(Void param) {
			super.onPostExecute(param);
			UiUtils.dismissProgressBar();

		}
	}
}
