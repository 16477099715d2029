// Stand-in for materialdatetimepicker's DatePickerDialog, which no Maven registry serves: the platform date picker
// in a DialogFragment, limited to the min and max dates. Only the members this app calls.
package com.wdullaer.materialdatetimepicker.date;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {
	public interface OnDateSetListener {
		void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
	}

	private OnDateSetListener mCallBack;
	private int mYear;
	private int mMonth;
	private int mDay;
	private Calendar mMinDate;
	private Calendar mMaxDate;
	private boolean mVibrate = true;

	public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		DatePickerDialog dialog = new DatePickerDialog();
		dialog.mCallBack = callBack;
		dialog.mYear = year;
		dialog.mMonth = monthOfYear;
		dialog.mDay = dayOfMonth;
		return dialog;
	}

	public void vibrate(boolean vibrate) {
		mVibrate = vibrate;
	}

	public void setMinDate(Calendar calendar) {
		mMinDate = calendar;
	}

	public void setMaxDate(Calendar calendar) {
		mMaxDate = calendar;
	}

	public Calendar getMinDate() {
		return mMinDate;
	}

	public Calendar getMaxDate() {
		return mMaxDate;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Builds the platform DatePickerDialog in place of the library's own calendar layout, so
		// only the min and max dates limit the choice.
		android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(), (picker, year, month, day) -> {
			if (mVibrate)
				picker.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
			mCallBack.onDateSet(this, year, month, day);
		}, mYear, mMonth, mDay);
		if (mMinDate != null)
			dialog.getDatePicker().setMinDate(mMinDate.getTimeInMillis());
		if (mMaxDate != null)
			dialog.getDatePicker().setMaxDate(mMaxDate.getTimeInMillis());
		return dialog;
	}
}
