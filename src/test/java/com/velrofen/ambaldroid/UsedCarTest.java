/*
 * Drives the used-car screens through the AppTest helpers and checks what they show. It covers the
 * list opened by its title, an enquiry sent from a row, which must appear in the server's enquiry
 * table, the chained filter and its rules, a row's image gallery, and the list and filter still
 * working from local data when offline. Each test calls start() and then openList() before
 * anything else. Rows are read through the ListView's adapter by position, so every asserted order
 * is the adapter's order, not what fits on screen.
 */
package com.velrofen.ambaldroid;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.velrofen.ambaldroid.Fragments.Enquiry;
import com.velrofen.ambaldroid.Fragments.UsedCarDetail;
import com.velrofen.ambaldroid.Fragments.UsedCarFilter;
import com.velrofen.ambaldroid.Fragments.UsedCarGallery;
import com.velrofen.ambaldroid.bean.SpecItem;
import com.velrofen.ambaldroid.bean.UsedCars;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J47 used car list with an enquiry, J48 used car filter, J49 used car gallery. */
public class UsedCarTest extends AppTest {

	/** The used car list: nothing in the app offers it, so it is asked for by its title. */
	private void openList() {
		open("Used Car Detail");
		frame();
	}

	/** Model names of the rows shown. */
	private List<String> models() {
		ListView lv = view(R.id.lv_usedcars);
		List<String> models = new ArrayList<>();
		// Walks every adapter item, not just the child views on screen, so off-screen rows count
		// too; getModel_id() holds the names the asserts compare, such as Swift.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			models.add(((UsedCars) lv.getAdapter().getItem(i)).getModel_id());
		return models;
	}

	private View row(String model) {
		ListView lv = view(R.id.lv_usedcars);
		// Asks the adapter for a new view at the model's index, with no view to recycle; the model
		// must be in the list, since indexOf gives -1 otherwise.
		return lv.getAdapter().getView(models().indexOf(model), null, lv);
	}

	@Test
	public void listAndEnquiryFromARow() {
		start();
		openList();
		assertTrue(current() instanceof UsedCarDetail);
		assertEquals(stamp(), localStamp("app_usedcars"));
		assertEquals(List.of("Swift", "i20", "Dzire", "City"), models());
		// The JVM's DecimalFormat groups by threes where the device's groups lakhs: 5,25,000.
		assertTrue(texts(row("Swift")).matches(
				"Maruti Suzuki\nSwift\nVXI\n₹ 5,?25,000\n2019\n42,000 Kms\nPetrol\nManual\nRed\nTrue value\nGallery\nEnquiry\n"));
		row("i20").findViewById(R.id.used_enquiry).performClick();
		frame();
		assertTrue(current() instanceof Enquiry);
		type(R.id.edt_enq_name, "Used Buyer");
		type(R.id.edt_enq_mail, "usedenquiry@example.com");
		type(R.id.edt_enq_phn, "9876500047");
		type(R.id.edt_enq_enq_message, "Is the i20 still available?");
		click(R.id.btn_enq_submit);
		assertEquals("Your Enquiry Submitted Successfully", ShadowToast.getTextOfLatestToast());
		// Picks the enquiry by its typed email because the table can hold other rows; get()
		// throws, failing the test, if none arrived.
		Map<String, String> sent = server.table("enquiry").stream()
				.filter(r -> "usedenquiry@example.com".equals(r.get("email"))).findFirst().get();
		// The row's used-car id is sent (2 for i20), and the new-car model stays empty because the
		// enquiry started from a used car.
		assertEquals("2", sent.get("usedcar_id"));
		assertEquals("", sent.get("newcar_model_id"));
		assertEquals("Is the i20 still available?", sent.get("subject"));
	}

	@Test
	public void filterNarrowsTheList() {
		start();
		openList();
		press(R.id.action_filter);
		assertTrue(current() instanceof UsedCarFilter);
		assertEquals(List.of("Select City", "Coimbatore", "Tiruppur", "Erode"), items(R.id.used_car_spin_city));
		// Each choice narrows the next spinner: Coimbatore leaves two brands, then Hyundai leaves
		// only i20.
		select(R.id.used_car_spin_city, "Coimbatore");
		assertEquals(List.of("Select Brand", "Maruti Suzuki", "Hyundai"), items(R.id.used_car_spin_brand));
		select(R.id.used_car_spin_brand, "Hyundai");
		assertEquals(List.of("Select Model", "i20"), items(R.id.used_car_spin_model));
		select(R.id.used_car_spin_model, "i20");
		press(R.id.btn_used_submit);
		assertTrue(current() instanceof UsedCarDetail);
		assertEquals(List.of("i20"), models());
	}

	@Test
	public void galleryOfARow() {
		start();
		openList();
		View none = row("Dzire").findViewById(R.id.used_gallery);
		// Dzire's gallery button is dimmed to half alpha, and a click on it leaves the list in
		// place.
		assertEquals(0.5f, none.getAlpha(), 0);
		none.performClick();
		frame();
		assertTrue(current() instanceof UsedCarDetail);
		row("Swift").findViewById(R.id.used_gallery).performClick();
		frame();
		assertTrue(current() instanceof UsedCarGallery);
		assertEquals("GALLERY", text(R.id.txt_username));
		assertEquals("Maruti Suzuki\nSwift\nVXI\n", texts(current().getView()));
		GridView grid = view(R.id.usedcargal_grid);
		List<String> images = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			images.add(((SpecItem) grid.getAdapter().getItem(i)).getYes_img());
		// The adapter's order is not asserted, so the URLs are first sorted in natural String
		// order.
		images.sort(null);
		String base = "http://www.dealer.example/uploads/usedcar/full/";
		assertEquals(List.of(base + "used1_front.jpg", base + "used1_rear.jpg", base + "used1_side.jpg"), images);
	}

	@Test
	public void offlineListAndFilterAreLocal() {
		start();
		openList();
		// After going offline, reopening the list shows the no-data toast but still the same four
		// cars.
		offline();
		openList();
		assertEquals("Turn On your Data for latest updates", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("Swift", "i20", "Dzire", "City"), models());
		press(R.id.action_filter);
		// Offline, brand alone is enough to filter, with no city chosen.
		select(R.id.used_car_spin_brand, "Hyundai");
		press(R.id.btn_used_submit);
		assertEquals(List.of("i20"), models());
		// It takes two back presses to pass the filtered list and the filter screen; the
		// unfiltered list of four is then asserted.
		activity.onBackPressed();
		frame();
		activity.onBackPressed();
		frame();
		assertTrue(current() instanceof UsedCarDetail);
		assertEquals(List.of("Swift", "i20", "Dzire", "City"), models());
	}

	@Test
	public void filterRules() {
		start();
		openList();
		press(R.id.action_filter);
		// Submitting an empty filter is refused with a toast instead of listing everything.
		press(R.id.btn_used_submit);
		assertEquals("Choose atleast one field", ShadowToast.getTextOfLatestToast());
		// Choosing Dzire leaves only Diesel among the fuels, and going back to Select Model
		// restores both fuels.
		select(R.id.used_car_spin_model, "Dzire");
		assertEquals(List.of("Select Fuel", "Diesel"), items(R.id.used_car_spin_fuelType));
		select(R.id.used_car_spin_model, "Select Model");
		assertEquals(List.of("Select Fuel", "Petrol", "Diesel"), items(R.id.used_car_spin_fuelType));
		// A price band that no car fits gives No Result and keeps the filter screen open.
		select(R.id.used_car_spin_priceRange, "Upto ₹ 1L");
		press(R.id.btn_used_submit);
		assertEquals("No Result", ShadowToast.getTextOfLatestToast());
		assertTrue(current() instanceof UsedCarFilter);
		select(R.id.used_car_spin_priceRange, "Select Price Range");
		// With the price cleared and the model still unset, Non Certified plus 2017 match only
		// Dzire.
		select(R.id.used_car_spin_certification, "Non Certified");
		select(R.id.used_car_spin_yearOfRegistration, "2017");
		press(R.id.btn_used_submit);
		assertEquals(List.of("Dzire"), models());
	}
}
