/*
 * Drives the app's booking screens end to end through AppTest's helpers. Each test starts
 * SliderView and reaches a form by a dashboard tile, a drawer tile, the profile popup or
 * setadaptertitle. It fills and submits the form, then checks the toast, the fields left on screen
 * and the rows DealerServer stored. Dates are built in the Asia/Kolkata zone, so the expected
 * dd-MMM-yyyy strings match what the pickers and limits give. Failure paths use offline(), which
 * clears the active network, or unreachable(), which refuses every connection for one step;
 * toast() is read after each press and then forgotten, so each check sees only the latest message.
 */
package com.velrofen.ambaldroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.velrofen.ambaldroid.Fragments.BookCar;
import com.velrofen.ambaldroid.Fragments.BookedCarHistory2;
import com.velrofen.ambaldroid.Fragments.Enquiry;
import com.velrofen.ambaldroid.Fragments.NewCarDetailFragment;
import com.velrofen.ambaldroid.Fragments.ServiceBooking;
import com.velrofen.ambaldroid.Fragments.ServiceBookingDetails;
import com.velrofen.ambaldroid.Fragments.ServiceHistory;
import com.velrofen.ambaldroid.Fragments.TestDriveBooking;
import com.velrofen.ambaldroid.bean.BookNewCarDetails;
import com.velrofen.ambaldroid.bean.EnquiryBean;
import com.velrofen.ambaldroid.bean.MyCarDetails;
import com.velrofen.ambaldroid.bean.ServiceBookingDtls;
import com.velrofen.ambaldroid.interfaces.AdapterInterface;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J28-J33: service booking and its review, service history, test drive, enquiry, book a car, booked cars. */
public class BookingTest extends AppTest {

	/**
	 * The current moment as a calendar in Asia/Kolkata. ddMMMyyyy formats in the calendar's own
	 * zone, so every expected date string in these tests is the Kolkata day.
	 */
	private static Calendar kolkata() {
		return Calendar.getInstance(TimeZone.getTimeZone("Asia/Kolkata"));
	}

	/**
	 * n days from now in Kolkata. n may be negative or zero: days(-1) is yesterday, which
	 * bookCarChecksAndPrefill uses for the refused date, and days(0) is today.
	 */
	private static Calendar days(int n) {
		Calendar c = kolkata();
		c.add(Calendar.DAY_OF_MONTH, n);
		return c;
	}

	/**
	 * Taps a date field and returns the material date picker shown under the tag
	 * "Datepickerdialog". It is looked up in the activity's framework FragmentManager, not the
	 * support one, so that its min and max dates can be read. The dialog stays open; the caller
	 * dismisses it.
	 */
	private com.wdullaer.materialdatetimepicker.date.DatePickerDialog dateLimits(int fieldId) {
		click(fieldId);
		return (com.wdullaer.materialdatetimepicker.date.DatePickerDialog) activity.getFragmentManager()
				.findFragmentByTag("Datepickerdialog");
	}

	/**
	 * Taps the test-drive time field and returns the material time picker tagged
	 * "Timepickerdialog", so that its selectable times and its min and max can be checked. The
	 * caller dismisses it or drives it further.
	 */
	private com.wdullaer.materialdatetimepicker.time.TimePickerDialog timePicker() {
		click(R.id.spin_tdrive_selecttime);
		return (com.wdullaer.materialdatetimepicker.time.TimePickerDialog) activity.getFragmentManager()
				.findFragmentByTag("Timepickerdialog");
	}

	/**
	 * Opens the time field, then drives the latest platform dialog: it sets the hour and minute,
	 * presses the positive button and lets the screen deliver the choice. The field then shows the
	 * time as H:mm text, e.g. 11:30 reads "11:30".
	 */
	private void pickTime(int hour, int minute) {
		timePicker();
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(hour, minute);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		frame();
	}

	private static void login(String id) {
		prefs().edit().putBoolean("loginFirstTime", true).putString("userId", id).putString("userName", "Booker " + id)
				.putString("emailAddress", id + "@mail.com").putString("mobileNumber", "9000000001").commit();
	}

	/**
	 * Fills every field the service form checks. City is chosen before branch because the branch
	 * spinner lists only the chosen city's centres. The date is three days ahead; the tests that
	 * use this compare the stored date with days(3).
	 */
	private void fillServiceForm(String email) {
		type(R.id.edt_sbook_sname, "Service Booker");
		type(R.id.edt_sbook_smail, email);
		type(R.id.edt_sbook_smobile, "9876543210");
		select(R.id.spin_sbook_model, 2);
		select(R.id.spin_sbook_city, 1);
		select(R.id.spin_sbook_branch, 1);
		pickDate(R.id.edit_sbook_sdate, days(3));
		type(R.id.edt_sbook_location, "12 Race Course Road");
	}

	/**
	 * The dashboard's service tile opens ServiceBooking. A full submit stores one row whose ids
	 * are the server's values for the spinner positions chosen, and then empties the form.
	 */
	@Test
	public void serviceBookingFromDashboardTile() {
		start();
		click(R.id.home_service_layout);
		assertTrue(current() instanceof ServiceBooking);
		fillServiceForm("sb.tile@mail.com");
		select(R.id.spin_sbook_varient, 1);
		type(R.id.edt_sbook_vehicle_concern, "Brake noise");
		press(R.id.btn_sbook_submit);

		assertEquals("Service Booking Successful", toast());
		// No user is logged in here, so the row is found by the email typed into the form.
		Map<String, String> row = rows("servicebooking", "email", "sb.tile@mail.com").get(0);
		assertEquals("2", row.get("model"));
		assertEquals("2", row.get("variant"));
		assertEquals("7", row.get("city"));
		assertEquals("1", row.get("service_center"));
		assertEquals(ddMMMyyyy(days(3)), row.get("date"));
		assertEquals("1", row.get("pick"));
		assertEquals("12 Race Course Road", row.get("address"));
		assertEquals("Brake noise", row.get("vehicle_concern"));
		// After a success the name and date fields are cleared, so the second fill below starts
		// from an empty form.
		assertEquals("", text(R.id.edt_sbook_sname));
		assertEquals("", text(R.id.edit_sbook_sdate));

		// A later booking that gets no reply is not shown as done.
		fillServiceForm("sb.down@mail.com");
		// unreachable() covers the whole press, including the frame() that would deliver the
		// reply. After the failure toast, the typed name is still there.
		unreachable(() -> press(R.id.btn_sbook_submit));
		assertEquals("Service Booking Was Unsuccessfull", toast());
		assertEquals("Service Booker", text(R.id.edt_sbook_sname));
	}

	/**
	 * Checks the date limits, the order in which submit validates the fields, the direct-service
	 * option and reset.
	 */
	@Test
	public void serviceBookingChecksDatesAndReset() {
		start();
		drawer(4);
		assertTrue(current() instanceof ServiceBooking);

		Calendar now = kolkata();
		com.wdullaer.materialdatetimepicker.date.DatePickerDialog limits = dateLimits(R.id.edit_sbook_sdate);
		// From 18:00 Kolkata time, today can no longer be picked and the first day is tomorrow.
		// The last day is two months after that first day; at 19:00 on 10 March, min is 11 March
		// and max is 11 May. Calendar.set rolls an overflowing day into the next month.
		int first = now.get(Calendar.HOUR_OF_DAY) >= 18 ? 1 : 0;
		assertEquals(ddMMMyyyy(days(first)), ddMMMyyyy(limits.getMinDate()));
		Calendar last = kolkata();
		last.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 2, now.get(Calendar.DAY_OF_MONTH) + first);
		assertEquals(ddMMMyyyy(last), ddMMMyyyy(limits.getMaxDate()));
		// Closes the picker so that the following presses reach the form.
		ShadowDialog.getLatestDialog().dismiss();

		// Each press adds one field, walking the validation order: name, email, email format,
		// mobile length, model, date, service station, address.
		press(R.id.btn_sbook_submit);
		assertEquals("Please Enter Your Name", toast());
		type(R.id.edt_sbook_sname, "Checker");
		press(R.id.btn_sbook_submit);
		assertEquals("Please Enter Your Email ID", toast());
		type(R.id.edt_sbook_smail, "checker@mail");
		press(R.id.btn_sbook_submit);
		assertEquals("Please Enter A Valid Email ID", toast());
		// A mixed-case address with a hyphenated domain and a two-part suffix passes the email
		// check.
		type(R.id.edt_sbook_smail, "sb.checks@Mail-2.co.in");
		type(R.id.edt_sbook_smobile, "98765");
		press(R.id.btn_sbook_submit);
		assertEquals("Please Enter A Valid Mobile Number", toast());
		type(R.id.edt_sbook_smobile, "9876543210");
		press(R.id.btn_sbook_submit);
		assertEquals("Please Select Your Car Model", toast());
		select(R.id.spin_sbook_model, 1);
		press(R.id.btn_sbook_submit);
		assertEquals("Please Select Your Service Date", toast());
		pickDate(R.id.edit_sbook_sdate, days(2));
		press(R.id.btn_sbook_submit);
		assertEquals("Please Select Service Station", toast());
		// Only the chosen city's centres are offered.
		select(R.id.spin_sbook_city, 2);
		assertEquals(2, ((Spinner) view(R.id.spin_sbook_branch)).getCount());
		assertEquals("Tiruppur Service Centre", ((Spinner) view(R.id.spin_sbook_branch)).getItemAtPosition(1));
		select(R.id.spin_sbook_branch, 1);
		press(R.id.btn_sbook_submit);
		assertEquals("Please Enter Your Address", toast());

		// Direct service hides the address and needs none; offline nothing is sent.
		((android.widget.RadioButton) view(R.id.radio_direct)).setChecked(true);
		assertEquals(View.GONE, view(R.id.edt_sbook_location).getVisibility());
		offline();
		press(R.id.btn_sbook_submit);
		assertEquals("Please Check Your Data Connection", toast());
		assertTrue(rows("servicebooking", "email", "sb.checks@Mail-2.co.in").isEmpty());

		// Reset clears the chosen model and centre: they must be chosen again.
		press(R.id.btn_sbook_reset);
		assertEquals(View.VISIBLE, view(R.id.edt_sbook_location).getVisibility());
		type(R.id.edt_sbook_sname, "Checker");
		type(R.id.edt_sbook_smail, "sb.checks@Mail-2.co.in");
		type(R.id.edt_sbook_smobile, "9876543210");
		pickDate(R.id.edit_sbook_sdate, days(2));
		press(R.id.btn_sbook_submit);
		assertEquals("Please Select Your Car Model", toast());
		select(R.id.spin_sbook_model, 1);
		press(R.id.btn_sbook_submit);
		assertEquals("Please Select Service Station", toast());
	}

	/**
	 * The review screen gets a ServiceBookingDtls bean through setadaptertitle with a title and an
	 * object, and it shows the bean's date and pickup address.
	 */
	@Test
	public void serviceBookingReviewScreen() {
		start();
		login("sb-review");
		ServiceBookingDtls dtls = new ServiceBookingDtls();
		dtls.setModel("3");
		dtls.setBranch("2");
		dtls.setDate(ddMMMyyyy(days(5)));
		dtls.setLocation("4 Avinashi Road");
		dtls.setRemarks("Oil change");
		((AdapterInterface) activity).setadaptertitle("Service Booking Details", dtls);
		settle();
		assertTrue(current() instanceof ServiceBookingDetails);
		assertEquals(ddMMMyyyy(days(5)), text(R.id.txt_serbookingdetails_servicedue));
		assertEquals("4 Avinashi Road", text(R.id.txt_serbookingdetails_pickupaddress));

		// Submitting without accepting the terms is refused before anything is sent, as the empty
		// row lookup shows.
		press(R.id.btn_serbookingdetails_submit);
		assertEquals("Please Accept Terms And Conditions", toast());
		assertTrue(rows("servicebooking", "userid", "sb-review").isEmpty());

		click(R.id.checkbox_serbookingdetails_terms);
		// A failed submit keeps the user on the review screen. The next, reachable press succeeds
		// and returns to ServiceBooking.
		unreachable(() -> press(R.id.btn_serbookingdetails_submit));
		assertEquals("Service Book Registration Unsuccessful", toast());
		assertTrue(current() instanceof ServiceBookingDetails);
		press(R.id.btn_serbookingdetails_submit);
		assertEquals("Service Book Registration Done Successfully", toast());
		assertTrue(current() instanceof ServiceBooking);
		// The email comes from the login preferences, the branch is stored as "showroom" and the
		// remarks as "comments". created_date is today in d.M.yyyy, in the JVM's default zone.
		Map<String, String> row = rows("servicebooking", "userid", "sb-review").get(0);
		assertEquals("sb-review@mail.com", row.get("email"));
		assertEquals("3", row.get("model"));
		assertEquals("2", row.get("showroom"));
		assertEquals("Oil change", row.get("comments"));
		assertEquals(new SimpleDateFormat("d.M.yyyy").format(new java.util.Date()), row.get("created_date"));
	}

	/**
	 * The MyCar Details screen, opened with a MyCarDetails bean, has a service booking button that
	 * opens the service form.
	 */
	@Test
	public void serviceBookingForMyCar() {
		start();
		login("sb-mycar");
		MyCarDetails car = new MyCarDetails();
		car.setRno("TN38AB1234");
		car.setModel("Swift");
		car.setFuleType("Petrol");
		car.setYear("2015");
		car.setEngineNo("E1");
		car.setChassisNo("C1");
		car.setImage("");
		((AdapterInterface) activity).setadaptertitle("MyCar Details", car);
		settle();
		click(R.id.btn_mycar_servicebooking);
		assertTrue(current() instanceof ServiceBooking);
	}

	@Test
	public void serviceHistoryFromPopup() {
		start();
		// The server's own user id is used as the login, so the history it returns belongs to this
		// user.
		String id = registered("sb.history@mail.com", "9811111111");
		login(id);
		drawer(4);
		fillServiceForm("sb.history@mail.com");
		press(R.id.btn_sbook_submit);
		assertEquals("Service Booking Successful", toast());

		drawer(0);
		popup(R.id.txt_popup_service_history);
		assertTrue(current() instanceof ServiceHistory);
		// texts() puts a newline after each visible, non-empty TextView, so the single booking
		// reads as one line: date, model name, status.
		assertEquals(ddMMMyyyy(days(3)) + " : Baleno : Pending\n", texts(view(R.id.list_servicehstry)));

		offline();
		// Without a network, opening the history by title only shows a toast.
		open("Service History");
		assertEquals("NETWORK NOT AVAILABLE", toast());
	}

	/** Registers a user on the stand-in through the app's own server call and returns its id. */
	private String registered(String email, String mobile) {
		// optString gives an empty id if the reply has no "userid".
		return post("registration", "username", "History", "password", "secret", "email", email, "mobile", mobile)
				.optString("userid");
	}

	/**
	 * Date and time are left to the caller, because the offered time slots depend on the date
	 * chosen.
	 */
	private void fillTestDrive(String email) {
		type(R.id.edt_tdrive_name, "Driver");
		type(R.id.edt_tdrive_email, email);
		type(R.id.edt_tdrive_mobile, "9876501234");
		select(R.id.spin_tdrive_model, 1);
		select(R.id.spin_tdrive_city, 1);
		select(R.id.spin_tdrive_branch, 2);
	}

	@Test
	public void testDriveBookingFromDrawer() {
		start();
		drawer(5);
		assertTrue(current() instanceof TestDriveBooking);
		fillTestDrive("td.drawer@mail.com");
		select(R.id.spin_tdrive_variant, 2);
		pickDate(R.id.spin_tdrive_tdate, days(4));
		// Four days ahead is not today, so all 16 slots are offered; compare this with the today
		// case in testDriveChecksSlotsAndReset.
		assertEquals(16, timePicker().getSelectableTimes().length);
		ShadowDialog.getLatestDialog().dismiss();
		pickTime(11, 30);
		assertEquals("11:30", text(R.id.spin_tdrive_selecttime));
		press(R.id.btn_tdrive_submit);

		assertEquals("Test Drive Booking Successful", toast());
		Map<String, String> row = rows("testdrive", "email", "td.drawer@mail.com").get(0);
		assertEquals("1", row.get("model"));
		assertEquals("2", row.get("variant"));
		assertEquals("7", row.get("city"));
		assertEquals("2", row.get("showroom"));
		assertEquals(ddMMMyyyy(days(4)), row.get("date"));
		assertEquals("11:30", row.get("time"));
		assertEquals("", text(R.id.spin_tdrive_tdate));

		// A later booking that gets no reply is not shown as done.
		fillTestDrive("td.down@mail.com");
		pickDate(R.id.spin_tdrive_tdate, days(4));
		pickTime(11, 30);
		unreachable(() -> press(R.id.btn_tdrive_submit));
		assertEquals("Test Drive Booking Unsuccessful", toast());
		assertEquals("Driver", text(R.id.edt_tdrive_name));
	}

	/**
	 * Checks the test-drive validation order, how the showroom list follows the city, that a time
	 * needs a date, the slot limits and reset.
	 */
	@Test
	public void testDriveChecksSlotsAndReset() {
		start();
		drawer(5);
		press(R.id.btn_tdrive_submit);
		assertEquals("Please Enter Your Name", toast());
		type(R.id.edt_tdrive_name, "Driver");
		type(R.id.edt_tdrive_email, "driver@mail");
		press(R.id.btn_tdrive_submit);
		assertEquals("Please Enter A Valid Email ID", toast());
		type(R.id.edt_tdrive_email, "td.checks@Mail-2.co.in");
		type(R.id.edt_tdrive_mobile, "987650123");
		press(R.id.btn_tdrive_submit);
		assertEquals("Please Enter A Valid Phone Number", toast());
		type(R.id.edt_tdrive_mobile, "9876501234");
		press(R.id.btn_tdrive_submit);
		assertEquals("Please Select Your Model", toast());
		select(R.id.spin_tdrive_model, 1);
		press(R.id.btn_tdrive_submit);
		assertEquals("Please Select The Showroom", toast());
		// Erode has no showroom: none is offered until a city with showrooms is chosen.
		select(R.id.spin_tdrive_city, 3);
		assertEquals(0, ((Spinner) view(R.id.spin_tdrive_branch)).getCount());
		select(R.id.spin_tdrive_city, 1);
		select(R.id.spin_tdrive_branch, 1);
		press(R.id.btn_tdrive_submit);
		assertEquals("Please Select The Date", toast());

		// A time needs a date first.
		pickTime(12, 0);
		assertEquals("Please Select Date", toast());
		assertEquals("", text(R.id.spin_tdrive_selecttime));

		// The same day next month is not today: every slot is offered.
		Calendar nextMonth = kolkata();
		nextMonth.add(Calendar.MONTH, 1);
		if (nextMonth.get(Calendar.DAY_OF_MONTH) == kolkata().get(Calendar.DAY_OF_MONTH)) {
			pickDate(R.id.spin_tdrive_tdate, nextMonth);
			assertEquals(16, timePicker().getSelectableTimes().length);
			ShadowDialog.getLatestDialog().dismiss();
		}

		// Today only slots from the next half hour on, up to 17:30.
		Calendar now = kolkata();
		int hour = now.get(Calendar.HOUR_OF_DAY), minute = now.get(Calendar.MINUTE);
		if (hour >= 10 && (hour < 17 || hour == 17 && minute <= 30)) {
			pickDate(R.id.spin_tdrive_tdate, now);
			com.wdullaer.materialdatetimepicker.time.TimePickerDialog slots = timePicker();
			Timepoint min = slots.getMinTime();
			int from = min.getHour() * 60 + min.getMinute(), at = hour * 60 + minute;
			assertTrue(min.getHour() + ":" + min.getMinute(), from >= at && from < at + 30 && min.getMinute() % 30 == 0);
			assertEquals(17 * 60 + 30, slots.getMaxTime().getHour() * 60 + slots.getMaxTime().getMinute());
			ShadowDialog.getLatestDialog().dismiss();
		}

		// Reset clears the model and showroom: they must be chosen again.
		press(R.id.btn_tdrive_reset);
		type(R.id.edt_tdrive_name, "Driver");
		type(R.id.edt_tdrive_email, "td.checks@Mail-2.co.in");
		type(R.id.edt_tdrive_mobile, "9876501234");
		press(R.id.btn_tdrive_submit);
		assertEquals("Please Select Your Model", toast());
		select(R.id.spin_tdrive_model, 2);
		press(R.id.btn_tdrive_submit);
		assertEquals("Please Select The Showroom", toast());
		// No submit got through validation, so nothing was stored for this email.
		assertTrue(rows("testdrive", "email", "td.checks@Mail-2.co.in").isEmpty());
	}

	/**
	 * Fills all four enquiry fields, including the message.
	 */
	private void fillEnquiry(String email) {
		type(R.id.edt_enq_name, "Asker");
		type(R.id.edt_enq_mail, email);
		type(R.id.edt_enq_phn, "9876512345");
		type(R.id.edt_enq_enq_message, "Best price?");
	}

	@Test
	public void enquiryChecksAndOffline() {
		start();
		drawer(9);
		assertTrue(current() instanceof Enquiry);
		press(R.id.btn_enq_submit);
		assertEquals("Please Enter Your Name", toast());
		type(R.id.edt_enq_name, "Asker");
		press(R.id.btn_enq_submit);
		assertEquals("Please Enter Your Email ID", toast());
		type(R.id.edt_enq_mail, "asker@mail");
		press(R.id.btn_enq_submit);
		assertEquals("Please Enter A Valid Mail ID", toast());
		type(R.id.edt_enq_mail, "enq.drawer@mail.com");
		type(R.id.edt_enq_phn, "98765");
		press(R.id.btn_enq_submit);
		assertEquals("Please Enter A Valid Phone Number", toast());
		fillEnquiry("Enq.Offline@Mail-2.co.in");
		offline();
		press(R.id.btn_enq_submit);
		assertEquals("Please Check Your Data Connection", toast());
		assertTrue(rows("enquiry", "email", "Enq.Offline@Mail-2.co.in").isEmpty());
	}

	@Test
	public void enquiryFromDrawerNewCarAndUsedCar() {
		start();
		drawer(9);
		fillEnquiry("enq.drawer@mail.com");
		press(R.id.btn_enq_submit);
		assertEquals("Your Enquiry Submitted Successfully", toast());
		assertEquals("", text(R.id.edt_enq_name));
		Map<String, String> plain = rows("enquiry", "email", "enq.drawer@mail.com").get(0);
		assertEquals("Best price?", plain.get("subject"));
		// A plain enquiry stores both ids empty. Joining them checks both fields against "" in one
		// step.
		assertEquals("", plain.get("newcar_model_id") + plain.get("usedcar_id"));
		// A later enquiry that gets no reply is not shown as sent.
		fillEnquiry("enq.down@mail.com");
		unreachable(() -> press(R.id.btn_enq_submit));
		assertEquals("Your Enquiry Was Unsuccessful", toast());
		assertEquals("Asker", text(R.id.edt_enq_name));
		// A bean without ids sends them empty.
		((AdapterInterface) activity).setadaptertitle("Enquiry", new EnquiryBean());
		settle();
		fillEnquiry("enq.nobean@mail.com");
		press(R.id.btn_enq_submit);
		assertEquals("Your Enquiry Submitted Successfully", toast());
		assertEquals("", rows("enquiry", "email", "enq.nobean@mail.com").get(0).get("newcar_model_id"));

		drawer(1);
		GridView grid = view(R.id.gridView_newcars);
		// Taps the second new-car tile. The detail screen's enquiry button carries that car's
		// model id into the stored row. The message is then cleared and the submit still succeeds,
		// so a message is not required.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		frame();
		assertTrue(current() instanceof NewCarDetailFragment);
		click(R.id.btn_enruiry);
		fillEnquiry("enq.newcar@mail.com");
		type(R.id.edt_enq_enq_message, "");
		press(R.id.btn_enq_submit);
		assertEquals("Your Enquiry Submitted Successfully", toast());
		assertEquals("2", rows("enquiry", "email", "enq.newcar@mail.com").get(0).get("newcar_model_id"));

		open("Used Car Detail");
		frame();
		ListView list = view(R.id.lv_usedcars);
		// Each used-car row has its own enquiry button. The one in the first row stores a used-car
		// id and leaves the new-car id empty.
		list.getChildAt(0).findViewById(R.id.used_enquiry).performClick();
		settle();
		fillEnquiry("enq.usedcar@mail.com");
		press(R.id.btn_enq_submit);
		Map<String, String> used = rows("enquiry", "email", "enq.usedcar@mail.com").get(0);
		assertFalse(used.get("usedcar_id").isEmpty());
		assertEquals("", used.get("newcar_model_id"));
	}

	/**
	 * Fills every field of the Book Car form; the date is six days ahead and the amount is 25000.
	 */
	private void fillBookCar(String email) {
		type(R.id.edt_bookcar_name, "Buyer");
		type(R.id.edt_bookcar_mobile, "9876598765");
		type(R.id.edt_bookcar_email, email);
		select(R.id.spin_bookcar_model, 3);
		pickDate(R.id.edt_bookcar_date, days(6));
		type(R.id.edt_bookcar_amount, "25000");
	}

	@Test
	public void bookCar() {
		start();
		login("bk-car");
		open("Book Car");
		assertTrue(current() instanceof BookCar);
		fillBookCar("bk.car@mail.com");
		assertEquals(ddMMMyyyy(days(6)), text(R.id.edt_bookcar_date));
		press(R.id.btn_bookcar_submit);

		assertEquals("Car Booked Successfully", toast());
		// The row is found by the userid from the login preferences.
		Map<String, String> row = rows("bookcar", "userid", "bk-car").get(0);
		assertEquals("3", row.get("model"));
		assertEquals("25000", row.get("amount"));
		assertEquals(ddMMMyyyy(days(6)), row.get("date"));
		assertEquals("bk.car@mail.com", row.get("email"));
		assertEquals("", text(R.id.edt_bookcar_name));
	}

	@Test
	public void bookCarChecksAndPrefill() {
		start();
		login("bk-checks");
		open("Book Car");
		// A past date is refused at once and the field stays empty. Today (days(0)) is accepted
		// further down, since validation then moves on to the amount.
		pickDate(R.id.edt_bookcar_date, days(-1));
		assertEquals("Invalid Date", toast());
		assertEquals("", text(R.id.edt_bookcar_date));

		press(R.id.btn_bookcar_submit);
		assertEquals("Please Enter Your Name", toast());
		type(R.id.edt_bookcar_name, "Buyer");
		type(R.id.edt_bookcar_mobile, "98765");
		press(R.id.btn_bookcar_submit);
		assertEquals("Please Enter A Valid Phone Number", toast());
		type(R.id.edt_bookcar_mobile, "9876598765");
		type(R.id.edt_bookcar_email, "buyer@mail");
		press(R.id.btn_bookcar_submit);
		assertEquals("Please Enter A Valid Email ID", toast());
		type(R.id.edt_bookcar_email, "bk.checks@Mail-2.co.in");
		press(R.id.btn_bookcar_submit);
		assertEquals("Please Select Your Model", toast());
		select(R.id.spin_bookcar_model, 1);
		press(R.id.btn_bookcar_submit);
		assertEquals("Please Select The Date", toast());
		pickDate(R.id.edt_bookcar_date, days(0));
		press(R.id.btn_bookcar_submit);
		assertEquals("Please Enter The Amount", toast());
		assertTrue(rows("bookcar", "userid", "bk-checks").isEmpty());

		// A car handed on with its model and amount fills the form.
		HashMap<String, String> car = new HashMap<String, String>();
		car.put("model", "4");
		car.put("amount", "30000");
		ArrayList<HashMap> list = new ArrayList<HashMap>();
		list.add(car);
		BookNewCarDetails details = new BookNewCarDetails();
		details.setFindneCarDetails(list);
		((AdapterInterface) activity).setadaptertitle("Book Car", details);
		frame();
		assertEquals("Ertiga", selected(R.id.spin_bookcar_model));
		assertEquals("30000", text(R.id.edt_bookcar_amount));
	}

	@Test
	public void bookedCarHistoryFromPopup() {
		start();
		login("bk-history");
		drawer(0);
		popup(R.id.txt_popup_booked_car_hstry);
		assertTrue(current() instanceof BookedCarHistory2);
		// A user with no bookings gets only a toast.
		assertEquals("No Booked Cars", toast());

		open("Book Car");
		fillBookCar("bk.history@mail.com");
		press(R.id.btn_bookcar_submit);
		drawer(0);
		popup(R.id.txt_popup_booked_car_hstry);
		// The empty "Booking Id" value TextView is skipped by texts(), so its label line has no
		// value line.
		assertEquals("Customer Id\n: bk-history\nModel\n: Dzire\nBooking Id\nAmount\nRs:25000\nStatus\nBooked\n",
				texts(view(R.id.list_bookedcarhstry)));

		// A booking without a model, drawn in a recycled row, shows no model.
		post("bookcar", "userid", "bk-history", "name", "Buyer", "mobile", "9876598765", "model", "0", "date", "01-Jan-2030",
				"amount", "1000");
		drawer(0);
		popup(R.id.txt_popup_booked_car_hstry);
		ListView list = view(R.id.list_bookedcarhstry);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Customer Id\n: bk-history\nModel\nBooking Id\nAmount\nRs:1000\nStatus\nBooked\n",
				texts(list.getAdapter().getView(1, row, list)));
	}
}
