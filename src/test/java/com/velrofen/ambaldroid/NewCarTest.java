/*
 * Exercises the new-car catalogue: the model grid and its filter, the details page with its price
 * and EMI tabs, the specification, safety and gallery lists, the price chart and the finance page.
 * Private helpers read adapters straight into comma-joined strings, so a whole list is compared in
 * one assertion. emi sets the calculator's three spinners and the down payment before pressing
 * calculate. Several tests change local tables with exec or AmbalDbHelper before a screen opens,
 * which steers where the screen takes its data from. stamp and localStamp compare sync stamps on
 * the stored rows.
 */
package com.velrofen.ambaldroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabWidget;
import android.widget.TextView;

import com.velrofen.ambaldroid.Fragments.CarExterior;
import com.velrofen.ambaldroid.Fragments.CarInterior;
import com.velrofen.ambaldroid.Fragments.CarSafetyFeatures;
import com.velrofen.ambaldroid.Fragments.CarSpecification;
import com.velrofen.ambaldroid.Fragments.CompareCars;
import com.velrofen.ambaldroid.Fragments.Enquiry;
import com.velrofen.ambaldroid.Fragments.NewCarDetailFragment;
import com.velrofen.ambaldroid.Fragments.NewCarFilter;
import com.velrofen.ambaldroid.Fragments.NewCarGallery;
import com.velrofen.ambaldroid.Fragments.TestDriveBooking;
import com.velrofen.ambaldroid.bean.EntryItem;
import com.velrofen.ambaldroid.bean.NewCars;
import com.velrofen.ambaldroid.bean.SectionItem;
import com.velrofen.ambaldroid.bean.SpecItem;
import com.velrofen.ambaldroid.database.AmbalDbHelper;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Shadows;

/**
 * New cars, filter, details, on-road price, EMI, specification, safety, galleries, price chart and
 * finance (J14-J25). A fresh install holds the dealer's catalogue (the asset), so each screen shows
 * its data on the first visit; a sync stores the stand-in's newer stamp on the rows it brings.
 */
public class NewCarTest extends AppTest {

	/**
	 * Clicks a grid item with no view; the position also serves as the item id.
	 */
	private void tapCar(int position) {
		GridView grid = view(R.id.gridView_newcars);
		grid.performItemClick(null, position, position);
		settle();
	}

	/** New Cars from the Dashboard tile, then the car's details. */
	private void details(int position) {
		click(R.id.home_new_car_layout);
		tapCar(position);
	}

	/**
	 * Clicks the list's child at that position, so the row must already be laid out; the id passed
	 * equals the position.
	 */
	private void tap(int list, int position) {
		AbsListView l = view(list);
		l.performItemClick(l.getChildAt(position), position, position);
		settle();
	}

	/**
	 * Gives model names in adapter order, each followed by a comma, as in "Swift,Baleno,".
	 */
	private String cars() {
		Adapter a = ((GridView) view(R.id.gridView_newcars)).getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			sb.append(((NewCars) a.getItem(i)).getCmodelName()).append(',');
		}
		return sb.toString();
	}

	/** Images (or captions, with available) of a grid of SpecItems. */
	private String specItems(int grid) {
		Adapter a = ((GridView) view(grid)).getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			// A nameless item adds its image address, and a named one adds "name:available", as in
			// "Dual Airbags:1".
			SpecItem item = (SpecItem) a.getItem(i);
			sb.append(item.getName() == null ? item.getYes_img() : item.getName() + ":" + item.getAvailable()).append(',');
		}
		return sb.toString();
	}

	/**
	 * Section titles appear in brackets and entries as coffer=eoffer, as in
	 * "[Specifications],Engine=1197 cc,".
	 */
	private String specRows() {
		Adapter a = ((ListView) view(R.id.lv_car_spec)).getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			Object item = a.getItem(i);
			sb.append(item instanceof SectionItem ? "[" + ((SectionItem) item).getTitle() + "]"
					: ((EntryItem) item).getCoffer() + "=" + ((EntryItem) item).getEoffer()).append(',');
		}
		return sb.toString();
	}

	/**
	 * The same layout as specRows, with each entry written as variant=on-road price, as in
	 * "[Baleno],VXI=858000,".
	 */
	private String priceRows() {
		Adapter a = ((ListView) view(R.id.lv_onRoadPrice)).getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			Object item = a.getItem(i);
			sb.append(item instanceof SectionItem ? "[" + ((SectionItem) item).getTitle() + "]"
					: ((EntryItem) item).getVariant() + "=" + ((EntryItem) item).getOnROadPrice()).append(',');
		}
		return sb.toString();
	}

	private void emi(int variant, int tenure, int rate, String downPayment) {
		// Variant, tenure and rate are spinner positions; in the details test, tenure 3 with rate
		// 4 shows "36 months with 8.5% interest".
		select(R.id.emi_variant_id, variant);
		select(R.id.seekbar_emi_loantenure, tenure);
		select(R.id.seekbar_emi_rate_of_interest, rate);
		type(R.id.seekbar_emi_downpayment, downPayment);
		click(R.id.emi_calculate);
	}

	/**
	 * Opening New Cars stamps the model and model-detail rows with the sync stamp; tapping the
	 * second car stores its model id "2".
	 */
	@Test
	public void newCarListSyncsModelsAndOpensDetails() {
		start();
		click(R.id.home_new_car_layout);
		assertEquals("Swift,Baleno,Dzire,Ertiga,", cars());
		assertEquals(stamp(), localStamp("app_model"));
		assertEquals(stamp(), localStamp("app_model_details"));
		tapCar(1);
		assertTrue(current() instanceof NewCarDetailFragment);
		assertEquals("Baleno", text(R.id.txt_newcar_name));
		assertEquals("2", prefs().getString("ModelId", ""));
	}

	/**
	 * Applies one choice under the first heading and gets "No Result" while staying on the filter,
	 * then resets and applies a choice under heading 2, which leaves only Dzire.
	 */
	@Test
	public void filterShowsMatchingCarsOrNoResult() {
		start();
		click(R.id.home_new_car_layout);
		click(R.id.action_filter);
		assertTrue(current() instanceof NewCarFilter);
		tap(R.id.filter_selections, 0);
		click(R.id.filter_apply_btn);
		assertEquals("No Result", toast());
		assertTrue(current() instanceof NewCarFilter);
		tap(R.id.filter_headings, 1);
		tap(R.id.filter_selections, 2);
		click(R.id.filter_reset_btn);
		tap(R.id.filter_headings, 2);
		tap(R.id.filter_selections, 1);
		click(R.id.filter_apply_btn);
		assertEquals("Dzire,", cars());
	}

	/**
	 * The details page stamps the spec table for model 2, shows the two tabs and opens each tile's
	 * screen, backing out after every one.
	 */
	@Test
	public void detailsShowTabsAndOpenTheCarScreens() {
		start();
		details(1);
		assertEquals("Baleno", text(R.id.txt_newcar_name));
		AmbalDbHelper db = new AmbalDbHelper(activity);
		db.openDataBase();
		assertEquals(stamp(), db.getModified_OnFromSpecTable(2));
		db.close();
		TabWidget tabs = current().getView().findViewById(android.R.id.tabs);
		assertEquals(View.VISIBLE, view(R.id.tabHost2).getVisibility());
		assertEquals("ON ROAD PRICE\nEMI CALCULATOR\n", texts(tabs));
		// Clicking the second tab moves the pager to page 1.
		tabs.getChildTabViewAt(1).performClick();
		assertEquals(1, ((ViewPager) view(R.id.view_pager)).getCurrentItem());
		int[] tiles = {R.id.spec_layout, R.id.safety_layout, R.id.gallery_layout, R.id.compare_car_layout,
				R.id.btn_book_testdrive, R.id.btn_enruiry};
		Class<?>[] screens = {CarSpecification.class, CarSafetyFeatures.class, NewCarGallery.class, CompareCars.class,
				TestDriveBooking.class, Enquiry.class};
		for (int i = 0; i < tiles.length; i++) {
			click(tiles[i]);
			assertEquals(screens[i], current().getClass());
			back();
		}
	}

	/**
	 * Clears the stored price chart first, so the on-road list can only come from the visit's
	 * network call.
	 */
	@Test
	public void onRoadPriceListsTheVariantsOfTheCity() {
		start();
		// With no prices on the device, the list comes from the visit's own newcar_emi call.
		AmbalDbHelper db = new AmbalDbHelper(activity);
		db.openDataBase();
		db.deleteTable("app_pricechart");
		db.close();
		click(R.id.home_new_car_layout);
		tapCar(1);
		assertEquals("VXI\nRs. 858,000\nZXI\nRs. 948,000\n", texts(view(R.id.list_view_onroadprice)));
		// The two variants shown are written back as two rows of app_pricechart.
		assertEquals(2, rows("app_pricechart"));
	}

	/**
	 * Runs the details EMI and checks the result panel; Recalculate returns to the input panel
	 * with the down payment cleared.
	 */
	@Test
	public void emiInDetailsGivesTheMonthlyAmount() {
		start();
		details(1);
		emi(1, 3, 4, "200000");
		assertEquals(View.VISIBLE, view(R.id.lay_emi_second).getVisibility());
		assertEquals("Baleno\nVXI\nOn Road Price is Rs.858,000\n36 months with 8.5% interest \n \nRs. 20,771\n"
				+ "Total loan amount is Rs.747,772\nRecalculate\n", texts(view(R.id.lay_emi_second)));
		click(R.id.emi_txt_recalculate);
		assertEquals(View.VISIBLE, view(R.id.lay_emi_first).getVisibility());
		assertEquals("", text(R.id.seekbar_emi_downpayment));
	}

	/**
	 * On the Dashboard, model 2 with the first variant, tenure and rate and 300000 down gives Rs.
	 * 48,282 a month.
	 */
	@Test
	public void dashboardEmiTakesThePricesFromTheServer() {
		start();
		select(R.id.emi_model_id, 2);
		emi(1, 1, 1, "300000");
		assertEquals("Rs. 48,282", text(R.id.emi_txt_emi_p_month));
		assertEquals("On Road Price is Rs.858,000", text(R.id.emi_txt_onroadprice));
	}

	@Test
	public void dashboardEmiWithoutAServerPriceAsksForTheVariantAgain() {
		start();
		// The phone holds a Baleno VXI price for Erode that the server no longer has.
		exec("insert into app_pricechart values (905, 5, 9, 749000, 858000, 0, 0, 1, '2024-05-02 10:00:00')");
		select(R.id.emi_city, 2);
		select(R.id.emi_model_id, 2);
		emi(1, 1, 1, "300000");
		assertEquals("Please Select Your Variant", toast());
		assertEquals(View.GONE, view(R.id.lay_emi_second).getVisibility());
	}

	/**
	 * Each loop pass presses calculate and checks the next missing-input toast, then fills that
	 * spinner; the fourth pass has no spinner, only the amount message.
	 */
	@Test
	public void emiChecksItsInputs() {
		start();
		details(1);
		String[] expected = {"Please Select Your Variant", "Please Select Your Tenure",
				"Please Select Your Rate Of Interest", "Please Enter The Amounnt"};
		int[] spinners = {R.id.emi_variant_id, R.id.seekbar_emi_loantenure, R.id.seekbar_emi_rate_of_interest};
		for (int i = 0; i < expected.length; i++) {
			click(R.id.emi_calculate);
			assertEquals(expected[i], toast());
			if (i < spinners.length) {
				select(spinners[i], 1);
			}
		}
		// A single space is treated as no amount at all.
		type(R.id.seekbar_emi_downpayment, " ");
		click(R.id.emi_calculate);
		assertEquals("Please Enter The Amounnt", toast());
		// A decimal amount of 100000.50 is refused with the same lower-limit message as 100000.
		type(R.id.seekbar_emi_downpayment, "100000.50");
		click(R.id.emi_calculate);
		assertEquals("Please Enter The Amount Greater Than Rs. 171,600", toast());
		type(R.id.seekbar_emi_downpayment, "100000");
		click(R.id.emi_calculate);
		assertEquals("Please Enter The Amount Greater Than Rs. 171,600", toast());
		type(R.id.seekbar_emi_downpayment, "800000");
		click(R.id.emi_calculate);
		assertEquals("Please Enter The Amount Lesser Than Rs. 729,300", toast());
		assertEquals(View.GONE, view(R.id.lay_emi_second).getVisibility());
		// Changing the city here is answered with the different-city toast.
		select(R.id.emi_city, 2);
		assertEquals("Please Try For Different City", toast());
		// Back on the Dashboard no model is chosen, so calculate asks for one.
		drawer(0);
		click(R.id.emi_calculate);
		assertEquals("Please Select Your Model", toast());
	}

	/**
	 * The specification screen sets City_Flag to 7; switching to variant 1 turns Touchscreen
	 * Infotainment from No to Yes.
	 */
	@Test
	public void specificationListsTheVariantsValues() {
		start();
		details(1);
		click(R.id.spec_layout);
		assertEquals(7, prefs().getInt("City_Flag", 0));
		assertEquals("Baleno", text(R.id.txt_carspec_name));
		assertTrue(specRows(), specRows().startsWith("[Specifications],Engine=1197 cc,Max Power=89 bhp,"));
		assertTrue(specRows(), specRows().contains("[Interior],Steering Mounted Controls=Yes,Touchscreen Infotainment=No,"));
		select(R.id.spinner_carspec_variant, 1);
		assertTrue(specRows(), specRows().contains("Touchscreen Infotainment=Yes,"));
	}

	/**
	 * The safety screen sets City_Flag to 8, and variant 1 adds rear parking sensors.
	 */
	@Test
	public void safetyFeaturesShowWhatTheVariantHas() {
		start();
		details(1);
		click(R.id.safety_layout);
		assertEquals(8, prefs().getInt("City_Flag", 0));
		assertEquals("ABS with EBD:1,Dual Airbags:1,Rear Parking Sensors:0,", specItems(R.id.list_car_safe));
		select(R.id.spinner_carspec_variant, 1);
		assertEquals("ABS with EBD:1,Dual Airbags:1,Rear Parking Sensors:1,", specItems(R.id.list_car_safe));
	}

	/**
	 * Spinner positions 0, 1 and 2 switch the same grid between exterior images, interior images
	 * and colour names with their availability.
	 */
	@Test
	public void newCarGalleryShowsExteriorInteriorAndColours() {
		start();
		details(1);
		click(R.id.gallery_layout);
		String full = "http://www.cardealer.example/uploads/model/full/";
		assertEquals(full + "baleno_front.jpg," + full + "baleno_rear.jpg,", specItems(R.id.list_car_safe));
		select(R.id.spinner_carspec_variant, 1);
		assertEquals(full + "baleno_dash.jpg," + full + "baleno_boot.jpg,", specItems(R.id.list_car_safe));
		select(R.id.spinner_carspec_variant, 2);
		assertEquals("Nexa Blue:1,Grandeur Grey:1,", specItems(R.id.list_car_safe));
	}

	/**
	 * The gallery opens on the interior tab; clicking tab 1 swaps in the exterior fragment and its
	 * images.
	 */
	@Test
	public void galleryTabsShowInteriorThenExterior() {
		start();
		details(0);
		open("Gallery");
		String full = "http://www.cardealer.example/uploads/model/full/";
		assertTrue(current().getChildFragmentManager().findFragmentByTag("interior") instanceof CarInterior);
		assertEquals(full + "swift_dash.jpg," + full + "swift_seats.jpg,", specItems(R.id.grid_car_gallery));
		TabWidget tabs = current().getView().findViewById(android.R.id.tabs);
		tabs.getChildTabViewAt(1).performClick();
		settle();
		assertTrue(current().getChildFragmentManager().findFragmentByTag("Exterior") instanceof CarExterior);
		assertEquals(full + "swift_front.jpg," + full + "swift_side.jpg,", specItems(R.id.grid_car_gallery));
	}

	@Test
	public void specificationVideosPageNamesTheCar() {
		start();
		details(2);
		open("Car Specification Videos");
		assertEquals("Dzire\nNo videos are available for this car yet.\n", texts(current().getView()));
	}

	/**
	 * The price chart sets City_Flag to 1, lists every model's variants and narrows to one model
	 * when chosen; a new city brings new prices and a fresh stamp.
	 */
	@Test
	public void priceChartListsModelsAndFollowsTheChoices() {
		start();
		drawer(3);
		assertEquals(1, prefs().getInt("City_Flag", 0));
		assertTrue(priceRows(), priceRows().startsWith("[Swift],LXI=689000,VXI=779000,ZXI=859000,VDI=912000,[Baleno],"));
		select(R.id.spin_choosemodel, 2);
		assertEquals("[Baleno],VXI=858000,ZXI=948000,", priceRows());
		// The model spinner holds a blank prompt entry followed by four model entries.
		assertEquals(List.of("", "1", "2", "3", "4"), items(R.id.spin_choosemodel));
		select(R.id.city_spinner, 1);
		assertTrue(priceRows(), priceRows().startsWith("[Swift],LXI=693000,"));
		assertEquals(stamp(), localStamp("app_pricechart"));
		// Position 0 shows the prompt text, drawn in the colour #1565C0.
		select(R.id.spin_choosemodel, 0);
		TextView prompt = ((Spinner) view(R.id.spin_choosemodel)).getSelectedView().findViewById(R.id.text_name);
		assertEquals("SELECT MODEL", prompt.getText().toString());
		assertEquals(Color.parseColor("#1565C0"), prompt.getCurrentTextColor());
	}

	/**
	 * Offline, the price chart warns and falls back to stored rows, while choosing a variant in
	 * the Dashboard EMI asks for a connection.
	 */
	@Test
	public void offlinePriceChartAndDashboardEmiUseTheStoredData() {
		start();
		offline();
		drawer(3);
		assertEquals("Turn On your Data for an updated Price Chart", toast());
		assertTrue(priceRows(), priceRows().startsWith("[Swift],LXI=689000,"));
		drawer(0);
		select(R.id.emi_model_id, 1);
		select(R.id.emi_variant_id, 1);
		assertEquals("Please Check Your Data Connection", toast());
	}

	@Test
	public void financePageLoadsTheDocumentsAsset() throws Exception {
		start();
		open("Finance Process & Documents");
		assertEquals("Finance", text(R.id.txt_username));
		String url = Shadows.shadowOf((WebView) view(R.id.webView_finance)).getLastLoadedUrl();
		// Strips the asset URL prefix so the same file can be reopened through the asset manager.
		String asset = url.substring("file:///android_asset/".length());
		try (InputStream in = activity.getAssets().open(asset)) {
			// The \A delimiter makes the Scanner read the whole stream as one token.
			assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("Documents to bring"));
		}
	}

	/**
	 * Raises two variant prices to 4,500,000: applying with nothing chosen still lists all four
	 * models, and the top price band then holds only Ertiga.
	 */
	@Test
	public void filterPriceBandsCoverEveryPrice() {
		start();
		click(R.id.home_new_car_layout);
		exec("update app_pricechart set ex_showroom_price = 4500000 where model_details_id in (10, 11)");
		click(R.id.action_filter);
		click(R.id.filter_apply_btn);
		assertEquals("Swift,Baleno,Dzire,Ertiga,", cars());
		click(R.id.action_filter);
		tap(R.id.filter_selections, 0);
		tap(R.id.filter_headings, 1);
		click(R.id.filter_apply_btn);
		assertEquals("No Result", toast());
		// The price list is shown again, so this tap picks the top band, not a fuel.
		tap(R.id.filter_selections, 4);
		click(R.id.filter_apply_btn);
		assertEquals("Ertiga,", cars());
	}

	/**
	 * After the reset image the heading and the picked feature stay, so the feature row is still
	 * drawn in black, and the final apply leaves only Swift.
	 */
	@Test
	public void filterResetsKeepHeadingAndChosenFeatures() {
		start();
		click(R.id.home_new_car_layout);
		click(R.id.action_filter);
		tap(R.id.filter_headings, 1);
		tap(R.id.filter_selections, 1);
		click(R.id.filter_reset_img);
		// The price list is shown again, so this tap picks a price band (4L - 6L), not a fuel.
		tap(R.id.filter_selections, 1);
		// This row is clicked directly on the list child instead of through performItemClick.
		tap(R.id.filter_headings, 3);
		((ListView) view(R.id.filter_selections)).getChildAt(2).performClick();
		tap(R.id.filter_headings, 1);
		tap(R.id.filter_headings, 3);
		View sensors = ((ListView) view(R.id.filter_selections)).getChildAt(2);
		TextView name = sensors.findViewById(R.id.text_name);
		assertEquals("Rear Parking Sensors", name.getText().toString());
		assertEquals(Color.BLACK, name.getCurrentTextColor());
		sensors.performClick();
		click(R.id.filter_apply_btn);
		assertEquals("Swift,", cars());
	}

	/**
	 * A filter applied offline still narrows the grid to Dzire; New Cars from the drawer then
	 * warns about the connection and shows all four models again.
	 */
	@Test
	public void offlineFilterThenNewCarsFromTheDrawerShowsAllCars() {
		start();
		click(R.id.home_new_car_layout);
		offline();
		click(R.id.action_filter);
		tap(R.id.filter_headings, 2);
		tap(R.id.filter_selections, 1);
		click(R.id.filter_apply_btn);
		assertEquals("Dzire,", cars());
		drawer(1);
		assertEquals("Please Check Your Data Connection", toast());
		assertEquals("Swift,Baleno,Dzire,Ertiga,", cars());
	}

	/**
	 * Opens Dzire from a filtered grid, visits test drive and backs out; the EMI result and the
	 * compare screen still name Dzire.
	 */
	@Test
	public void detailsKeepTheirCarAfterFilterAndTestDrive() {
		start();
		click(R.id.home_new_car_layout);
		click(R.id.action_filter);
		click(R.id.filter_apply_btn);
		assertEquals("Swift,Baleno,Dzire,Ertiga,", cars());
		tapCar(2);
		click(R.id.btn_book_testdrive);
		back();
		emi(1, 1, 1, "200000");
		assertEquals("Dzire", text(R.id.emi_txt_model));
		click(R.id.compare_car_layout);
		assertTrue(texts(current().getView()).startsWith("Dzire\n"));
	}
}
