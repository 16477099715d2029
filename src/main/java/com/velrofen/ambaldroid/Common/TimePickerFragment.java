package com.velrofen.ambaldroid.Common;

import android.support.v4.app.DialogFragment;

/**
 * Holds the callback through which SliderView receives a picked time.
 */
public class TimePickerFragment extends DialogFragment {

	/**
	 * The picked time reaches the implementer as an already formatted string.
	 */
	public interface PickTime {
		void returnTime(String time);
	}
}
