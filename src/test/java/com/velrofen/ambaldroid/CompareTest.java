/*
 * Robolectric UI tests for choosing two cars, comparing them and reading the details table, all
 * driven through helpers inherited from AppTest such as start, drawer, press, select, items and
 * texts. Most tests open a car page first, then reach the compare screen either from the drawer or
 * from that page, fill the spinners and press compare. rows() turns the details table into plain
 * strings so a whole tab can be checked with one assertion. Toast text is read from ShadowToast,
 * and offline() is used to check what each step does without a connection.
 */
package com.velrofen.ambaldroid;

import static org.junit.Assert.*;

import android.widget.GridView;
import android.widget.ListView;

import com.velrofen.ambaldroid.Fragments.CompareCars;
import com.velrofen.ambaldroid.Fragments.CompareCarsDetails;
import com.velrofen.ambaldroid.bean.FeaturesItemBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J26 compare cars, J27 compare details, and the Dashboard's compare preview. */
public class CompareTest extends AppTest {

	/** New Cars, then the given car's page: the screens that fill the local model tables and its specs. */
	private void openCarPage(int position) {
		drawer(1);
		GridView grid = view(R.id.gridView_newcars);
		// The item's view is built by the grid's own adapter, and the position serves as both
		// position and id, as a real tap would report them.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		frame();
	}

	/**
	 * Fills brand, then model, then variant, since a model list depends on the brand and a variant
	 * list on the model.
	 */
	private void chooseSecondCar(String brand, String model, String variant) {
		press(R.id.layout_add_car2);
		select(R.id.compare_spin_brand_2, brand);
		select(R.id.compare_spin_model_2, model);
		select(R.id.compare_spin_variant_2, variant);
	}

	/** The rows of the details table as "heading|left|right". */
	private List<String> rows() {
		ListView lv = view(R.id.list_spec_table);
		List<String> rows = new ArrayList<>();
		// Rows are read in adapter order, so each assertion also fixes the order of the table.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			FeaturesItemBean row = (FeaturesItemBean) lv.getAdapter().getItem(i);
			// A null left value marks an image row, whose two image URLs are joined instead,
			// giving for example "ABS with EBD|<HEADERS>abs_blue.png|<HEADERS>abs_blue.png".
			rows.add(row.getHeading() + "|" + (row.getLeftData() != null ? row.getLeftData() + "|" + row.getRightData()
					: row.getLeftimage() + "|" + row.getRightimage()));
		}
		return rows;
	}

	/**
	 * Common prefix of every image URL the feature tabs show, so expected rows only name the file.
	 */
	private static final String HEADERS = "http://www.autodealer.example/uploads/headers/full/";

	@Test
	public void compareTwoCars() {
		start();
		openCarPage(0);
		drawer(7);
		assertTrue(current() instanceof CompareCars);
		// No brand spinner is set for the first car: its brand is fixed, and only model and
		// variant are chosen.
		press(R.id.layout_add_car1);
		select(R.id.compare_spin_model_1, "Swift");
		// The variant list starts with a placeholder entry, followed by the variants of the chosen
		// model.
		assertEquals(List.of("SELECT VARIANT", "LXI", "VXI", "ZXI", "VDI"), items(R.id.compare_spin_variant_1));
		select(R.id.compare_spin_variant_1, "LXI");
		press(R.id.layout_add_car2);
		// The second car's brand list is checked before any choice is made, and it holds only the
		// other brands.
		assertEquals(List.of("SELECT BRAND", "Hyundai", "Honda"), items(R.id.compare_spin_brand_2));
		select(R.id.compare_spin_brand_2, "Hyundai");
		select(R.id.compare_spin_model_2, "i20");
		select(R.id.compare_spin_variant_2, "Asta");
		// texts() joins every visible text with a trailing newline, so this checks exactly what
		// the chooser shows.
		assertEquals("Swift\nLXI\nHyundai\ni20\nAsta\nCompare\n", texts(current().getView()));
		press(R.id.btn_compare);
		assertTrue(current() instanceof CompareCarsDetails);
		assertTrue(texts(current().getView()).startsWith("Maruti Suzuki\nSwift\nLXI\nHyundai\ni20\nAsta\n"));
		// The specifications tab is the one shown first, and all of its rows are text rows.
		assertEquals(List.of("Engine|1197 cc|1197 cc", "Max Power|82 bhp|82 bhp", "Mileage|22.4 kmpl|20.3 kmpl",
				"Seating Capacity|5|5", "Transmission|5-speed manual|5-speed manual"), rows());
	}

	@Test
	public void compareDetailsTabs() {
		start();
		openCarPage(0);
		press(R.id.compare_car_layout);
		// Entering from the car page hands that car in, so its model is already selected.
		assertEquals("Swift", selected(R.id.compare_spin_model_1));
		select(R.id.compare_spin_variant_1, "ZXI");
		chooseSecondCar("Hyundai", "i20", "Sportz");
		press(R.id.btn_compare);
		// Each tab press replaces the table contents. The safety, interior and exterior tabs hold
		// image rows whose blue or red file differs per car.
		press(R.id.compare_safety_layout);
		assertEquals(List.of("ABS with EBD|" + HEADERS + "abs_blue.png|" + HEADERS + "abs_blue.png",
				"Dual Airbags|" + HEADERS + "airbag_blue.png|" + HEADERS + "airbag_blue.png",
				"Rear Parking Sensors|" + HEADERS + "sensor_blue.png|" + HEADERS + "sensor_red.png"), rows());
		press(R.id.compare_int_ex_layout);
		assertEquals(List.of("Steering Mounted Controls|" + HEADERS + "steering_blue.png|" + HEADERS + "steering_blue.png",
				"Touchscreen Infotainment|" + HEADERS + "screen_blue.png|" + HEADERS + "screen_red.png"), rows());
		press(R.id.compare_ex_layout);
		assertEquals(List.of("Alloy Wheels|" + HEADERS + "alloy_blue.png|" + HEADERS + "alloy_red.png",
				"LED Tail Lamps|" + HEADERS + "lamp_blue.png|" + HEADERS + "lamp_blue.png"), rows());
		press(R.id.compare_comfort_layout);
		assertEquals(List.of("Automatic Climate Control|" + HEADERS + "climate_blue.png|" + HEADERS + "climate_red.png"),
				rows().subList(0, 1));
		press(R.id.compare_spec_layout);
		// Returning to the specifications tab brings back text rows, and index 2 is the mileage
		// row.
		assertEquals("Mileage|22.4 kmpl|20.3 kmpl", rows().get(2));
	}

	@Test
	public void dashboardPreviewOpensDetails() {
		start();
		openCarPage(0);
		// drawer(0) is the Dashboard, whose compare preview opens the details screen directly for
		// the pair it shows.
		drawer(0);
		press(R.id.home_compare_car_details);
		assertTrue(current() instanceof CompareCarsDetails);
		assertTrue(texts(current().getView()).startsWith("Maruti Suzuki\nSwift\nZXI\nHyundai\ni20\nAsta\n"));
		assertEquals("Max Power|82 bhp|82 bhp", rows().get(1));
	}

	@Test
	public void compareChecksEachChoiceInOrder() {
		start();
		drawer(1);
		// Here no car page is opened first; the compare screen is reached from New Cars through
		// the drawer.
		drawer(7);
		// One toast for each choice still missing. "Second Car" appears twice because opening the
		// second chooser alone does not count as a choice; only choosing a brand does.
		String[] expected = {"Please Select Your First Car", "Please Select Your Maruti Suzuki Model",
				"Please Select Your Variant", "Please Select Your Second Car", "Please Select Your Second Car",
				"Please Select Your Model", "Please Select Your Variant"};
		Runnable[] steps = {() -> press(R.id.layout_add_car1), () -> select(R.id.compare_spin_model_1, "Baleno"),
				() -> select(R.id.compare_spin_variant_1, "VXI"), () -> press(R.id.layout_add_car2),
				() -> select(R.id.compare_spin_brand_2, "Hyundai"), () -> select(R.id.compare_spin_model_2, "Verna"),
				() -> select(R.id.compare_spin_variant_2, "SX")};
		// On round i, compare is pressed before step i runs, so the toast names what is still
		// missing. For example, round 0 has nothing chosen and expects "Please Select Your First
		// Car", then opens the first chooser.
		for (int i = 0; i < expected.length; i++) {
			// The reset ensures the toast read next comes from this press and not from an earlier
			// round.
			ShadowToast.reset();
			press(R.id.btn_compare);
			assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
			steps[i].run();
		}
		// After all seven steps compare goes through, and the details heading shows the chosen
		// pair.
		press(R.id.btn_compare);
		assertTrue(current() instanceof CompareCarsDetails);
		assertTrue(texts(current().getView()).startsWith("Maruti Suzuki\nBaleno\nVXI\nHyundai\nVerna\nSX\n"));
	}

	@Test
	public void handedInCarCanBeChanged() {
		start();
		openCarPage(0);
		press(R.id.compare_car_layout);
		select(R.id.compare_spin_model_1, "Baleno");
		// Choosing another model replaces the variant list of the car handed in.
		assertEquals(List.of("SELECT VARIANT", "VXI", "ZXI"), items(R.id.compare_spin_variant_1));
		select(R.id.compare_spin_variant_1, "ZXI");
		press(R.id.layout_add_car2);
		// In this flow the second car's brand list holds only one brand.
		assertEquals(List.of("SELECT BRAND", "Hyundai"), items(R.id.compare_spin_brand_2));
	}

	@Test
	public void offlineNeedsDataForSecondCarAndTabs() {
		start();
		openCarPage(0);
		press(R.id.compare_car_layout);
		select(R.id.compare_spin_variant_1, "VXI");
		chooseSecondCar("Honda", "Amaze", "S");
		press(R.id.btn_compare);
		// Going offline after the details screen is shown means the next tab press has no data.
		offline();
		press(R.id.compare_safety_layout);
		assertEquals("Please Check Your Data Connection", ShadowToast.getTextOfLatestToast());
		// The tab press fails with a toast, and the table keeps the specification rows it already
		// had.
		assertEquals("Engine|1197 cc|1199 cc", rows().get(0));
		press(R.id.compare_car1_layout);
		press(R.id.layout_add_car1);
		// Cleared so that the toast checked next comes from the model choice.
		ShadowToast.reset();
		select(R.id.compare_spin_model_1, "Dzire");
		assertEquals("Please Check Your Data Connection", ShadowToast.getTextOfLatestToast());
		// The variant can still be chosen offline.
		select(R.id.compare_spin_variant_1, "ZDI");
		ShadowToast.reset();
		press(R.id.layout_add_car2);
		assertEquals("Please Check Your Data Connection", ShadowToast.getTextOfLatestToast());
		// Opening the second chooser offline shows a toast and leaves its layout hidden.
		assertEquals(android.view.View.GONE, view(R.id.layout_choose_car2).getVisibility());
	}
}
