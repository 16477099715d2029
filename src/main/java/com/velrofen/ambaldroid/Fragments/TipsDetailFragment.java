/*
 * Shows the text of a tip passed in through the arguments and, when a network connection is
 * reported, posts the tip's id to the server in the background to mark it as read. Before the view
 * is filled, onCreateView commits CountEnable as false to the shared preferences. The fragment
 * must be made through newInstance so that the Tips argument exists; with a null tip the text
 * stays empty and nothing is sent.
 */
package com.velrofen.ambaldroid.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.bean.Tips;
import com.velrofen.ambaldroid.database.DatabaseAdapter;
import com.velrofen.ambaldroid.utilities.Utils;

import java.util.HashMap;

public class TipsDetailFragment extends ChildFragments {

	// Interface Varaiable
	private View rootView;
	private SharedPreferences myAppPreference;
	private SharedPreferences.Editor edit;

	// Controls
	private TextView txt_content,txt_carDetail;
	private DatabaseAdapter myDb;

	private Tips tip;
	private int id;
	private ImageView img_car;
	
	RestUrl resturl;

	/**
	 * Key used by newInstance and onCreateView for the Tips argument.
	 */
	private static final String DESCRIBABLE_KEY_TIPSDETAIL = "TIPSDETAIL_key";

	public static TipsDetailFragment newInstance(Tips tips) {
		TipsDetailFragment fragment = new TipsDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(DESCRIBABLE_KEY_TIPSDETAIL, tips);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((SliderView) getActivity()).setTitle("Tips");

		rootView = inflater.inflate(R.layout.fragment_tip_detail, container,
				false);
		myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);

		resturl = new RestUrl();
		
		tip = (Tips) getArguments().getSerializable(DESCRIBABLE_KEY_TIPSDETAIL);

		edit = myAppPreference.edit();
		// commit writes synchronously, so the flag is stored before onCreateView continues.
		edit.putBoolean("CountEnable", false);
		edit.commit();

		// init must run before functionalities, which writes into txt_content.
		init(rootView);

		functionalities();
		return rootView;
	}

	private void functionalities() {

		if (tip != null) {

			// The id is kept in a field because TipReadTask reads it on its background thread when
			// building the request.
			id = tip.getId();
			txt_content.setText(tip.getContent());

			// Notify the server that the tip was read
			if(Utils.checkInternetConnection(getActivity())){
				new TipReadTask().execute();	
			}else{

				Toast.makeText(getActivity(), "No Network Available", Toast.LENGTH_SHORT).show();
			}
				
			
		}

	}

	private void init(View rootView) {
		txt_content = (TextView) rootView.findViewById(R.id.txt_tdetail_subtitle);
	}

	/**
	 * Removes every child of the parent that held rootView, which also detaches rootView before
	 * the view is rebuilt.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeAllViews();
		}
	}

	
	
	/*
	 * Post Async TIP Red Using Async Task
	 */
	private class TipReadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {

			HashMap<String, String> details = new HashMap<String, String>();
			// The date sent is fixed and the response is ignored; the tip id tells the server which
			// tip was read.
			details.put("date", "2016-05-19");
			details.put("tip_id", String.valueOf(id));

			System.out.println(details);

			try {
				// The reply is discarded and no progress bar is shown, so a failed request is only
				// printed by the catch below.
				resturl.queryRESTurlONline(getActivity(),
						"home/format/json", "post", "internal", details);

			} catch (Exception e) {

				e.printStackTrace();

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
		}

	}
}
