/*
 * Checks the slide-menu drawer, back navigation and the Dashboard through AppTest's helpers. One
 * test opens each drawer position and maps it to the fragment it shows, or to the browser intent
 * for position 2. Another pushes screens and then backs out to check the back stack and when the
 * activity finishes. The Dashboard tests cover the stored city id, the banner pager and its dots,
 * the embedded EMI fragment, the helpline call intent and the screen behind each tile and footer
 * icon. tap clicks one view, records the screen class, then goes back, so each tap starts from the
 * Dashboard.
 */
package com.velrofen.ambaldroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velrofen.ambaldroid.Fragments.Aboutdnm;
import com.velrofen.ambaldroid.Fragments.Alertss;
import com.velrofen.ambaldroid.Fragments.CompareCars;
import com.velrofen.ambaldroid.Fragments.CompareCarsDetails;
import com.velrofen.ambaldroid.Fragments.Dashboard;
import com.velrofen.ambaldroid.Fragments.EmiCalculatorFragment;
import com.velrofen.ambaldroid.Fragments.Enquiry;
import com.velrofen.ambaldroid.Fragments.InsuranceFragment;
import com.velrofen.ambaldroid.Fragments.InsuranceSelectFragment;
import com.velrofen.ambaldroid.Fragments.LocateUsDetails;
import com.velrofen.ambaldroid.Fragments.MileageList;
import com.velrofen.ambaldroid.Fragments.NewCarFragment;
import com.velrofen.ambaldroid.Fragments.PriceChart;
import com.velrofen.ambaldroid.Fragments.ServiceBooking;
import com.velrofen.ambaldroid.Fragments.TestDriveBooking;
import com.velrofen.ambaldroid.Fragments.TipsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J02 drawer, J04 back, J05 Dashboard. */
public class NavigationTest extends AppTest {

	/**
	 * The page the pay-online entries open in a browser; it is compared whole against the data of
	 * the started intent.
	 */
	private static final String PAY_URL = "https://www.onlinesbi.com/prelogin/icollecthome.htm?corpID=YOUR_CORP_ID";

	/** Taps a Dashboard view and returns the screen it leads to, then goes back home. */
	private Class<?> tap(int id) {
		click(id);
		Class<?> shown = current().getClass();
		back();
		return shown;
	}

	/**
	 * Toggles the drawer open and shut, then opens it before each item and checks both the shown
	 * fragment and that the menu has closed again.
	 */
	@Test
	public void drawerOpensAndClosesAndEveryItemOpensItsScreen() {
		start();
		View menu = view(R.id.slide_menu);
		assertEquals(View.GONE, menu.getVisibility());
		click(R.id.menuicon);
		assertEquals(View.VISIBLE, menu.getVisibility());
		click(R.id.menuicon);
		assertEquals(View.GONE, menu.getVisibility());

		// Position 2 is null because it opens a browser instead of a screen; it is checked
		// separately after the loop.
		Class<?>[] screens = { Dashboard.class, NewCarFragment.class, null, PriceChart.class,
				ServiceBooking.class, TestDriveBooking.class, InsuranceFragment.class, CompareCars.class,
				LocateUsDetails.class, Enquiry.class, Alertss.class, TipsFragment.class, Aboutdnm.class };
		for (int i = 0; i < screens.length; i++) {
			if (screens[i] != null) {
				// Each item needs the drawer opened first, since choosing an item hides the menu
				// again.
				click(R.id.menuicon);
				assertEquals("drawer item " + i, screens[i], drawer(i).getClass());
				assertEquals(View.GONE, menu.getVisibility());
			}
		}
		// After backing out once, position 2 must start a browser view intent and leave the
		// current fragment in place.
		back();
		Class<?> before = current().getClass();
		Fragment shown = drawer(2);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(PAY_URL, browser.getDataString());
		assertEquals("the screen under the browser stays", before, shown.getClass());
	}

	/**
	 * Offline, the pay entry starts no activity, and each of the three entries answers with the
	 * same data-connection toast.
	 */
	@Test
	public void payOnlineAndComparePreviewNeedAConnection() {
		offline();
		start();
		drawer(2);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Please Check Your Data Connection", ShadowToast.getTextOfLatestToast());
		// Resetting between clicks keeps an earlier identical toast from hiding a missing one.
		ShadowToast.reset();
		click(R.id.home_pay_online_layout);
		assertEquals("Please Check Your Data Connection", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		click(R.id.home_compare_car_details);
		assertEquals("Please Check Your Data Connection", ShadowToast.getTextOfLatestToast());
		assertTrue(current() instanceof Dashboard);
	}

	/**
	 * Pushes NewCarFragment and the price chart, backs out step by step, then checks that drawer
	 * Home clears the stack and that one more back finishes the activity.
	 */
	@Test
	public void backPopsToTheDashboardAndLeavesFromIt() {
		start();
		click(R.id.home_new_car_layout);
		// Drawer position 3 pushes the price chart on top of NewCarFragment, so one back returns
		// to NewCarFragment.
		drawer(3);
		back();
		assertTrue(current() instanceof NewCarFragment);
		back();
		assertTrue(current() instanceof Dashboard);
		assertFalse(activity.isFinishing());
		click(R.id.home_new_car_layout);
		// Drawer position 11 adds a screen on top before Home is chosen, so the empty stack
		// afterwards proves Home cleared it.
		drawer(11);
		drawer(0);
		assertEquals("Home from the drawer clears the screens under it", 0,
				activity.getSupportFragmentManager().getBackStackEntryCount());
		back();
		assertTrue("back on the home screen leaves the app", activity.isFinishing());
	}

	/**
	 * Checks the stored city id, the helpline text, a non-empty banner pager with one dot per
	 * banner (two here) and the EMI fragment nested in the Dashboard.
	 */
	@Test
	public void dashboardShowsTheCityBannersHelplineAndEmiCalculator() {
		start();
		assertEquals(7, prefs().getInt("City_Id", 0));
		assertEquals("HELPLINE NO: 04224500500", text(R.id.helpline_no));
		ViewPager banners = view(R.id.viewpager_newcar);
		assertTrue(banners.getAdapter().getCount() > 0);
		assertEquals("one dot per banner of the city", 2, ((LinearLayout) view(R.id.dots)).getChildCount());
		Fragment emi = ((Dashboard) current()).getChildFragmentManager().findFragmentById(R.id.home_emi_framelayout);
		assertTrue(emi instanceof EmiCalculatorFragment);

		click(R.id.home_help_line);
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to call helpline number", shadowOf(call).getMessage().toString());
		// Only the positive button places the call, as an ACTION_CALL intent to the helpline
		// number.
		call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:04224500500", dial.getDataString());
	}

	/**
	 * With loginFirstTime set before start, the badge shows three unread alerts; then each tile
	 * and footer icon is tapped and its screen class checked.
	 */
	@Test
	public void dashboardTilesAndFooterIconsOpenTheirScreensAndTheBadgeShowsUnreadAlerts() {
		prefs().edit().putBoolean("loginFirstTime", true).commit();
		start();
		Button badge = view(R.id.btn_home_alerts);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", badge.getText().toString());
		assertEquals(NewCarFragment.class, tap(R.id.home_new_car_layout));
		assertEquals(CompareCars.class, tap(R.id.home_compare_car_layout));
		assertEquals(ServiceBooking.class, tap(R.id.home_service_layout));
		assertEquals(PriceChart.class, tap(R.id.home_price_chart));
		assertEquals(TestDriveBooking.class, tap(R.id.home_test_drive));
		assertEquals(InsuranceFragment.class, tap(R.id.home_insurance));
		assertEquals(CompareCarsDetails.class, tap(R.id.home_compare_car_details));
		assertEquals(MileageList.class, tap(R.id.img_milige_wallet));
		assertEquals(Alertss.class, tap(R.id.img_alerts));
		assertEquals(ServiceBooking.class, tap(R.id.img_service));
		assertEquals(InsuranceSelectFragment.class, tap(R.id.img_insurance));
		assertEquals(LocateUsDetails.class, tap(R.id.img_showrooms));
		assertEquals(Aboutdnm.class, tap(R.id.img_about_us));
		// The pay tile starts the browser and leaves the Dashboard showing.
		click(R.id.home_pay_online_layout);
		assertEquals(PAY_URL, shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(current() instanceof Dashboard);
	}
}
