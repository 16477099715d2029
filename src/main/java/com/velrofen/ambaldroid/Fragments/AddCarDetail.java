package com.velrofen.ambaldroid.Fragments;

import android.os.Bundle;
import android.widget.Toast;

import com.velrofen.ambaldroid.database.DbHandler;
import com.velrofen.ambaldroid.interfaces.AdapterInterface;
import com.velrofen.ambaldroid.utilities.Utils;

/**
 * Add-a-car form: the form, dates and photo of EditMyCarDetails, opened without a car. A reg no
 * the user already has is refused. Online, the photo upload without a car id adds the car on the
 * server; offline, the car is kept with sync "true" and MyCarList's AddCarTask posts it later.
 */
public class AddCarDetail extends EditMyCarDetails
{
	public AddCarDetail()
	{
		// Empty arguments, not null, open the form with no car to edit.
		setArguments(new Bundle());
	}

	@Override
	boolean savedAsNewCar()
	{
		String userId = myAppPreference.getString("userId", "");
		DbHandler db = new DbHandler(getActivity());
		db.open();
		boolean saved = true;
		if (db.checkRegNo(edt_regno.getText().toString(), userId)) {
			Toast.makeText(getActivity(), "This Car is Already Added", Toast.LENGTH_SHORT).show();
		} else if (Utils.checkInternetConnection(getActivity())) {
			// EditMyCarDetails' upload then adds the car on the server, and My Cars reads it there.
			edit = myAppPreference.edit();
			edit.putBoolean("refresh", false);
			edit.commit();
			saved = false;
		} else {
			// The "true" sync value marks the car for MyCarList's AddCarTask to post later.
			db.insertMyCarDetails(edt_regno.getText().toString(), selected_model, selected_fuel, selectYear,
					edt_iexpiryDate.getText().toString(), edt_enginNo.getText().toString(),
					edt_chaseNo.getText().toString(), userId, "true", "", "");
			getFragmentManager().popBackStack();
			((AdapterInterface) getActivity()).setadaptertitle("My Cars");
		}
		// Reached on all three branches, so the database is always closed.
		db.close();
		return saved;
	}
}
