/*
 * Flattens every route of an already parsed Directions JSON reply into a single point list. parse
 * walks routes, then legs, then steps, and passes each step's encoded polyline string to
 * decodePoly. decodePoly appends that step's points to the route's shared list, so points come out
 * in reply order. A missing key throws JSONException out of parse.
 */
package com.velrofen.ambaldroid.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a Directions reply: one list of points per route, each point a map with "lat" and "lng".
 */
public class DirectionsJSONParser {

	public List<List<HashMap<String, String>>> parse(JSONObject jObject)
			throws JSONException {
		List<List<HashMap<String, String>>> routes = new ArrayList<List<HashMap<String, String>>>();
		JSONArray jRoutes = jObject.getJSONArray("routes");
		for (int i = 0; i < jRoutes.length(); i++) {
			List<HashMap<String, String>> path = new ArrayList<HashMap<String, String>>();
			JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
			for (int j = 0; j < jLegs.length(); j++) {
				JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
				for (int k = 0; k < jSteps.length(); k++) {
					decodePoly(jSteps.getJSONObject(k).getJSONObject("polyline")
							.getString("points"), path);
				}
			}
			routes.add(path);
		}
		return routes;
	}

	/** Appends the points of an encoded polyline to path. */
	private void decodePoly(String encoded, List<HashMap<String, String>> path) {
		// lat and lng are running totals because each encoded pair is a difference from the
		// previous point, and they restart at zero for each step's string.
		int index = 0, lat = 0, lng = 0;
		while (index < encoded.length()) {
			int b, shift = 0, result = 0;
			do {
				// Each char minus 63 gives a 5-bit chunk, least significant first; the 0x20 bit
				// set means another chunk follows.
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			// The low bit carries the sign: result 3 gives ~1 = -2, while result 4 gives 2.
			lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

			shift = 0;
			result = 0;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

			HashMap<String, String> point = new HashMap<String, String>();
			// Totals count 1e-5 degrees, so 1101170 becomes 11.0117.
			point.put("lat", Double.toString(lat / 1E5));
			point.put("lng", Double.toString(lng / 1E5));
			path.add(point);
		}
	}
}
