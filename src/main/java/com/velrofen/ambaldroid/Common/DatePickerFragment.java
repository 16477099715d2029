package com.velrofen.ambaldroid.Common;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker opening on today. The chosen date goes to the host activity as "dd-MMM-yyyy";
 * SliderView passes it on to the screen that opened the picker.
 */
public class DatePickerFragment extends DialogFragment implements
		DatePickerDialog.OnDateSetListener {

	/**
	 * The host activity must implement this, since onDateSet casts getActivity() to it.
	 */
	public interface DateListener {
		void returnDate(String date) throws ParseException;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar today = Calendar.getInstance();
		return new DatePickerDialog(getActivity(), this,
				today.get(Calendar.YEAR), today.get(Calendar.MONTH),
				today.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar date = Calendar.getInstance();
		// Calendar months are 0-based, the same as monthOfYear, so the picker's value goes in
		// unchanged.
		date.set(year, monthOfYear, dayOfMonth);
		// Locale.ENGLISH keeps the month an English short name on every device, so
		// BookCar.setDated can parse it back with the same pattern.
		try {
			((DateListener) getActivity()).returnDate(new SimpleDateFormat(
					"dd-MMM-yyyy", Locale.ENGLISH).format(date.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
