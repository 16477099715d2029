// Stand-in for the maps library, which no Maven registry serves: a line drawn on the map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
	private final List<LatLng> mPoints;
	private final float mWidth;
	private final int mColor;

	public Polyline(PolylineOptions options) {
		mPoints = new ArrayList<LatLng>(options.getPoints());
		mWidth = options.getWidth();
		mColor = options.getColor();
	}

	public List<LatLng> getPoints() {
		return mPoints;
	}

	public float getWidth() {
		return mWidth;
	}

	public int getColor() {
		return mColor;
	}
}
