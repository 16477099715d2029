/*
 * Robolectric tests of the mileage wallet, built on CarScreens helpers such as login, myCars,
 * fillForm, goOffline, goOnline, mine and local. Most tests log in and seed the server with seed()
 * before start(), open the wallet from the Dashboard, then add, edit or delete fill-ups. Each
 * result is checked in two places: on the server through mine(), and in the local MileageDetails
 * table through SQL run by local(). A syncMileage of "false" marks a row that matches the server,
 * while rows saved offline are held with "true" until the next start() uploads them.
 */
package com.velrofen.ambaldroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velrofen.ambaldroid.Fragments.Dashboard;
import com.velrofen.ambaldroid.Fragments.EditMileageDetails;
import com.velrofen.ambaldroid.Fragments.MileageList;
import com.velrofen.ambaldroid.Fragments.MileageWalletForm;
import com.velrofen.ambaldroid.database.DbHandler;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J43-J46: mileage wallet list, add, edit and delete a fill-up, upload of what was saved offline. */
public class MileageTest extends CarScreens {

	/** The wallet, from the Dashboard's footer icon. */
	private void wallet() {
		open("Dashboard");
		click(R.id.img_milige_wallet);
		assertTrue(current() instanceof MileageList);
	}

	private static void seed(String user, String date, String start, String end, String fuel, String mileage) throws Exception {
		// Seeded entries always name the model "Alto" and have 0 kilometers. Their mileage is
		// taken as given, so "0" seeds a fill-up with no mileage.
		post("add_mileage_wallet", "userid", user, "date", date, "start_reading", start, "end_reading", end,
				"car_model", "Alto", "fuel_qty", fuel, "mileage", mileage, "kilometers", "0");
	}

	private String addFillUp(String start, String end, String fuel) {
		click(R.id.fab_button_addmileage);
		assertTrue(current() instanceof MileageWalletForm);
		// pickDate returns the text of the date picked one day back, used later to check what was
		// stored.
		String date = pickDate(R.id.edt_milegewallet_date, -1);
		// The first model the Dashboard loaded, so the choice matches a real entry.
		select(R.id.spin_milegewallet_model, Dashboard.models.get(0));
		type(R.id.edt_milegewallet_start, start);
		type(R.id.edt_milegewallet_end, end);
		type(R.id.edt_milegewallet_fuel, fuel);
		return date;
	}

	private boolean shown(int id) {
		return view(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void walletListsTheUsersFillUpsFromTheServer() throws Exception {
		login("j43");
		seed("j43", "01-Jan-2025", "1000", "1300", "20", "15.0");
		seed("j43", "02-Jan-2025", "1300", "1400", "0", "0");
		// Belongs to another user, so it must not appear in this wallet.
		seed("j43other", "03-Jan-2025", "10", "20", "1", "10.0");
		start();
		wallet();
		List<String> rows = rows(R.id.lv_milege_wallet);
		assertEquals(2, rows.size());
		// A mileage of 15.0 is listed with two decimals as "15.00 Kmpl".
		assertTrue(rows.get(0), rows.get(0).contains("01-Jan-2025") && rows.get(0).contains("15.00 Kmpl"));
		assertTrue(rows.get(1), rows.get(1).contains("02-Jan-2025"));
		// Reading the wallet also copies the user's two entries into the local table.
		assertEquals(2, local("select * from MileageDetails where uidMileage = ?", "j43").size());
	}

	@Test
	public void addFillUpCalculatesAndSavesOnline() {
		login("j44");
		start();
		wallet();
		String date = addFillUp("1200", "1500", "20");
		click(R.id.btn_milegewallet_calculate);
		// (1500 - 1200) / 20 = 15.00 km per litre.
		assertEquals("Mileage=15.00 Kms/Liter", text(R.id.milege_value));
		click(R.id.btn_milegewallet_save);

		assertTrue(current() instanceof MileageList);
		Map<String, String> entry = mine("mileage", "j44").get(0);
		assertEquals(date, entry.get("date"));
		// Kilometers are stored as end minus start, 300, written as a double.
		assertEquals("300.0", entry.get("kilometers"));
		assertEquals(15.0, Double.parseDouble(entry.get("mileage")), 1e-9);
		Map<String, String> row = local("select * from MileageDetails where uidMileage = ?", "j44").get(0);
		assertEquals(entry.get("id"), row.get("idMileage"));
		// The local row carries the server id and is not pending upload.
		assertEquals("false", row.get("syncMileage"));
		assertTrue(rows(R.id.lv_milege_wallet).get(0).contains("15.00 Kmpl"));
	}

	@Test
	public void fillUpFormChecks() {
		login("fillform");
		start();
		wallet();
		click(R.id.fab_button_addmileage);
		click(R.id.btn_milegewallet_calculate);
		// With nothing filled in, both buttons report missing fields before anything else.
		assertEquals("All Fields are Mandatory", ShadowToast.getTextOfLatestToast());
		click(R.id.btn_milegewallet_save);
		assertEquals("All Fields are Mandatory", ShadowToast.getTextOfLatestToast());
		pickDate(R.id.edt_milegewallet_date, 0);
		click(R.id.btn_milegewallet_save);
		// Once the date is set, the model is checked next, by both buttons.
		assertEquals("Please Select Model", toast());
		click(R.id.btn_milegewallet_calculate);
		assertEquals("Please Select Model", ShadowToast.getTextOfLatestToast());
		select(R.id.spin_milegewallet_model, Dashboard.models.get(0));
		type(R.id.edt_milegewallet_start, "500");
		type(R.id.edt_milegewallet_end, "400");
		click(R.id.btn_milegewallet_calculate);
		// The fuel field is still empty, so the missing-field message comes before the readings
		// are compared.
		assertEquals("All Fields are Mandatory", ShadowToast.getTextOfLatestToast());
		type(R.id.edt_milegewallet_fuel, "5");
		type(R.id.edt_milegewallet_start, ".");
		click(R.id.btn_milegewallet_calculate);
		// An unparseable start reading shows no result, and the form stays open with no other
		// change.
		assertTrue(!shown(R.id.milege_value) && current() instanceof MileageWalletForm);
		type(R.id.edt_milegewallet_start, "500");
		click(R.id.btn_milegewallet_calculate);
		// 500 over 400 is refused by both buttons, and nothing reaches the server.
		assertEquals("Start point reading should not be  greater than endpoint reading", ShadowToast.getTextOfLatestToast());
		click(R.id.btn_milegewallet_save);
		assertEquals("Start point reading should not be  greater than endpoint reading", ShadowToast.getTextOfLatestToast());
		assertTrue(current() instanceof MileageWalletForm);
		assertTrue(mine("mileage", "fillform").isEmpty());
	}

	@Test
	public void editFillUpUpdatesTheServerEntryAndReturnsToTheList() throws Exception {
		login("j45");
		start();
		wallet();
		// Saved without Calculate, the entry stays open for editing once the wallet is read again.
		addFillUp("2000", "2100", "");
		click(R.id.btn_milegewallet_save);
		wallet();
		tapRow(R.id.lv_milege_wallet, 0, 0);
		assertTrue(current() instanceof EditMileageDetails);
		// Such an entry opens with Update shown and Delete hidden.
		assertTrue(shown(R.id.btn_milegewallet_update) && !shown(R.id.btn_milegewallet_delete));
		String date = pickDate(R.id.edt_milegewallet_date, -2);
		assertEquals(date, text(R.id.edt_milegewallet_date));
		type(R.id.edt_milegewallet_end, "2250");
		type(R.id.edt_milegewallet_fuel, "10");
		click(R.id.btn_milegewallet_calculate);
		// (2250 - 2000) / 10 = 25.00.
		assertEquals("Mileage=25.00 Kms/Liter", text(R.id.milege_value));
		click(R.id.btn_milegewallet_update);

		assertTrue(current() instanceof MileageList);
		List<Map<String, String>> entries = mine("mileage", "j45");
		assertEquals(1, entries.size());
		assertEquals(date, entries.get(0).get("date"));
		assertEquals("2250", entries.get(0).get("end_reading"));
		assertEquals("25.0", entries.get(0).get("mileage"));
		Map<String, String> row = local("select * from MileageDetails where uidMileage = ?", "j45").get(0);
		assertEquals("2250", row.get("endReading"));
		// The update keeps the same server id in the local row.
		assertEquals(entries.get(0).get("id"), row.get("idMileage"));
	}

	@Test
	public void fillUpsSavedWithoutCalculateAndRefusedSaves() throws Exception {
		login("j45b");
		seed("j45b", "05-Jan-2025", "1000", "1200", "0", "0");
		start();
		wallet();
		// An update the server refuses: its error is shown and the list comes back.
		tapRow(R.id.lv_milege_wallet, 0, 0);
		type(R.id.edt_milegewallet_end, "1000");
		// An end reading equal to the start is refused by the server, whose message is shown
		// before the list returns.
		click(R.id.btn_milegewallet_update);
		assertEquals("End reading must be more than the start reading", toast());
		assertTrue(current() instanceof MileageList);
		// Update without Calculate: the mileage is worked out from the fields.
		tapRow(R.id.lv_milege_wallet, 0, 0);
		type(R.id.edt_milegewallet_start, ".");
		type(R.id.edt_milegewallet_fuel, "8");
		click(R.id.btn_milegewallet_calculate);
		// "." blocks Calculate, just as on the add form.
		assertTrue(!shown(R.id.milege_value) && current() instanceof EditMileageDetails);
		type(R.id.edt_milegewallet_start, "1000");
		type(R.id.edt_milegewallet_end, "1200");
		click(R.id.btn_milegewallet_update);
		// Update without Calculate still stores (1200 - 1000) / 8 = 25.0.
		assertEquals("25.0", mine("mileage", "j45b").get(0).get("mileage"));
		// A new fill-up saved without Calculate: the same, and it stays open for editing.
		addFillUp("1200", "1300", "5");
		click(R.id.btn_milegewallet_save);
		Map<String, String> entry = mine("mileage", "j45b").get(1);
		// (1300 - 1200) / 5 = 20.0.
		assertEquals("20.0", entry.get("mileage"));
		assertEquals("false", local("select * from MileageDetails where idMileage = ?", entry.get("id")).get(0).get("deleteMilege"));
		// Start equal to end is refused on save as well.
		addFillUp("1300", "1300", "");
		click(R.id.btn_milegewallet_save);
		assertEquals("End reading must be more than the start reading", toast());
		assertTrue(current() instanceof MileageList);
	}

	@Test
	public void deleteFillUpOnlineOnly() throws Exception {
		login("j45del");
		seed("j45del", "06-Jan-2025", "3000", "3120", "8", "15.0");
		start();
		wallet();
		goOffline();
		tapRow(R.id.lv_milege_wallet, 0, 0);
		// An entry seeded with a mileage opens with Delete shown and the input layout hidden,
		// showing only the result.
		assertTrue(shown(R.id.btn_milegewallet_delete) && !shown(R.id.layout_mileage));
		assertEquals("Mileage=15.00 Kms/Liter", text(R.id.milege_value));
		click(R.id.btn_milegewallet_delete);
		// Offline, delete is refused and the server entry stays.
		assertEquals("No NetWork Available", ShadowToast.getTextOfLatestToast());
		assertEquals(1, mine("mileage", "j45del").size());

		goOnline();
		click(R.id.btn_milegewallet_delete);
		// Online, delete removes the entry from the server, the local table and the list.
		assertTrue(current() instanceof MileageList);
		assertTrue(mine("mileage", "j45del").isEmpty());
		assertTrue(local("select * from MileageDetails where uidMileage = ?", "j45del").isEmpty());
		assertTrue(rows(R.id.lv_milege_wallet).isEmpty());
	}

	@Test
	public void fillUpsAndCarsSavedOfflineAreUploadedAtTheNextStart() throws Exception {
		login("j46");
		seed("j46", "07-Jan-2025", "100", "200", "0", "0.0");
		seed("j46other", "07-Jan-2025", "100", "200", "0", "0");
		start();
		wallet();
		goOffline();
		// A new fill-up, and a change to one the server has.
		String date = addFillUp("400", "520", "");
		click(R.id.btn_milegewallet_save);
		assertTrue(current() instanceof MileageList);
		tapRow(R.id.lv_milege_wallet, 0, 0);
		// An offline edit of the seeded entry, with its end reading moved from 200 to 260.
		type(R.id.edt_milegewallet_end, "260");
		click(R.id.btn_milegewallet_update);
		assertTrue(current() instanceof MileageList);
		// A car, and another user's fill-up waiting on this device.
		myCars();
		click(R.id.fab_button_addcar);
		type(R.id.edt_addCar_rno, "KA06J4601");
		select(R.id.spin_addCar_model, Dashboard.models.get(0));
		select(R.id.spin_addCar_fuelType, "PETROL");
		pickDate(R.id.edt_addCar_dateOFPurchase, -400);
		pickDate(R.id.edt_addCar_expdate, 100);
		click(R.id.btn_add_save);
		// A pending row inserted straight into the local database for another user.
		new DbHandler(activity).open().insertMileageDetails("08-Jan-2025", "Alto", "1", "10",
				"10.0", " ", "0", "10", "false", "j46other", "true", "");
		// Three rows are pending: the new fill-up, the edited one and the other user's row.
		assertEquals(3, local("select * from MileageDetails where syncMileage = 'true'").size());
		assertEquals(1, mine("mileage", "j46").size());

		goOnline();
		// The next start uploads every pending row: the edit, the new fill-up under its picked
		// date, the other user's fill-up to that user, and the car.
		start();
		List<Map<String, String>> entries = mine("mileage", "j46");
		assertEquals(2, entries.size());
		assertEquals("260", entries.get(0).get("end_reading"));
		assertEquals(date, entries.get(1).get("date"));
		assertEquals(1, mine("mileage", "j46other").size());
		assertEquals("KA06J4601", mine("cars", "j46").get(0).get("regno"));
		// After the upload none of this user's rows is left pending.
		assertTrue(local("select * from MileageDetails where uidMileage = 'j46' and syncMileage <> 'false'").isEmpty());
		assertTrue(local("select * from MyCarDetails where uidMyCars = 'j46' and syncMyCars <> 'false'").isEmpty());
	}

	@Test
	public void carSavedOfflineIsUploadedAtTheNextStartWithNoFillUpPending() {
		login("j46car");
		start();
		goOffline();
		myCars();
		click(R.id.fab_button_addcar);
		fillForm("KA06J4602", model(), "PETROL");
		click(R.id.btn_add_save);
		// A car saved offline is not sent to the server until the app starts again online.
		assertTrue(mine("cars", "j46car").isEmpty());

		goOnline();
		start();
		assertEquals("KA06J4602", mine("cars", "j46car").get(0).get("regno"));
	}
}
