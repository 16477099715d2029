/*
 * Fetches the signed-in user's service booking history from the server when the view is created
 * and lists each booking as one text row. init starts GetServiceBookingHistory only when a network
 * connection is reported; otherwise it shows a toast and the list stays empty. The task's
 * background step refills the shared list_ServiceBooking_hstry from the JSON reply. Its
 * post-execute step turns that list into rows, sets the adapter, and resizes the ListView to the
 * total height of its rows.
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
import com.velrofen.ambaldroid.adapters.SimpleDropdownadapter;
import com.velrofen.ambaldroid.bean.ServiceBookingHistory;
import com.velrofen.ambaldroid.utilities.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * Service History
 * 
 * 
 */
public class ServiceHistory extends ChildFragments  {
	
	View rootView;
	private SharedPreferences myAppPreference;
	private SharedPreferences.Editor editor;
	
	 static String TAG = "ServiceHistory";
	
	private RestUrl resturl;
	SimpleDropdownadapter history_adapter; 
	SimpleDropdownadapter showroom_adapter;
	ListView listView;
	TextView edit_date;
	DialogFragment picker;
	private TextView txt_heading;
	
	ArrayList<ServiceBookingHistory> list_ServiceBooking_hstry = new ArrayList<ServiceBookingHistory>();
	
	String formattedDate = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

	
		rootView = inflater.inflate(R.layout.fragment_service_history,
				container, false);
		// This is the same preferences file the booking screens use; only userId is read from it,
		// in the background task.
		myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		editor = myAppPreference.edit();
		resturl = new RestUrl();
		init(rootView);

		// formattedDate holds today's date in dd-MMM-yyyy form, such as "07-Mar-" followed by the
		// year; it is computed after init has already started the request.
		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());

		SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
		formattedDate = df.format(c.getTime());

		
		return rootView;
	}

	private void init(View view) {

		listView = (ListView) view.findViewById(R.id.list_servicehstry);
		
		ArrayList<String> list_details = new ArrayList<String>(Arrays.asList(Constants.array_branch));

		showroom_adapter = new SimpleDropdownadapter(getActivity(),
				R.layout.snippet_spinner_list_row, list_details);
		
		//Getting Service Booking History
		if(Utils.checkInternetConnection(getActivity())){
		// The network check only guards the start of the task; the task does not check again.
		new GetServiceBookingHistory().execute();
		}else{

			Toast.makeText(getActivity(), "NETWORK NOT AVAILABLE",
					Toast.LENGTH_SHORT).show();
		}
	}

	

	
	
	/**
	 * Writes the date into edit_date only while picker is set, then clears picker so a repeated
	 * call for the same pick is ignored; any exception is swallowed.
	 */
	public void setDated(String date) {
		try {

			Log.e(TAG, "Date "+date);
			if(picker!=null)
			{
				edit_date.setText(date);
				picker = null;
			}
			
			

		} catch (Exception e) {

		}
	}

	/**
	 * Each booking becomes one row "date : model : status", so values d, m and s give "d : m : s";
	 * the height is recalculated right after the adapter is set.
	 */
	private void SetServiceHstryDataToAdapter(ArrayList<ServiceBookingHistory> list) {
		ArrayList<String> rows = new ArrayList<String>();
		for (ServiceBookingHistory h : list) {
			rows.add(h.getServiceDate() + " : " + h.getModelName() + " : " + h.getStatus());
		}
		history_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, rows);
		listView.setAdapter(history_adapter);
		setListViewHeightBasedOnChildren1(listView);
	} 
	/**
	 * Sets the ListView height to the sum of its rows' measured heights plus one divider per row,
	 * so every row is laid out at once; it returns without change when no adapter is set.
	 */
	public static void setListViewHeightBasedOnChildren1(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			// pre-condition
			return;
		}

		// The width spec uses the list's current width in UNSPECIFIED mode, so rows measure at
		// their natural width; before the first layout, getWidth is 0.
		int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
				View.MeasureSpec.UNSPECIFIED);

		int totalHeight = 0;
		View view = null;
		for (int i = 0; i < adapter.getCount(); i++) {
			// The previous row view is passed back as convertView, so the adapter can reuse one
			// view for measuring every row.
			view = adapter.getView(i, view, listView);
			// Layout params are set only on the first row, because later rows may be that same
			// reused view.
			if (i == 0)
				view.setLayoutParams(new ViewGroup.LayoutParams(width,
						ViewGroup.LayoutParams.MATCH_PARENT));

			view.measure(width, View.MeasureSpec.UNSPECIFIED);
			totalHeight += view.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Three rows of 50px with a 2px divider give 150 + 2 * 3 = 156, because the count of rows,
		// not rows minus one, is multiplied by the divider height.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (adapter.getCount()));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	
	/*
	 * Post Async Get Service Booking History Using Async Task
	 */
	private class GetServiceBookingHistory extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UiUtils.showProgressBar(getActivity(), "Loading...");
		}

		@Override
		@SuppressLint("LongLogTag")
		protected Void doInBackground(Void... params) {

			HashMap<String, String> ServiceDetails = new HashMap<String, String>();
			// Only the user id is sent; the server decides which rows come back.
			ServiceDetails.put("userid", myAppPreference.getString("userId", ""));

			try {

				String result = resturl.queryRESTurlONline(getActivity(),
						"online_servicebooking_history/format/json", "post",
						"internal", ServiceDetails);
				if (result != null) {

					JSONObject historyReply = new JSONObject(result);

					// The list is cleared only after a non-null reply parses as JSON, so a failed
					// request keeps the previous rows; it is cleared before "message" is read, so
					// a reply without that array empties the list.
					list_ServiceBooking_hstry.clear();

					Log.e("Service History status ", "" + historyReply.getString("status"));
					JSONArray feedArray = historyReply
							.getJSONArray("message");

					for (int i = 0; i < feedArray.length(); i++) {

						ServiceBookingHistory objServiceHstry = new ServiceBookingHistory();
						JSONObject feedobj = feedArray.getJSONObject(i);

						// Every field is read with getString, so a row missing any of these keys
						// throws, ends the loop, and keeps only the rows read before it.
						objServiceHstry.setPickup(feedobj.getString("pickupmycar"));
						objServiceHstry.setRegno(feedobj.getString("regno"));
						objServiceHstry.setServiceDate(feedobj.getString("service_reqest_date"));
						objServiceHstry.setkms(feedobj.getString("kmscovered"));

						objServiceHstry.setTos(feedobj.getString("service_type"));
						objServiceHstry.setShowroom(feedobj.getString("showroom_id"));
						objServiceHstry.setFirstName(feedobj.getString("firstname"));
						objServiceHstry.setLastName(feedobj.getString("lastname"));
						objServiceHstry.setAddress1(feedobj.getString("address1"));
						objServiceHstry.setAddress2(feedobj.getString("address2"));
						objServiceHstry.setCity(feedobj.getString("city"));
						objServiceHstry.setEmail(feedobj.getString("email"));
						objServiceHstry.setModelName(feedobj.getString("model"));
						objServiceHstry.setStatus(feedobj.getString("status"));
						list_ServiceBooking_hstry.add(objServiceHstry);

						Log.e(TAG,
								"Service History:Reg No Feed "
										+ feedobj.getString("regno"));
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			UiUtils.dismissProgressBar();
			try {

				Log.e(TAG, ""
						+ list_ServiceBooking_hstry.size());

				// The list is read here on the UI thread, after doInBackground has finished
				// filling it.
				if (list_ServiceBooking_hstry.size() > 0) {

					Log.e(TAG, " "
							+ list_ServiceBooking_hstry);

					SetServiceHstryDataToAdapter(list_ServiceBooking_hstry);
				} else {

					// With no rows the adapter is cleared, so the height helper returns at once
					// and the list keeps its previous height.
					listView.setAdapter(null);
					ServiceHistory.setListViewHeightBasedOnChildren1(listView);
				}

			} catch (Exception e) {

				e.printStackTrace();
			}

		}
	}

	
}
