// Stand-in for the maps library, which no Maven registry serves: a map that keeps its markers, polylines, camera and layers in plain fields instead of drawing them.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	private final List<Marker> mMarkers = new ArrayList<Marker>();
	private final List<Polyline> mPolylines = new ArrayList<Polyline>();
	private final Marker[] mShownInfoWindow = new Marker[1];
	private final UiSettings mUiSettings = new UiSettings();
	private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), 0);
	private boolean mTrafficEnabled;
	private boolean mMyLocationEnabled;
	private OnMapClickListener mOnMapClickListener;

	public void clear() {
		mMarkers.clear();
		mPolylines.clear();
		mShownInfoWindow[0] = null;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, mShownInfoWindow);
		mMarkers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options);
		mPolylines.add(polyline);
		return polyline;
	}

	public void moveCamera(CameraUpdate update) {
		mCameraPosition = update.position;
	}

	/**
	 * Sets the camera at once, just as moveCamera does, where the maps library moves it with an
	 * animation.
	 */
	public void animateCamera(CameraUpdate update) {
		mCameraPosition = update.position;
	}

	public void setTrafficEnabled(boolean enabled) {
		mTrafficEnabled = enabled;
	}

	/**
	 * Only stores the flag, with no permission check; the maps library throws SecurityException
	 * when no location permission is granted.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mOnMapClickListener = listener;
	}

	public UiSettings getUiSettings() {
		return mUiSettings;
	}

	public List<Marker> getMarkers() {
		return mMarkers;
	}

	public List<Polyline> getPolylines() {
		return mPolylines;
	}

	public CameraPosition getCameraPosition() {
		return mCameraPosition;
	}

	public boolean isTrafficEnabled() {
		return mTrafficEnabled;
	}

	public boolean isMyLocationEnabled() {
		return mMyLocationEnabled;
	}

	public OnMapClickListener getOnMapClickListener() {
		return mOnMapClickListener;
	}
}
