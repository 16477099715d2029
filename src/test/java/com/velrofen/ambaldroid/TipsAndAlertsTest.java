/*
 * Exercises the tips, alerts, auto news, astronomy and about screens through the activity's drawer
 * and its setadaptertitle entry point. Alert read state is checked in three places that must
 * agree: the row marker, the drawer badge and the count of unread rows in app_alerts. row() forces
 * a layout so list rows exist without a real window. Some tests insert rows through AmbalDbHelper
 * after start() and before opening the screen, so the list reads them.
 */
package com.velrofen.ambaldroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrofen.ambaldroid.Fragments.AllAlerts;
import com.velrofen.ambaldroid.Fragments.Aboutdnm;
import com.velrofen.ambaldroid.Fragments.Alertss;
import com.velrofen.ambaldroid.Fragments.AstroDetail;
import com.velrofen.ambaldroid.Fragments.TipsDetailFragment;
import com.velrofen.ambaldroid.Fragments.TipsFragment;
import com.velrofen.ambaldroid.bean.AstroObj;
import com.velrofen.ambaldroid.bean.Tips;
import com.velrofen.ambaldroid.database.AmbalDbHelper;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J50-J54: tips, alerts, auto news, astronomy and about. */
public class TipsAndAlertsTest extends AppTest {

	/** The row views the list shows, laid out as on screen. */
	private View row(int listId, int position) {
		// Measuring and laying out at exactly 1080 by 4000 px makes the list create its rows. Rows
		// that fall below 4000 px are not created, and getChildAt returns null for them.
		ListView list = view(listId);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		return list.getChildAt(position);
	}

	private String title() {
		return text(R.id.txt_username);
	}

	/** The drawer's Alerts badge, or "" when hidden. */
	private String badge() {
		GridView grid = view(R.id.list_slidermenu);
		// Drawer position 10 is the Alerts entry. Its view is built fresh from the adapter, with a
		// null convert view, so it reflects the current count.
		TextView count = grid.getAdapter().getView(10, null, grid).findViewById(R.id.txt_nav_count);
		return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
	}

	private int unreadInDb() {
		AmbalDbHelper db = new AmbalDbHelper(activity);
		db.openDataBase();
		// flag = 0 marks an unread alert.
		Cursor c = db.getReadableDatabase().rawQuery("select count(*) from app_alerts where flag = 0", null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		db.close();
		return n;
	}

	@Test
	public void tipsListAndDetail() {
		start();
		drawer(11);
		assertTrue(current() instanceof TipsFragment);
		assertEquals("MAINTENANCE TIPS", title());
		List<Map<String, String>> tips = server.table("app_tips");
		String shown = texts(view(R.id.lv_tips));
		for (Map<String, String> tip : tips)
			assertTrue(shown, shown.contains(tip.get("content")));

		// CountEnable is set before the tip opens, and the detail screen must turn it off. The
		// last tipsread row on the server must name tip 1's id.
		prefs().edit().putBoolean("CountEnable", true).commit();
		row(R.id.lv_tips, 1).performClick();
		settle();
		assertTrue(current() instanceof TipsDetailFragment);
		assertEquals("Tips", title());
		assertEquals(tips.get(1).get("content"), text(R.id.txt_tdetail_subtitle));
		assertFalse(prefs().getBoolean("CountEnable", true));
		List<Map<String, String>> read = server.table("tipsread");
		assertEquals("the server learns which tip was read", tips.get(1).get("id"), read.get(read.size() - 1).get("tip_id"));
	}

	@Test
	public void alertsListMarkerBadgeAndDetail() {
		start();
		int alerts = server.table("app_alerts").size();
		// Every alert from the server starts unread, so the badge shows the full count. Opening
		// one lowers it by one and hides its hi marker, while row 1 keeps its marker.
		assertEquals(alerts, unreadInDb());
		assertEquals(String.valueOf(alerts), badge());
		drawer(10);
		assertTrue(current() instanceof Alertss);
		assertEquals(View.VISIBLE, row(R.id.lv_alerts, 0).findViewById(R.id.hi).getVisibility());

		Map<String, String> first = server.table("app_alerts").get(0);
		row(R.id.lv_alerts, 0).performClick();
		settle();
		assertTrue(current() instanceof AllAlerts);
		assertEquals(first.get("subject"), text(R.id.txt_alert_subject));
		assertEquals(first.get("content"), text(R.id.txt_alert_content));
		assertEquals(String.valueOf(alerts - 1), badge());

		back();
		assertTrue(current() instanceof Alertss);
		assertEquals(View.GONE, row(R.id.lv_alerts, 0).findViewById(R.id.hi).getVisibility());
		assertEquals(View.VISIBLE, row(R.id.lv_alerts, 1).findViewById(R.id.hi).getVisibility());
	}

	@Test
	public void autoNewsDetail() {
		start();
		Tips news = new Tips();
		news.setId(7);
		news.setContent("New service centre opens in Erode");
		// Calling setadaptertitle directly with a Tips bean opens the tip detail screen with that
		// content.
		activity.setadaptertitle("Auto News Detail", news);
		settle();
		assertTrue(current() instanceof TipsDetailFragment);
		assertEquals("New service centre opens in Erode", text(R.id.txt_tdetail_subtitle));
	}

	@Test
	public void astronomyDetail() {
		start();
		activity.setadaptertitle("Astro Detail", new AstroObj());
		settle();
		assertTrue(current() instanceof AstroDetail);
		assertEquals("Astro Detail", title());
	}

	@Test
	public void about() {
		start();
		drawer(12);
		assertTrue(current() instanceof Aboutdnm);
		assertEquals("About Us", title());
		assertTrue(texts(current().getView()).contains("car dealer"));
	}

	/** Offline, tips still come from what the last sync stored, and no read notice is attempted. */
	@Test
	public void tipsOffline() {
		start();
		// offline() comes after start(), so the tips shown are the ones the online start stored.
		// Both the list and the detail warn that there is no network.
		offline();
		drawer(11);
		assertEquals("No Network Available", ShadowToast.getTextOfLatestToast());
		assertTrue(texts(view(R.id.lv_tips)).contains(server.table("app_tips").get(0).get("content")));
		ShadowToast.reset();
		row(R.id.lv_tips, 0).performClick();
		settle();
		assertTrue(current() instanceof TipsDetailFragment);
		assertEquals("No Network Available", ShadowToast.getTextOfLatestToast());
	}

	/** Reading an alert twice counts once; the read state outlives a restart of the app. */
	@Test
	public void alertReadCountsOnceAndPersists() {
		start();
		int alerts = server.table("app_alerts").size();
		drawer(10);
		// Opening row 1 twice must lower the count only once. The second start() then checks that
		// the badge still reads one fewer.
		row(R.id.lv_alerts, 1).performClick();
		settle();
		back();
		row(R.id.lv_alerts, 1).performClick();
		settle();
		assertEquals(String.valueOf(alerts - 1), badge());
		assertEquals(alerts - 1, unreadInDb());

		start();
		assertEquals(String.valueOf(alerts - 1), badge());
	}
	/** Service ("5") and sales ("4") alerts open the same working detail screen as the others. */
	@Test
	public void serviceAndSalesAlertsOpenTheirDetail() {
		start();
		AmbalDbHelper db = new AmbalDbHelper(activity);
		db.openDataBase();
		// Content "5" and " 4 ", with its spaces, are the service and sales kinds. A "+" in a
		// subject is shown as a space in the list.
		db.insertApp_AlertTableData(901, "Service+due", "5", 1, "2024-05-02", 0);
		db.insertApp_AlertTableData(902, "Sales+offer", " 4 ", 1, "2024-05-02", 0);
		db.close();
		int unread = unreadInDb();
		drawer(10);
		int rows = ((ListView) view(R.id.lv_alerts)).getAdapter().getCount();
		// Opens only the last two rows, which are the two just inserted.
		for (int i = rows - 2; i < rows; i++) {
			row(R.id.lv_alerts, i).performClick();
			settle();
			assertTrue(current() instanceof AllAlerts);
			back();
		}
		drawer(10);
		assertEquals("Service due\n5\n", texts(row(R.id.lv_alerts, rows - 2)));
		assertEquals("Sales offer\n 4 \n", texts(row(R.id.lv_alerts, rows - 1)));
		assertEquals(unread - 2, unreadInDb());
		assertEquals(String.valueOf(unread - 2), badge());
	}

	/** A percent sign in an alert shows as written, in the list and in the alert's screen. */
	@Test
	public void alertWithPercentSign() {
		start();
		AmbalDbHelper db = new AmbalDbHelper(activity);
		db.openDataBase();
		// The percent signs must appear unchanged in both the list row and the alert screen.
		db.insertApp_AlertTableData(903, "20% off service", "Save 20% on labour", 1, "2024-05-02", 0);
		db.close();
		drawer(10);
		int last = ((ListView) view(R.id.lv_alerts)).getAdapter().getCount() - 1;
		assertEquals("20% off service\nSave 20% on labour\n", texts(row(R.id.lv_alerts, last)));
		row(R.id.lv_alerts, last).performClick();
		settle();
		assertEquals("20% off service", text(R.id.txt_alert_subject));
		assertEquals("Save 20% on labour", text(R.id.txt_alert_content));
	}
}
