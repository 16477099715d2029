// Stand-in for the maps library, which no Maven registry serves: told when a map fragment's map can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap googleMap);
}
