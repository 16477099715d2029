// Stand-in for the maps library, which no Maven registry serves: a marker on the map; at most one marker of a map shows its info window.
package com.google.android.gms.maps.model;

public final class Marker {
	/** The map's shared holder of the marker whose info window is shown. */
	private final Marker[] mShownInfoWindow;
	private final MarkerOptions mOptions;

	public Marker(MarkerOptions options, Marker[] shownInfoWindow) {
		mOptions = options;
		mShownInfoWindow = shownInfoWindow;
	}

	public void showInfoWindow() {
		mShownInfoWindow[0] = this;
	}

	public boolean isInfoWindowShown() {
		return mShownInfoWindow[0] == this;
	}

	public LatLng getPosition() {
		return mOptions.getPosition();
	}

	public BitmapDescriptor getIcon() {
		return mOptions.getIcon();
	}

	public String getTitle() {
		return mOptions.getTitle();
	}
}
