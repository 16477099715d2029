package com.velrofen.ambaldroid.Common;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Turns a location into a postal code through the platform Geocoder.
 */
public class GeocoderHelper {

	/**
	 * The postal code of the place at location, or null without a location or an address.
	 */
	public String fetchPincode(Context context, Location location) {
		if (location == null)
			return null;
		try {
			// Only one match is asked for. An IOException, such as no network, also ends in null.
			List<Address> addresses = new Geocoder(context, Locale.getDefault())
					.getFromLocation(location.getLatitude(),
							location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty())
				return addresses.get(0).getPostalCode();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
