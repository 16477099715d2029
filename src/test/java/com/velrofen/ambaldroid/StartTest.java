/*
 * Checks the app's start online and offline, city choice and push registration against rows read
 * from the server object with server.table. After an online start, each synced table's local stamp
 * must equal the server's stamp(). Offline, the dashboard must still be built from the local
 * database. Expected counts, such as banner dots and spinner entries, are derived from the server
 * rows rather than fixed, so they follow whatever data is seeded.
 */
package com.velrofen.ambaldroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.velrofen.ambaldroid.Fragments.Dashboard;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J01 start (online and offline), J03 city, J13 push registration. */
public class StartTest extends AppTest {

	/**
	 * The tables an online start must refresh; a table added to the sync has to be listed here to
	 * be checked.
	 */
	private static final String[] SYNCED_TABLES = {"app_banners", "app_compare", "app_brand", "app_city",
			"app_fuel", "app_lifestyle", "app_alerts", "app_tips", "app_showroom", "app_service", "app_truevalue"};

	@Test
	public void onlineStartRefreshesTheTablesAndShowsTheDashboard() {
		start();
		String stamp = stamp();
		for (String table : SYNCED_TABLES) {
			assertEquals(table + " was not refreshed", stamp, localStamp(table));
		}
		assertTrue(current() instanceof Dashboard);
		// The drawer grid must hold 13 entries both online and offline.
		assertEquals(13, ((GridView) view(R.id.list_slidermenu)).getAdapter().getCount());
		List<Map<String, String>> cities = server.table("app_city");
		assertEquals(cities.size(), ((Spinner) view(R.id.city_selection)).getAdapter().getCount());
		assertEquals("HELPLINE NO: " + cities.get(0).get("mobile"), text(R.id.helpline_no));
		// Only banners whose city_id matches the first city count. There is one dot per such
		// banner; for example, 3 matching rows out of 5 mean 3 dots.
		int banners = 0;
		for (Map<String, String> banner : server.table("app_banners")) {
			banners += banner.get("city_id").equals(cities.get(0).get("id")) ? 1 : 0;
		}
		assertEquals(banners, ((ViewGroup) view(R.id.dots)).getChildCount());
		assertTrue(((ViewPager) view(R.id.viewpager_newcar)).getAdapter().getCount() > 0);
		assertNotNull("the banner's picture did not load", picture((ImageView) ((ViewGroup) view(R.id.viewpager_newcar)).getChildAt(0)));
	}

	@Test
	public void offlineStartShowsTheDashboardFromTheLocalDatabase() {
		// The connection is cut before start(), so nothing can be fetched and the toast asks for
		// data.
		offline();
		start();
		assertEquals("Turn On your Data for latest updates", ShadowToast.getTextOfLatestToast());
		assertTrue(current() instanceof Dashboard);
		assertEquals(13, ((GridView) view(R.id.list_slidermenu)).getAdapter().getCount());
		List<Map<String, String>> cities = server.table("app_city");
		assertEquals(cities.size(), ((Spinner) view(R.id.city_selection)).getAdapter().getCount());
		assertEquals("HELPLINE NO: " + cities.get(0).get("mobile"), text(R.id.helpline_no));
		assertTrue(((ViewGroup) view(R.id.dots)).getChildCount() > 0);
	}

	@Test
	public void freshInstallShowsTheCatalogueOnFirstVisitsOffline() {
		// A fresh install offline still lists four models and shows two on-road prices for grid
		// item 1.
		offline();
		start();
		drawer(4);
		assertEquals(List.of("SELECT MODEL", "Swift", "Baleno", "Dzire", "Ertiga"), items(R.id.spin_sbook_model));
		drawer(1);
		GridView cars = view(R.id.gridView_newcars);
		cars.performItemClick(null, 1, 1);
		settle();
		assertEquals(View.VISIBLE, view(R.id.tabHost2).getVisibility());
		assertEquals("VXI\nRs. 858,000\nZXI\nRs. 948,000\n", texts(view(R.id.list_view_onroadprice)));
	}

	@Test
	public void choosingACitySavesItAndTheDashboardFollows() {
		start();
		Map<String, String> second = server.table("app_city").get(1);
		// Choosing spinner position 1 must save both City_Id and City_Name, and the helpline must
		// switch to that city's mobile.
		select(R.id.city_selection, 1);
		assertEquals(Integer.parseInt(second.get("id")), prefs().getInt("City_Id", 0));
		assertEquals(second.get("name"), prefs().getString("City_Name", ""));
		assertTrue(current() instanceof Dashboard);
		assertEquals("HELPLINE NO: " + second.get("mobile"), text(R.id.helpline_no));
	}

	@Test
	public void theDeviceTokenReachesTheServer() {
		// The mobile number is stored before start() so the token registration can send it. A
		// server row must pair this number with the saved token.
		prefs().edit().putString("mobileNumber", "9000013013").commit();
		start();
		String token = prefs().getString("registration_id", "");
		assertTrue(token.length() > 0);
		boolean sent = false;
		for (Map<String, String> row : server.table("devicetokens")) {
			sent |= "9000013013".equals(row.get("mobile")) && token.equals(row.get("device_token"));
		}
		assertTrue("token not sent: " + server.table("devicetokens"), sent);
	}
}
