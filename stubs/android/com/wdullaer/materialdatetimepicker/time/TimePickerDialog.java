// Stand-in for materialdatetimepicker's TimePickerDialog, which no Maven registry serves: the platform time picker
// in a DialogFragment; the chosen time is moved to the nearest selectable time within the min and max times.
package com.wdullaer.materialdatetimepicker.time;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;

import java.util.ArrayList;
import java.util.List;

public class TimePickerDialog extends DialogFragment {
	public interface OnTimeSetListener {
		void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second);
	}

	private OnTimeSetListener mCallback;
	private int mHour;
	private int mMinute;
	private boolean mIs24HourMode;
	private Timepoint mMinTime;
	private Timepoint mMaxTime;
	private Timepoint[] mSelectableTimes;
	private boolean mVibrate = true;

	public static TimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay, int minute, boolean is24HourMode) {
		TimePickerDialog dialog = new TimePickerDialog();
		dialog.mCallback = callback;
		dialog.mHour = hourOfDay;
		dialog.mMinute = minute;
		dialog.mIs24HourMode = is24HourMode;
		return dialog;
	}

	public void vibrate(boolean vibrate) {
		mVibrate = vibrate;
	}

	public void setMinTime(Timepoint minTime) {
		mMinTime = minTime;
	}

	public void setMaxTime(Timepoint maxTime) {
		mMaxTime = maxTime;
	}

	public void setSelectableTimes(Timepoint[] selectableTimes) {
		mSelectableTimes = selectableTimes;
	}

	/** Makes every time whose hour and minute are multiples of the intervals the selectable times. */
	public void setTimeInterval(int hourInterval, int minuteInterval) {
		List<Timepoint> times = new ArrayList<Timepoint>();
		for (int hour = 0; hour < 24; hour += hourInterval)
			for (int minute = 0; minute < 60; minute += minuteInterval)
				times.add(new Timepoint(hour, minute));
		setSelectableTimes(times.toArray(new Timepoint[0]));
	}

	public Timepoint getMinTime() {
		return mMinTime;
	}

	public Timepoint getMaxTime() {
		return mMaxTime;
	}

	public Timepoint[] getSelectableTimes() {
		return mSelectableTimes;
	}

	/** The selectable time within the min and max closest to the given one, or the given one clamped to them. */
	public Timepoint roundToNearest(Timepoint time) {
		Timepoint nearest = time;
		if (mSelectableTimes != null) {
			int best = Integer.MAX_VALUE;
			for (Timepoint t : mSelectableTimes) {
				boolean inRange = (mMinTime == null || t.compareTo(mMinTime) >= 0)
						&& (mMaxTime == null || t.compareTo(mMaxTime) <= 0);
				if (inRange && Math.abs(t.compareTo(time)) < best) {
					best = Math.abs(t.compareTo(time));
					nearest = t;
				}
			}
		}
		if (mMinTime != null && nearest.compareTo(mMinTime) < 0)
			return mMinTime;
		if (mMaxTime != null && nearest.compareTo(mMaxTime) > 0)
			return mMaxTime;
		return nearest;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The platform picker accepts any time and the limits are applied afterwards, where the
		// library keeps out-of-range times from being picked.
		return new android.app.TimePickerDialog(getActivity(), (picker, hourOfDay, minute) -> {
			if (mVibrate)
				picker.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
			Timepoint chosen = roundToNearest(new Timepoint(hourOfDay, minute));
			// Seconds are always 0, because the platform picker has no seconds.
			mCallback.onTimeSet(this, chosen.getHour(), chosen.getMinute(), 0);
		}, mHour, mMinute, mIs24HourMode);
	}
}
