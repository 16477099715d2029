package com.velrofen.ambaldroid.utilities;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The last known position from the GPS or, failing that, the network provider. Latitude and
 * longitude are 0 when there is no fix.
 */
public class GPSTracker {

	private Location location;

	public GPSTracker(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		try {
			// Only the last known fix is read and no updates are asked for, so the position can be
			// stale and never changes for this object.
			location = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null)
				location = locationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			// location permission not granted: no fix
			e.printStackTrace();
		}
	}

	public Location getLocation() {
		return location;
	}

	public double getLatitude() {
		// A real position at 0 cannot be told apart from no fix.
		return location != null ? location.getLatitude() : 0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0;
	}
}
