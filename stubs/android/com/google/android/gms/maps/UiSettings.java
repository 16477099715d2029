// Stand-in for the maps library, which no Maven registry serves: the map's on-screen controls and gestures, kept as flags.
package com.google.android.gms.maps;

/**
 * Only keeps the flags, so nothing on screen changes, unlike the maps library's UiSettings.
 */
public final class UiSettings {
	private boolean mCompassEnabled = true;
	private boolean mZoomControlsEnabled;
	private boolean mMapToolbarEnabled = true;
	private boolean mMyLocationButtonEnabled = true;
	private boolean mAllGesturesEnabled = true;

	public void setCompassEnabled(boolean enabled) {
		mCompassEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		mZoomControlsEnabled = enabled;
	}

	public void setMapToolbarEnabled(boolean enabled) {
		mMapToolbarEnabled = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		mMyLocationButtonEnabled = enabled;
	}

	public void setAllGesturesEnabled(boolean enabled) {
		mAllGesturesEnabled = enabled;
	}

	public boolean isCompassEnabled() {
		return mCompassEnabled;
	}

	public boolean isZoomControlsEnabled() {
		return mZoomControlsEnabled;
	}

	public boolean isMapToolbarEnabled() {
		return mMapToolbarEnabled;
	}

	public boolean isMyLocationButtonEnabled() {
		return mMyLocationButtonEnabled;
	}

	public boolean isAllGesturesEnabled() {
		return mAllGesturesEnabled;
	}
}
