/*
 * Shows the stored details of one car and offers edit, delete, service booking and insurance
 * booking. The car arrives as a Serializable argument set by newInstance, and onCreateView reads
 * it back and fills the views through init and settingDataToViews. Navigation goes through the
 * hosting activity, which is cast to AdapterInterface and given a screen title plus the car.
 * Deletion first asks for confirmation in a dialog.
 */
package com.velrofen.ambaldroid.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.bean.MyCarDetails;
import com.velrofen.ambaldroid.database.DbHandler;
import com.velrofen.ambaldroid.interfaces.AdapterInterface;
import com.squareup.picasso.Picasso;

public class MyCarDetailsView extends ChildFragments implements
		View.OnClickListener {
	private View rootView;
	private SharedPreferences myAppPreference;
	private SharedPreferences.Editor edit;
	private AlertDialog alert;
	TextView txt_carModel_name, txt_reg_no, txt_engine_no,
			txt_chase_no, txt_date_purchase, txt_fuel_type, txt_ins_duedate,
			txt_service_duedate;
	ImageView img_myCar;
	ImageButton img_btn_edit, img_btn_delete;
	Button btn_ins_booking, btn_service_booking;
	private MyCarDetails mycar;
	private DbHandler myDb;

	/**
	 * Bundle key under which newInstance stores the car and onCreateView reads it back.
	 */
	private static final String DESCRIBABLE_KEY_MyCar = "MyCar_key";

	AdapterInterface currentTab;

	public MyCarDetailsView() {
	}

	/**
	 * Use this factory: onCreateView reads the car from the arguments, so a fragment made with the
	 * bare constructor has none to read.
	 */
	public static MyCarDetailsView newInstance(MyCarDetails mycar_details) {
		MyCarDetailsView fragment = new MyCarDetailsView();
		Bundle args = new Bundle();
		args.putSerializable(DESCRIBABLE_KEY_MyCar, mycar_details);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((SliderView) getActivity()).setTitle("View My Car");
		rootView = inflater.inflate(R.layout.fragment_mycardetails, container,
				false);

		myAppPreference = getActivity().getSharedPreferences(
				"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		// Cast back to MyCarDetails; this object supplies every value shown and is what the edit
		// and booking buttons pass on.
		mycar = (MyCarDetails) getArguments().getSerializable(
				DESCRIBABLE_KEY_MyCar);

		init(rootView);
		settingDataToViews(mycar, getActivity());
		return rootView;
	}

	private void settingDataToViews(MyCarDetails mycardetails,
			FragmentActivity activity) {
		// The image address is built from the car's image name, and the same drawable stands in
		// both while loading and on failure.
		Picasso.get()
				.load("http://images.example/autoapp/autoapp_api/api/"
						+ mycardetails.getImage())
				.placeholder(R.drawable.maruthimodify)
				.error(R.drawable.maruthimodify).into(img_myCar);

		txt_carModel_name.setText(mycardetails.getModel());

		// Each detail value is prefixed with ": " to follow its label.
		txt_reg_no.setText(": " + mycardetails.getRno());

		txt_engine_no.setText(": " + mycardetails.getEngineNo());
		txt_chase_no.setText(": " + mycardetails.getChassisNo());
		txt_date_purchase.setText(": " + mycardetails.getYear());
		txt_fuel_type.setText(": " + mycardetails.getFuleType());
		txt_ins_duedate.setText(": " + mycardetails.getiExpDate());
	}

	private void init(View view) {
		img_myCar = (ImageView) view.findViewById(R.id.img_mycar);
		txt_carModel_name = (TextView) view
				.findViewById(R.id.txt_mycar_carname);
		txt_reg_no = (TextView) view.findViewById(R.id.txt_mycar_regno);
		txt_engine_no = (TextView) view.findViewById(R.id.txt_mycar_engineno);
		txt_chase_no = (TextView) view.findViewById(R.id.txt_mycar_chassisno);
		txt_date_purchase = (TextView) view
				.findViewById(R.id.txt_mycar_dopurchase);
		txt_fuel_type = (TextView) view.findViewById(R.id.txt_mycar_fueltype);
		txt_ins_duedate = (TextView) view.findViewById(R.id.txt_mycar_insdate);
		txt_service_duedate = (TextView) view
				.findViewById(R.id.txt_mycar_servicedate);
		img_btn_edit = (ImageButton) view.findViewById(R.id.imgbtn_mycar_edit);
		img_btn_delete = (ImageButton) view
				.findViewById(R.id.imgbtn_mycar_delete);
		btn_ins_booking = (Button) view.findViewById(R.id.btn_mycar_insbooking);
		btn_service_booking = (Button) view
				.findViewById(R.id.btn_mycar_servicebooking);

		img_btn_edit.setOnClickListener(this);
		img_btn_delete.setOnClickListener(this);
		btn_ins_booking.setOnClickListener(this);
		btn_service_booking.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_mycar_edit:
			// The hosting activity must implement AdapterInterface, or this cast throws
			// ClassCastException. The title string tells it which screen to open for this car.
			currentTab = (AdapterInterface) getActivity();
			currentTab.setadaptertitle("Edit MyCar Details", mycar);
			break;

		case R.id.imgbtn_mycar_delete:
			showPopUp("Delete Car Details",
					"Are You Sure You Want to Delete the " + mycar.getRno()
							+ " Car Details?");
			break;
		case R.id.btn_mycar_servicebooking:
			currentTab = (AdapterInterface) getActivity();
			currentTab.setadaptertitle("Service Booking", mycar);
			break;
		case R.id.btn_mycar_insbooking:
			currentTab = (AdapterInterface) getActivity();
			currentTab.setadaptertitle("Insurance Register", mycar);
			break;
		default:
			break;

		}

	}

	/**
	 * Builds and shows a confirmation dialog. Ok deletes the car by its registration number in the
	 * local database and sends the activity back to the "My Cars" screen.
	 */
	private void showPopUp(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(message).setTitle(title).setCancelable(true);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				myDb = new DbHandler(getActivity());
				myDb.open();
				myDb.DeleteMyCar(mycar.getRno());
				currentTab = (AdapterInterface) getActivity();
				currentTab.setadaptertitle("My Cars");
			}
		});

		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// alert is assigned by create() before the dialog is shown, so it is set
						// by the time Cancel can be pressed.
						alert.dismiss();
					}
				});
		alert = builder.create();
		alert.show();
	}

}
