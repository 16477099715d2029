/*
 * Robolectric tests of the insurance screens: booking, the choice between a registered and a
 * non-registered car, the non-registered form, paying and history. login() creates a user through
 * a post to the server and writes the preferences the app reads as a logged-in session, and
 * requested() saves a non-registered request for that user. Each test fills a form with type,
 * select and pickDate, submits it, then checks the toast and the stored row through rows(table,
 * column, value). unreachable() wraps a press whose request gets no reply, and offline() checks
 * the last validation step. The FormChecksInOrder tests fix the exact order in which missing
 * fields are reported.
 */
package com.velrofen.ambaldroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velrofen.ambaldroid.Fragments.InsuranceFragment;
import com.velrofen.ambaldroid.Fragments.InsuranceHistory;
import com.velrofen.ambaldroid.Fragments.InsuranceNonRegister;
import com.velrofen.ambaldroid.Fragments.InsurancePay;
import com.velrofen.ambaldroid.Fragments.InsuranceSelectFragment;
import com.velrofen.ambaldroid.Fragments.MyCarDetailsView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;

/** J34-J38: insurance booking (also for one of my cars), select, non-registered car, pay, history. */
public class InsuranceTest extends AppTest {

	/** Registers a user on the stand-in and stores what LoginFragment stores after logging in. */
	private String login(String tag) {
		String email = tag.toLowerCase() + "@ins.com";
		// A ten-digit mobile number made of "9" and nine digits taken from the tag's hash. %09d
		// pads to nine digits, so a remainder of 12345 gives "9000012345".
		String mobile = "9" + String.format("%09d", Math.abs(tag.hashCode()) % 1000000000);
		// optString returns "" if the reply has no userid.
		String id = post("registration", "username", "Ins", "password", "pw", "email", email, "mobile", mobile)
				.optString("userid");
		// commit() writes synchronously, so the screens opened next already read the session.
		prefs().edit().putBoolean("loginFirstTime", true).putString("userId", id).putString("userName", "Ins " + tag)
				.putString("emailAddress", email).putString("mobileNumber", mobile).commit();
		return id;
	}

	/** Saves a non-registered-car insurance request for the logged-in user on the stand-in. */
	private void requested(String regNo) {
		// The dateofpurchase field is the one the non-registered form fills from its expiry date
		// picker, as insureCarNotRegistered shows.
		assertEquals("success", post("payinsurance", "userid", prefs().getString("userId", ""), "reg_no", regNo,
				"model", firstModel(), "showroom", "Gandhipuram", "dateofpurchase", "01-Jan-2030").optString("status"));
	}

	private String firstModel() {
		// First model of brand "1". get() throws if that brand has no model.
		return server.table("app_model").stream().filter(m -> "1".equals(m.get("brand"))).findFirst().get().get("name");
	}

	@Test
	public void bookInsuranceFromDashboardTile() {
		start();
		login("J34Tile");
		press(R.id.home_insurance);
		assertTrue(current() instanceof InsuranceFragment);
		type(R.id.edt_insurance_name, "Ravi");
		type(R.id.edt_insurance_mail, "j34tile@ins.com");
		type(R.id.edt_insurance_mobile, "9876543210");
		type(R.id.edt_insurance_regno, "TN38J34T");
		// Index 1 is the first real entry; index 0 of each spinner is its placeholder.
		select(R.id.spin_insurance_model, 1);
		select(R.id.spin_insurance_city, 1);
		select(R.id.spin_insurance_branch, 1);
		Calendar day = inDays(40);
		pickDate(R.id.edt_insurance_select_date, day);
		// The picked date is shown as dd-MMM-yyyy text, and the same text is stored as
		// expiry_date.
		assertEquals(ddMMMyyyy(day), text(R.id.edt_insurance_select_date));
		press(R.id.btn_insurance_submit);

		assertEquals("Insurance Booking Successful", toast());
		Map<String, String> row = rows("insurance", "reg_no", "TN38J34T").get(0);
		assertEquals(ddMMMyyyy(day), row.get("expiry_date"));
		// Choosing index 1 stores the id of the first city and the first showroom rows, not their
		// names.
		assertEquals(server.table("app_city").get(0).get("id"), row.get("city"));
		assertEquals(server.table("app_showroom").get(0).get("id"), row.get("showroom"));
		assertEquals(prefs().getString("userId", ""), row.get("userid"));
		// A successful booking clears the registration number field.
		assertEquals("", text(R.id.edt_insurance_regno));

		// A later booking that gets no reply is not shown as done.
		type(R.id.edt_insurance_name, "Ravi");
		type(R.id.edt_insurance_mail, "j34tile@ins.com");
		type(R.id.edt_insurance_mobile, "9876543210");
		type(R.id.edt_insurance_regno, "TN38J34U");
		select(R.id.spin_insurance_model, 1);
		select(R.id.spin_insurance_city, 1);
		select(R.id.spin_insurance_branch, 1);
		pickDate(R.id.edt_insurance_select_date, day);
		// The request gets no reply, so the failure toast is shown and the entered values are
		// kept.
		unreachable(() -> press(R.id.btn_insurance_submit));
		assertEquals("Insurance Booking Unsuccessful", toast());
		assertEquals("TN38J34U", text(R.id.edt_insurance_regno));
	}

	@Test
	public void bookInsuranceForOneOfMyCars() {
		start();
		String id = login("J34Car");
		String model = firstModel();
		// The car is added on the server directly, then opened from the owned-cars popup.
		post("add_car", "regno", "TN38CAR34", "model", model, "fuel", "Petrol", "year", "2020", "insexp", "15-Aug-2031",
				"engno", "E34", "chassisno", "C34", "userid", id);
		popup(R.id.txt_popup_ownedcars);
		ListView cars = view(R.id.lv_mycars);
		// The row view comes from the list adapter and is clicked as a user would tap it.
		cars.getAdapter().getView(0, null, cars).performClick();
		frame();
		assertTrue(current() instanceof MyCarDetailsView);
		press(R.id.btn_mycar_insbooking);

		assertTrue(current() instanceof InsuranceFragment);
		// Booking from a car carries its registration number, stored expiry text and model into
		// the form.
		assertEquals("TN38CAR34", text(R.id.edt_insurance_regno));
		assertEquals("15-Aug-2031", text(R.id.edt_insurance_select_date));
		assertEquals(model, selected(R.id.spin_insurance_model));
		type(R.id.edt_insurance_name, "Ravi");
		type(R.id.edt_insurance_mail, "j34car@ins.com");
		type(R.id.edt_insurance_mobile, "9876543210");
		select(R.id.spin_insurance_city, 1);
		select(R.id.spin_insurance_branch, 2);
		press(R.id.btn_insurance_submit);

		assertEquals("Insurance Booking Successful", toast());
		Map<String, String> row = rows("insurance", "reg_no", "TN38CAR34").get(0);
		assertEquals("15-Aug-2031", row.get("expiry_date"));
		String modelId = server.table("app_model").stream().filter(m -> model.equals(m.get("name"))).findFirst().get().get("id");
		// This form stores the model id, looked up here by name. The non-registered form stores
		// the model name itself.
		assertEquals(modelId, row.get("model"));
	}

	@Test
	public void insuranceSelectLeadsToBothForms() {
		start();
		press(R.id.img_insurance);
		// Without a session the insurance icon opens no insurance screen, so the activity itself
		// stays current.
		assertTrue("login first", current() instanceof MainActivity);
		activity.onBackPressed();
		frame();

		login("J35");
		press(R.id.img_insurance);
		assertTrue(current() instanceof InsuranceSelectFragment);
		press(R.id.btn_insurance_regcars);
		assertTrue(current() instanceof InsuranceFragment);
		activity.onBackPressed();
		frame();
		assertTrue(current() instanceof InsuranceSelectFragment);
		press(R.id.btn_insurance_nonregcars);
		assertTrue(current() instanceof InsuranceNonRegister);
	}

	@Test
	public void insureCarNotRegistered() {
		start();
		String id = login("J36");
		press(R.id.img_insurance);
		press(R.id.btn_insurance_nonregcars);
		// The name field is prefilled from the stored userName.
		assertEquals("Ins J36", text(R.id.edt_nonregister_name));
		select(R.id.spin_nonregister_branch, 2);
		select(R.id.spin_nonregister_carmodel, 1);
		String model = (String) selected(R.id.spin_nonregister_carmodel);
		type(R.id.edt_nonregister_regno, "TN38NR3600");
		Calendar day = inDays(20);
		pickDate(R.id.edt_nonregister_expDate, day);
		assertEquals(ddMMMyyyy(day), text(R.id.edt_nonregister_expDate));
		((TextView) view(R.id.checkbox_nonregister_terms)).performClick();
		press(R.id.btn_nonregister_submit);

		assertEquals("Insurance Registration Done Successfully", toast());
		Map<String, String> row = rows("payinsurance", "reg_no", "TN38NR3600").get(0);
		assertEquals(id, row.get("userid"));
		assertEquals(model, row.get("model"));
		// Branch index 2 is stored by its name.
		assertEquals("Gandhipuram", row.get("showroom"));
		assertEquals(ddMMMyyyy(day), row.get("dateofpurchase"));
		assertEquals("", text(R.id.edt_nonregister_regno));
		// Success resets both the registration number and the branch spinner.
		assertEquals("Select Branch", selected(R.id.spin_nonregister_branch));

		// A later request that gets no reply is not shown as done.
		select(R.id.spin_nonregister_branch, 2);
		select(R.id.spin_nonregister_carmodel, 1);
		type(R.id.edt_nonregister_regno, "TN38NR3601");
		pickDate(R.id.edt_nonregister_expDate, day);
		((TextView) view(R.id.checkbox_nonregister_terms)).performClick();
		unreachable(() -> press(R.id.btn_nonregister_submit));
		assertEquals("Insurance Registration Unsuccessful", toast());
		assertEquals("TN38NR3601", text(R.id.edt_nonregister_regno));
	}

	@Test
	public void payShowsRecordsInLinkedSpinners() {
		start();
		login("J37");
		requested("TN38PAY1");
		requested("TN38PAY2");
		Map<String, String> second = rows("payinsurance", "reg_no", "TN38PAY2").get(0);
		// The two spinners select each other: as on a device, a selection is reported once, on layout.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// try/finally clears the property, so tests that follow use the default spinner behaviour.
		try {
			open("Insurance Pay");
			assertTrue(current() instanceof InsurancePay);
			select(R.id.spin_payinsurance_selectcar, 2);

			// Both identifiers come from the stored row id: an id of 7 shows PR7 as the proposal
			// and INS7 as the insurance id.
			assertEquals("PR" + second.get("id"), selected(R.id.spin_payinsurance_proposalid));
			assertEquals("INS" + second.get("id"), text(R.id.txt_payinsurance_id));
			assertEquals("Pending", text(R.id.txt_payinsurance_status));
			assertFalse(text(R.id.txt_payinsurance_billamt).isEmpty());
			// A pending record has no due date yet.
			assertEquals("", text(R.id.txt_payinsurance_duedate));

			select(R.id.spin_payinsurance_proposalid, 1);
			// Selecting a proposal selects the matching car in the other spinner.
			assertEquals("TN38PAY1", selected(R.id.spin_payinsurance_selectcar));

			// Back on this screen from another, each record is listed once.
			open("Insurance History");
			// Leaving for another screen and coming back rebuilds the spinner; it must hold each
			// car once after its placeholder.
			back();
			frame();
			assertTrue(current() instanceof InsurancePay);
			assertEquals(Arrays.asList("Select car", "TN38PAY1", "TN38PAY2"), items(R.id.spin_payinsurance_selectcar));
		} finally {
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}
	}

	@Test
	public void historyFromProfilePopup() {
		start();
		login("J38");
		requested("TN38HIS1");
		Map<String, String> row = rows("payinsurance", "reg_no", "TN38HIS1").get(0);
		popup(R.id.txt_popup_insurance_history);

		assertTrue(current() instanceof InsuranceHistory);
		ListView list = view(R.id.list_insurancehstry);
		// The list holds only this user's single request.
		assertEquals(1, list.getAdapter().getCount());
		String shown = texts(list.getAdapter().getView(0, null, list));
		// Each field is shown after ": ", so the checks look for that prefix.
		assertTrue(shown, shown.contains(": " + firstModel()));
		assertTrue(shown, shown.contains(": TN38HIS1"));
		assertTrue(shown, shown.contains(": Pending"));
		assertTrue(shown, shown.contains(": INS" + row.get("id")));
		assertTrue(shown, shown.contains(": PR" + row.get("id")));
	}

	/**
	 * Presses submit and expects this exact toast.
	 */
	private void submitShows(int buttonId, String expectedToast) {
		press(buttonId);
		assertEquals(expectedToast, toast());
	}

	@Test
	public void bookingFormChecksInOrder() {
		start();
		open("Insurance Booking");
		// The checks run in a fixed order, so each step fixes one field and expects the message
		// for the next.
		submitShows(R.id.btn_insurance_submit, "Please Enter Your Name");
		type(R.id.edt_insurance_name, "Ravi");
		submitShows(R.id.btn_insurance_submit, "Please Enter Your Email ID");
		type(R.id.edt_insurance_mail, "ravi@mail");
		// "ravi@mail" is rejected, while the mixed-case, hyphenated, multi-part
		// "Ravi@Mail-2.co.in" is accepted.
		submitShows(R.id.btn_insurance_submit, "Please Enter A Valid Email ID");
		type(R.id.edt_insurance_mail, "Ravi@Mail-2.co.in");
		// Nine digits is rejected and ten is accepted.
		type(R.id.edt_insurance_mobile, "987654321");
		submitShows(R.id.btn_insurance_submit, "Please Enter A Valid mobile number");
		type(R.id.edt_insurance_mobile, "9876543210");
		submitShows(R.id.btn_insurance_submit, "Please Select Your Model");
		select(R.id.spin_insurance_model, 1);
		submitShows(R.id.btn_insurance_submit, "Please Enter Your Car Registration Number");
		type(R.id.edt_insurance_regno, "TN38CHK");
		submitShows(R.id.btn_insurance_submit, "Please Select The Showroom");
		// Tiruppur has no showroom: the list stays empty until a city with showrooms is chosen.
		select(R.id.spin_insurance_city, 2);
		assertEquals(0, ((Spinner) view(R.id.spin_insurance_branch)).getCount());
		select(R.id.spin_insurance_city, 1);
		select(R.id.spin_insurance_branch, 1);
		submitShows(R.id.btn_insurance_submit, "Please Select The Expiry Date");
		pickDate(R.id.edt_insurance_select_date, inDays(3));
		offline();
		// The connection check comes after every field check, and nothing is stored.
		submitShows(R.id.btn_insurance_submit, "Please Check Your Data Connection");
		assertTrue(rows("insurance", "reg_no", "TN38CHK").isEmpty());

		press(R.id.btn_insurance_reset);
		// All three fields are cleared, so their joined text is empty.
		assertEquals("", text(R.id.edt_insurance_name) + text(R.id.edt_insurance_regno) + text(R.id.edt_insurance_select_date));
		assertEquals("SELECT MODEL", selected(R.id.spin_insurance_model));
		// Reset clears the chosen model and showroom: they must be chosen again.
		type(R.id.edt_insurance_name, "Ravi");
		type(R.id.edt_insurance_mail, "ravi@mail.com");
		type(R.id.edt_insurance_mobile, "9876543210");
		submitShows(R.id.btn_insurance_submit, "Please Select Your Model");
		select(R.id.spin_insurance_model, 1);
		type(R.id.edt_insurance_regno, "TN38CHK");
		submitShows(R.id.btn_insurance_submit, "Please Select The Showroom");
	}

	@Test
	public void nonRegisteredFormChecksInOrder() {
		start();
		login("J36Checks");
		open("Insurance Non Register");
		// This form checks branch first, then model, registration number, expiry date and terms.
		submitShows(R.id.btn_nonregister_submit, "Please Select Branch");
		select(R.id.spin_nonregister_branch, 1);
		submitShows(R.id.btn_nonregister_submit, "Please Select Model");
		select(R.id.spin_nonregister_carmodel, 1);
		type(R.id.edt_nonregister_regno, "TN38AB");
		// "TN38AB" is rejected and "TN38AB1" is accepted.
		submitShows(R.id.btn_nonregister_submit, "Please Enter registration No");
		type(R.id.edt_nonregister_regno, "TN38AB1");
		submitShows(R.id.btn_nonregister_submit, "Please Select Expiry Date");
		pickDate(R.id.edt_nonregister_expDate, inDays(5));
		submitShows(R.id.btn_nonregister_submit, "Please Accept Terms and Condition");
		((TextView) view(R.id.checkbox_nonregister_terms)).performClick();
		offline();
		// This form reports no connection with a different text than the booking form.
		submitShows(R.id.btn_nonregister_submit, "NETWORK NOT AVAILABLE");
		assertTrue(rows("payinsurance", "reg_no", "TN38AB1").isEmpty());
	}

	@Test
	public void historyOffline() {
		start();
		login("J38Offline");
		requested("TN38OFF");
		offline();
		open("Insurance History");
		assertEquals("NETWORK NOT AVAILABLE", toast());
		// Offline, the history list is never given an adapter.
		assertEquals(null, ((ListView) view(R.id.list_insurancehstry)).getAdapter());
	}
}
