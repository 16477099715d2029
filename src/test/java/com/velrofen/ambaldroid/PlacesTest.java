/*
 * Drives the Locate Us list, its dealer map, the live traffic map and the weather screens through
 * the running activity. It checks what each screen shows and what it saves in preferences.
 * Positions are fed in through the Robolectric shadow of the location manager, using locations()
 * and at(). map() reaches the GoogleMap inside a screen's child map fragment. Tests that need a
 * fix on opening set the last known location before the screen is reached; later fixes are pushed
 * with simulateLocation.
 */
package com.velrofen.ambaldroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.velrofen.ambaldroid.Fragments.LiveTrafficFragment;
import com.velrofen.ambaldroid.Fragments.LocateUs;
import com.velrofen.ambaldroid.Fragments.LocateUsDetails;
import com.velrofen.ambaldroid.Fragments.WeatherReportFragment;
import com.velrofen.ambaldroid.database.AmbalDbHelper;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J55-J58: locate us list and map, live traffic, weather. */
@Config(qualifiers = "w411dp-h1200dp")
public class PlacesTest extends AppTest {

	/**
	 * frame() comes first so the list has attached its rows. getChildAt indexes only attached
	 * rows, so the position is a visible row, not an adapter position.
	 */
	private View row(int position) {
		frame();
		return ((ListView) view(R.id.locateus_listview)).getChildAt(position);
	}

	/**
	 * The row texts come back joined with a newline after each one, button labels included, as the
	 * exact string checked in locateUsListByTypeAndLocation shows.
	 */
	private String names() {
		return texts(view(R.id.locateus_listview));
	}

	/**
	 * The map arrives only through the getMapAsync callback. The one-element array gives the
	 * lambda somewhere to store it, since a captured local must be effectively final. The result
	 * is null unless frame() has delivered the callback before map[0] is read.
	 */
	private GoogleMap map(Fragment screen, int containerId) {
		SupportMapFragment child = (SupportMapFragment) screen.getChildFragmentManager().findFragmentById(containerId);
		GoogleMap[] map = new GoogleMap[1];
		child.getMapAsync(m -> map[0] = m);
		frame();
		return map[0];
	}

	/**
	 * Builds a GPS-provider fix at the given coordinates, stamped with the current wall-clock
	 * time.
	 */
	private static Location at(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	/**
	 * Shadowing this service lets tests set last known fixes, push new fixes and inspect the
	 * registered update listeners.
	 */
	private static LocationManager locations() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	@Test
	public void locateUsListByTypeAndLocation() {
		start();
		drawer(8);
		assertTrue(current() instanceof LocateUsDetails);
		assertTrue(names(), names().contains("Avinashi Road") && names().contains("Gandhipuram"));
		assertFalse(names().contains("Service Centre"));

		// Type position 1 swaps showrooms for service centres. The location spinner then narrows
		// the list, with position 3 leaving only the Erode centre, and position 0 brings back the
		// whole type.
		select(R.id.spin_locateUS_type, 1);
		assertTrue(names(), names().contains("Ganapathy Service Centre") && names().contains("Erode Service Centre"));
		assertFalse(names().contains("Gandhipuram"));

		select(R.id.spin_locateUS_locations, 3);
		assertEquals("Erode Service Centre\n21 Perundurai Road - 638011\nLocate Us\nLive Traffic\n", names());
		select(R.id.spin_locateUS_locations, 0);
		assertTrue(names(), names().contains("Ganapathy Service Centre") && names().contains("Erode Service Centre"));

		// With app_truevalue emptied, the test expects type 2 to give an empty list rather than a
		// failure.
		exec("delete from app_truevalue");
		select(R.id.spin_locateUS_type, 2);
		assertEquals("a type without outlets lists none", 0, ((ListView) view(R.id.locateus_listview)).getCount());
	}

	@Test
	public void locateUsMapRoute() {
		start();
		// A userId stored before the map opens must still be there afterwards, as checked below.
		prefs().edit().putString("userId", "places-map").commit();
		shadowOf(locations()).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(11.10, 76.95));
		drawer(8);
		// Row 1 is the Gandhipuram showroom, and opening its map saves that name as Locate_Name.
		row(1).findViewById(R.id.layout_locate_us).performClick();
		settle();
		assertTrue(current() instanceof LocateUs);
		assertEquals("places-map", prefs().getString("userId", ""));
		assertEquals("Gandhipuram", prefs().getString("Locate_Name", ""));
		GoogleMap opened = map(current(), R.id.map_locateus);
		assertEquals("a fix known on opening is drawn", new LatLng(11.10, 76.95), opened.getMarkers().get(0).getPosition());
		assertEquals(1, opened.getPolylines().size());

		// A new fix must redraw the map. "You" goes in green at the new fix, the dealer goes at
		// its own coordinates, and the blue route runs from 11.05 to the dealer's longitude
		// 76.9686, within 1e-5.
		shadowOf(locations()).simulateLocation(at(11.05, 76.90));
		frame();
		GoogleMap map = map(current(), R.id.map_locateus);
		List<Marker> markers = map.getMarkers();
		assertEquals(2, markers.size());
		assertEquals("You", markers.get(0).getTitle());
		assertEquals(new LatLng(11.05, 76.90), markers.get(0).getPosition());
		assertEquals(BitmapDescriptorFactory.HUE_GREEN, markers.get(0).getIcon().getHue(), 0);
		assertEquals("Sample Motors - Gandhipuram", markers.get(1).getTitle());
		assertEquals(new LatLng(11.0183, 76.9686), markers.get(1).getPosition());
		assertFalse(map.isTrafficEnabled());

		Polyline route = map.getPolylines().get(0);
		assertEquals(Color.BLUE, route.getColor());
		List<LatLng> points = route.getPoints();
		assertEquals(11.05, points.get(0).latitude, 1e-5);
		assertEquals(76.9686, points.get(points.size() - 1).longitude, 1e-5);

		// Switching on live traffic also clears every marker from the same map object.
		click(R.id.spin_locateUS_livetraffic);
		assertTrue(map.isTrafficEnabled());
		assertTrue(map.getMarkers().isEmpty());

		// The fragment is kept before back() because current() no longer returns it afterwards.
		// The screen itself is expected to be the location listener, and it must be unregistered.
		LocateUs screen = (LocateUs) current();
		back();
		assertFalse("no fixes after leaving", shadowOf(locations()).getLocationUpdateListeners().contains(screen));
	}

	@Test
	public void liveTraffic() {
		// The fix is set before start() so the traffic map can centre on it, at zoom 16.
		shadowOf(locations()).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(11.02, 76.97));
		start();
		click(R.id.txt_traffic);
		assertTrue(current() instanceof LiveTrafficFragment);
		GoogleMap map = map(current(), R.id.map_live_traffic);
		assertTrue(map.isTrafficEnabled());
		assertEquals(new LatLng(11.02, 76.97), map.getCameraPosition().target);
		assertEquals(16, map.getCameraPosition().zoom, 0);
	}

	@Test
	public void weatherReport() throws Exception {
		start();
		assertEquals("31" + activity.getString(R.string.centigrade), text(R.id.txt_weather));
		click(R.id.weather_layout);
		assertTrue(current() instanceof WeatherReportFragment);
		ListView list = view(R.id.listView_weather);
		// The forecast is loaded off the main thread, so this polls at most 100 times at 50 ms, up
		// to 5 s. If the adapter never appears, the count check below fails with a
		// NullPointerException.
		for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
			Thread.sleep(50);
			frame();
		}
		assertEquals(5, list.getAdapter().getCount());
		assertTrue(prefs().getBoolean("WeatherStatus", false));
		String shown = texts(list);
		assertTrue(shown, shown.startsWith("Today\n"));
		assertTrue(shown, shown.contains("31" + activity.getString(R.string.centigrade)));
		// Passing position 0's view as the convert view for position 1 checks that a recycled row
		// still gets white text.
		View recycled = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		assertEquals(Color.WHITE, ((TextView) recycled.findViewById(R.id.txt_title)).getCurrentTextColor());
		assertEquals(Color.WHITE, ((TextView) recycled.findViewById(R.id.txt_mintemp)).getCurrentTextColor());
	}

	/** Leaving the weather screen while it loads ends its polling without a crash. */
	@Test
	public void weatherReportLeftWhileLoading() throws Exception {
		// A crash on a background thread would not fail the test on its own, so any uncaught
		// exception is recorded here and asserted at the end.
		Throwable[] crash = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
		start();
		click(R.id.weather_layout);
		back();
		// The wait gives the background load time to finish after the screen is gone. frame() then
		// runs whatever it posted back.
		Thread.sleep(2500);
		frame();
		// The handler is cleared before asserting, so a failing assertion does not leave it
		// installed for later tests.
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertEquals(null, crash[0]);
	}

	/** The live-traffic button opens the map with traffic on; a dealer without a position offers neither button. */
	@Test
	public void locateUsRowButtons() {
		start();
		AmbalDbHelper db = new AmbalDbHelper(activity);
		db.openDataBase();
		// The new showroom has latitude "0", which the test expects to be treated as having no
		// position. It lands as row 3.
		db.insertApp_ShowroomData(99, "Unmapped", "0", "76.9", "Somewhere - 641000", 7, 1, 1, "2024-05-02");
		db.close();
		drawer(8);
		View unmapped = row(3);
		assertEquals("Unmapped", ((TextView) unmapped.findViewById(R.id.txt_locate_name)).getText().toString());
		assertEquals(0.5f, unmapped.findViewById(R.id.layout_locate_us).getAlpha(), 0);
		// performClick returns false only when no click listener is attached, so the dimmed row
		// offers no live-traffic action.
		assertFalse(unmapped.findViewById(R.id.layout_live_traffic).performClick());
		assertTrue(current() instanceof LocateUsDetails);

		row(0).findViewById(R.id.layout_live_traffic).performClick();
		settle();
		assertTrue(current() instanceof LocateUs);
		assertTrue(prefs().getBoolean("Live_Traffic", false));
		assertTrue(map(current(), R.id.map_locateus).isTrafficEnabled());
	}

	/** Without a fix the map warns and draws nothing; without a connection it warns and makes no map. */
	@Test
	public void locateUsWithoutFixOrConnection() {
		// No last known location is set, so opening the map warns and draws no markers.
		start();
		drawer(8);
		row(0).findViewById(R.id.layout_locate_us).performClick();
		settle();
		assertEquals("Your Current Location Unavailable. Please Turn On GPS", ShadowToast.getTextOfLatestToast());
		assertTrue(map(current(), R.id.map_locateus).getMarkers().isEmpty());

		// The toast count is reset, so the count of 2 covers only this second opening. The latest
		// toast is the connection warning, and no map fragment is added.
		offline();
		ShadowToast.reset();
		drawer(8);
		row(0).findViewById(R.id.layout_locate_us).performClick();
		settle();
		assertTrue(current() instanceof LocateUs);
		assertEquals("Please Check Your Data Connection", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(null, current().getChildFragmentManager().findFragmentById(R.id.map_locateus));
	}

	/** Live traffic without a fix warns the user. */
	@Test
	public void liveTrafficWithoutFix() {
		start();
		click(R.id.txt_traffic);
		assertEquals("Not Able to fetch Current Location Please turn on Gps", ShadowToast.getTextOfLatestToast());
	}
}
