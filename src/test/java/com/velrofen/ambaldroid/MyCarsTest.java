/*
 * Drives the owned-cars screens as a logged-in user. Cars are seeded on the server with post and
 * on the device in the MyCarDetails table, the list is opened from the Dashboard's profile popup,
 * and the add and edit forms are filled and saved, with deletion done from the details view. Each
 * test then checks three things: the server's rows for the user through mine, the device's rows
 * through local, and the texts the list adapter renders. CarScreens holds these helpers and keeps
 * the network info that goOffline saves. Every test writes the login state before calling start.
 */
package com.velrofen.ambaldroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velrofen.ambaldroid.Fragments.AddCarDetail;
import com.velrofen.ambaldroid.Fragments.EditMyCarDetails;
import com.velrofen.ambaldroid.Fragments.MyCarDetailsView;
import com.velrofen.ambaldroid.Fragments.MyCarList;
import com.velrofen.ambaldroid.database.DbHandler;
import com.velrofen.ambaldroid.utilities.Utils;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J39-J42: my cars list, add, view, edit. */
public class MyCarsTest extends CarScreens {

	/**
	 * Seeds one car on the server and one device-only row flagged syncMyCars "true", then opens
	 * the list twice so the second visit can show that nothing is posted again.
	 */
	@Test
	public void myCarsPostsPendingCarsOnceAndListsTheServersCars() throws Exception {
		// The user id also tags every server and local row, so each test reads only its own cars.
		login("j39");
		post("add_car", "userid", "j39", "regno", "KA01J3901", "model", "Alto", "fuel", "PETROL", "year", "01-Jan-2020",
				"insexp", "01-Jan-2030", "engno", "E1", "chassisno", "C1");
		// A car kept on this device only, waiting for its upload.
		new DbHandler(RuntimeEnvironment.getApplication()).open().insertMyCarDetails("KA01J3902", "Swift", "DIESEL",
				"02-Feb-2021", "02-Feb-2031", "E2", "C2", "j39", "true", "", "");
		// start comes after both seeds, so the first list visit already sees the server car and
		// the pending local row.
		start();
		myCars();
		List<String> rows = rows(R.id.lv_mycars);
		// One row is the server's car and one is the device's pending car, so the list merges both
		// sources.
		assertEquals(2, rows.size());
		assertTrue(rows.toString(), rows.toString().contains("KA01J3901") && rows.toString().contains("KA01J3902"));
		// mine drops other users' rows and rows carrying a deleted key, so two here means the
		// pending car reached the server exactly once.
		assertEquals(2, mine("cars", "j39").size());
		Map<String, String> pending = local("select * from MyCarDetails where rNo = ?", "KA01J3902").get(0);
		// The flag is now "false" and the server id has been written into idMyCars, which together
		// mark the row as uploaded.
		assertEquals("false", pending.get("syncMyCars"));
		assertFalse(pending.get("idMyCars").isEmpty());

		// A second visit must not post the synced car again; both counts staying at two prove it.
		myCars();
		assertEquals(2, mine("cars", "j39").size());
		assertEquals(2, rows(R.id.lv_mycars).size());
	}

	/**
	 * Adds a car while online through the floating button, attaches a camera photo, and checks the
	 * server row the save produces.
	 */
	@Test
	public void addCarOnlineUploadsItWithItsPhoto() throws Exception {
		login("j40");
		start();
		myCars();
		click(R.id.fab_button_addcar);
		assertTrue(current() instanceof AddCarDetail);
		// fillForm derives the engine and chassis numbers from the registration, which is why
		// engno is expected to be ENGKA02J4001 below.
		fillForm("KA02J4001", model(), "CNG");
		// The photo must be taken before saving so the upload carries an image; takePhoto writes
		// the JPEG the form picks up.
		takePhoto();
		click(R.id.btn_add_save);
		// The success dialog has to be confirmed before the screen returns to MyCarList.
		confirmAlert("Car Details are Uploaded Successfully");

		assertTrue(current() instanceof MyCarList);
		Map<String, String> car = mine("cars", "j40").get(0);
		assertEquals(model(), car.get("model"));
		assertEquals("CNG", car.get("fuel"));
		assertEquals("ENGKA02J4001", car.get("engno"));
		// The image name is built from the server's row id: a car given id 5 would be stored as
		// car5.jpg.
		assertEquals("car" + car.get("id") + ".jpg", car.get("image"));
		// A positive size shows that the photo's bytes reached the server, not just its name.
		assertTrue(Integer.parseInt(car.get("image_size")) > 0);
		assertTrue(rows(R.id.lv_mycars).get(0).contains("KA02J4001"));
	}

	/**
	 * Adds a car with no connection, then tries the same registration again to check that the
	 * duplicate is refused locally.
	 */
	@Test
	public void addCarOfflineKeepsItForLaterAndRefusesTheSameRegNo() {
		login("j40off");
		start();
		// goOffline remembers the active network before cutting it; this test never calls
		// goOnline, so it stays offline to the end.
		goOffline();
		myCars();
		// The form is opened through the txt_addCar view here, not the floating button; settle
		// lets the fragment change finish before typing.
		view(R.id.txt_addCar).performClick();
		settle();
		fillForm("KA02J4002", model(), "LPG");
		// Reads back the purchase date fillForm picked, so the stored year can be compared with
		// exactly what the form showed.
		String purchase = text(R.id.edt_addCar_dateOFPurchase);
		click(R.id.btn_add_save);

		assertTrue(current() instanceof MyCarList);
		assertTrue(rows(R.id.lv_mycars).get(0).contains("KA02J4002"));
		Map<String, String> car = local("select * from MyCarDetails where uidMyCars = ?", "j40off").get(0);
		// "true" marks the row as still waiting for upload, the same state the first test seeds by
		// hand.
		assertEquals("true", car.get("syncMyCars"));
		assertEquals(purchase, car.get("year"));
		// Nothing reached the server while offline.
		assertTrue(mine("cars", "j40off").isEmpty());

		// The second attempt uses the same registration number, KA02J4002, with the other fields
		// unchanged.
		click(R.id.fab_button_addcar);
		fillForm("KA02J4002", model(), "LPG");
		click(R.id.btn_add_save);
		assertEquals("This Car is Already Added", ShadowToast.getTextOfLatestToast());
		// The refused duplicate leaves the single earlier row in place.
		assertEquals(1, local("select * from MyCarDetails where uidMyCars = ?", "j40off").size());
	}

	/**
	 * Saves after each field is filled and checks the toast, so the messages must come in form
	 * order, one at a time.
	 */
	@Test
	public void carFormChecksEachFieldInTurn() {
		login("carform");
		start();
		myCars();
		click(R.id.fab_button_addcar);
		// A four-character registration gets the first message; the eight-character one typed next
		// passes on to the model check.
		type(R.id.edt_addCar_rno, "KA03");
		click(R.id.btn_add_save);
		assertEquals("Please Select Service Type", ShadowToast.getTextOfLatestToast());
		type(R.id.edt_addCar_rno, "KA03CF01");
		click(R.id.btn_add_save);
		assertEquals("Please Select Model", ShadowToast.getTextOfLatestToast());
		select(R.id.spin_addCar_model, model());
		click(R.id.btn_add_save);
		assertEquals("Please Select Fuel Type", ShadowToast.getTextOfLatestToast());
		select(R.id.spin_addCar_fuelType, "DIESEL");
		click(R.id.btn_add_save);
		assertEquals("Please Select Year", ShadowToast.getTextOfLatestToast());
		// A purchase date 400 days back is enough to move on to the expiry check.
		pickDate(R.id.edt_addCar_dateOFPurchase, -400);
		click(R.id.btn_add_save);
		assertEquals("Please Select Expiry Date", ShadowToast.getTextOfLatestToast());
		// Every save was refused, so the form is still shown and the server holds no car for this
		// user.
		assertTrue(current() instanceof AddCarDetail);
		assertTrue(mine("cars", "carform").isEmpty());
	}

	/**
	 * Seeds one server car, opens its details from the list, checks each shown field, then deletes
	 * it through the confirmation dialog.
	 */
	@Test
	public void viewCarShowsItsDetailsAndDeletesIt() throws Exception {
		login("j41");
		post("add_car", "userid", "j41", "regno", "KA04J4101", "model", "Baleno", "fuel", "PETROL", "year", "03-Mar-2019",
				"insexp", "04-Apr-2029", "engno", "ENG41", "chassisno", "CH41");
		start();
		myCars();
		// Button id 0 makes tapRow click the whole row, which opens the details view.
		tapRow(R.id.lv_mycars, 0, 0);
		assertTrue(current() instanceof MyCarDetailsView);
		// texts joins every text in the view, so each expected value, prefixed with ": " as the
		// view shows it, can be searched in one string.
		String shown = texts(current().getView());
		for (String s : new String[] {"Baleno", ": KA04J4101", ": ENG41", ": CH41", ": 03-Mar-2019", ": PETROL", ": 04-Apr-2029"})
			assertTrue(shown, shown.contains(s));

		click(R.id.imgbtn_mycar_delete);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The confirmation names the registration number being deleted.
		assertEquals("Are You Sure You Want to Delete the KA04J4101 Car Details?", shadowOf(confirm).getMessage().toString());
		// Only the positive button deletes; settle then lets the screen return to the list.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(current() instanceof MyCarList);
		// The local row is gone and the list is empty, so the deletion reaches both the device and
		// the adapter.
		assertTrue(local("select * from MyCarDetails where rNo = ?", "KA04J4101").isEmpty());
		assertTrue(rows(R.id.lv_mycars).isEmpty());
	}

	/**
	 * Edits a server car's model, fuel, engine number and expiry, tries a gallery pick that fails,
	 * then adds a camera photo and saves.
	 */
	@Test
	public void editCarUploadsTheChangesAndPhotoAndKeepsItInTheList() throws Exception {
		login("j42");
		post("add_car", "userid", "j42", "regno", "KA05J4201", "model", "Alto", "fuel", "PETROL", "year", "05-May-2018",
				"insexp", "06-Jun-2028", "engno", "ENG42", "chassisno", "CH42");
		start();
		myCars();
		// Passing the edit button's id clicks that button inside the row instead of the row
		// itself.
		tapRow(R.id.lv_mycars, 0, R.id.btn_mycarlist_edit);
		assertTrue(current() instanceof EditMyCarDetails);
		// The form opens filled with the stored engine number.
		assertEquals("ENG42", text(R.id.edt_addCar_engineNo));
		select(R.id.spin_addCar_model, model());
		select(R.id.spin_addCar_fuelType, "DIESEL");
		type(R.id.edt_addCar_engineNo, "ENG42B");
		// pickDate returns the date in the form's own format, so it can be compared directly with
		// the server's insexp.
		String expiry = pickDate(R.id.edt_addCar_expdate, 300);
		// A gallery pick the picture provider has no row for.
		click(R.id.img_addcar);
		// Item 1 of the photo menu starts a pick for result, while takePhoto uses item 0 for the
		// camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The result carries a content URI with no row behind it, which the form answers with the
		// Photo Not Found toast.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/42")));
		assertEquals("Photo Not Found", ShadowToast.getTextOfLatestToast());
		takePhoto();
		click(R.id.btn_add_save);
		confirmAlert("Car Details are Uploaded Successfully");

		List<Map<String, String>> cars = mine("cars", "j42");
		// Editing updates the existing server car instead of adding a second one.
		assertEquals(1, cars.size());
		assertEquals("ENG42B", cars.get(0).get("engno"));
		assertEquals(expiry, cars.get(0).get("insexp"));
		assertEquals("car" + cars.get(0).get("id") + ".jpg", cars.get(0).get("image"));
		// The local copy keeps its owner and takes the new engine number.
		Map<String, String> car = local("select * from MyCarDetails where rNo = ?", "KA05J4201").get(0);
		assertEquals("j42", car.get("uidMyCars"));
		assertEquals("ENG42B", car.get("engineNo"));
		assertTrue(current() instanceof MyCarList);
		// The edited car is still listed once after returning to MyCarList.
		assertEquals(1, rows(R.id.lv_mycars).size());
	}
}

/** What the car and mileage screens' tests share: a logged-in user, the stand-in's records, the local database, the form widgets. */
abstract class CarScreens extends AppTest {


	/**
	 * Network info saved by goOffline for goOnline to put back; it is static, so it is shared by
	 * all tests in the run and is null until goOffline runs.
	 */
	private static NetworkInfo network;

	/** The state a login leaves: the gate open and the user's id and e-mail stored. */
	static void login(String userId) {
		// commit writes synchronously, so the login state is stored before start is called.
		prefs().edit().putBoolean("loginFirstTime", true).putString("userId", userId)
				.putString("emailAddress", userId + "@example.com").commit();
	}

	static void goOffline() {
		// The active network must be read before offline() runs, because afterwards there is none
		// left to save.
		network = ((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		offline();
	}

	static void goOnline() {
		// Restores whatever goOffline saved, so it must follow a goOffline call to bring back a
		// real connection.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
	}

	/**
	 * Filters one server table to userId's rows, skipping any row that has a deleted key whatever
	 * its value; it returns an empty list when nothing matches.
	 */
	static List<Map<String, String>> mine(String table, String userId) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : server.table(table))
			if (userId.equals(r.get("userid")) && !r.containsKey("deleted"))
				rows.add(r);
		return rows;
	}

	/** Rows of a local table, each as column -> value. */
	static List<Map<String, String>> local(String sql, String... args) {
		// Opens the app's database file read-only on a separate connection, so the query sees only
		// what the app has already written.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
				.getDatabasePath("autoappProfile.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		Cursor c = db.rawQuery(sql, args);
		while (c.moveToNext()) {
			Map<String, String> row = new HashMap<String, String>();
			for (int i = 0; i < c.getColumnCount(); i++)
				row.put(c.getColumnName(i), c.getString(i));
			rows.add(row);
		}
		// The cursor and database are closed before returning, so no connection stays open against
		// the app's file.
		c.close();
		db.close();
		return rows;
	}

	/** Taps a date field and picks today plus the given days; returns the day as the forms write it. */
	String pickDate(int fieldId, int days) {
		// The offset counts from today: -400 gives a date more than a year back and 200 a date
		// about seven months ahead.
		Calendar c = inDays(days);
		pickDate(fieldId, c);
		return ddMMMyyyy(c);
	}

	/** The texts of every row the list's adapter holds. */
	List<String> rows(int listId) {
		ListView lv = view(listId);
		ListAdapter a = lv.getAdapter();
		List<String> rows = new ArrayList<String>();
		// A list whose adapter is still null counts as empty instead of failing.
		for (int i = 0; a != null && i < a.getCount(); i++)
			rows.add(texts(a.getView(i, null, lv)));
		return rows;
	}

	void tapRow(int listId, int position, int buttonId) {
		ListView lv = view(listId);
		// The row view is built by the adapter, not taken from the ListView's children, so it
		// works for any position; a buttonId of 0 clicks the row, and any other id clicks that
		// child view.
		android.view.View row = lv.getAdapter().getView(position, null, lv);
		(buttonId == 0 ? row : row.findViewById(buttonId)).performClick();
		settle();
	}

	/** Takes a photo with the camera the form offers. */
	void takePhoto() throws Exception {
		// Reports a camera on the device and creates the public pictures folder before the photo
		// menu is opened.
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
		click(R.id.img_addcar);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(menu).clickOnItem(0);
		settle();
		// The camera is never run; the test only checks that the started intent asks for an image
		// capture.
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
		// A 40 by 30 JPEG at quality 90 is written to Utils.filePath before the result is
		// delivered, so the picture exists when the form handles RESULT_OK.
		try (FileOutputStream out = new FileOutputStream(Utils.filePath)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The result Intent is empty, so the image is found only through the file written above.
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		settle();
	}

	/** The profile popup's "owned cars", from the Dashboard's profile icon. */
	MyCarList myCars() {
		// Goes through the Dashboard first, because the owned-cars entry sits in the profile popup
		// opened from there.
		open("Dashboard");
		popup(R.id.txt_popup_ownedcars);
		return (MyCarList) current();
	}

	/**
	 * Fills every add or edit field from the registration: "KA02J4001" gives engine ENGKA02J4001
	 * and chassis CHKA02J4001, with purchase 400 days back and expiry 200 days ahead.
	 */
	void fillForm(String regno, String model, String fuel) {
		type(R.id.edt_addCar_rno, regno);
		select(R.id.spin_addCar_model, model);
		select(R.id.spin_addCar_fuelType, fuel);
		pickDate(R.id.edt_addCar_dateOFPurchase, -400);
		pickDate(R.id.edt_addCar_expdate, 200);
		type(R.id.edt_addCar_engineNo, "ENG" + regno);
		type(R.id.edt_addCar_chassis, "CH" + regno);
	}

	void confirmAlert(String message) {
		// Reads the latest dialog, checks its message, then presses the positive button and lets
		// the screen settle.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	static String model() {
		// Uses the first model of Dashboard.models, so that list must hold at least one entry when
		// this is called.
		return com.velrofen.ambaldroid.Fragments.Dashboard.models.get(0);
	}
}
