// Stand-in for materialdatetimepicker's Timepoint, which no Maven registry serves: a time of day in hours and minutes.
package com.wdullaer.materialdatetimepicker.time;

public class Timepoint implements Comparable<Timepoint> {
	private final int mHour;
	private final int mMinute;

	public Timepoint(int hour, int minute) {
		mHour = hour;
		mMinute = minute;
	}

	public int getHour() {
		return mHour;
	}

	public int getMinute() {
		return mMinute;
	}

	/** The difference in minutes, so its size is the distance between the two times. */
	@Override
	public int compareTo(Timepoint t) {
		return (mHour - t.mHour) * 60 + mMinute - t.mMinute;
	}
}
