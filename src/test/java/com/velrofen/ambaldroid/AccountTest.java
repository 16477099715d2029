/*
 * Checks the account flows through the app's real screens. Each test first creates the data it
 * needs by calling the server directly with post, then drives the UI with start, popup, click and
 * type. Afterwards it checks the toast shown, the shared preferences, the local DbHandler database
 * or the server's own tables read through server.table. The e-mail address is built from the
 * running test's name, and mobile numbers come from the clock, so users made by different tests
 * stay apart. Steps that leave a request running are followed by settle before any results are
 * read.
 */
package com.velrofen.ambaldroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.Fragments.AddCarDetail;
import com.velrofen.ambaldroid.Fragments.BookedCarHistory2;
import com.velrofen.ambaldroid.Fragments.ChangePassWord;
import com.velrofen.ambaldroid.Fragments.Dashboard;
import com.velrofen.ambaldroid.Fragments.InsuranceHistory;
import com.velrofen.ambaldroid.Fragments.LoginFragment;
import com.velrofen.ambaldroid.Fragments.MyCarList;
import com.velrofen.ambaldroid.Fragments.Profile;
import com.velrofen.ambaldroid.Fragments.RegistrationFragment;
import com.velrofen.ambaldroid.Fragments.ServiceHistory;
import com.velrofen.ambaldroid.bean.MyCarDetails;
import com.velrofen.ambaldroid.database.DbHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.shadows.ShadowDialog;

/** J06 profile popup, J07 login gate, J08 login, J09 forgot password, J10 register, J11 profile, J12 change password. */
public class AccountTest extends AppTest {

	/**
	 * TestName exposes the running test's method name, which email() turns into an address unique
	 * to each test.
	 */
	@Rule
	public TestName name = new TestName();

	private String email() {
		return name.getMethodName() + "@example.com";
	}

	/**
	 * Builds a ten-digit number starting with 9 from the last nine digits of System.nanoTime,
	 * zero-padded. For example, 7000000042 % 1000000000 = 42 gives 9000000042, and 5000123456789
	 * gives 9123456789.
	 */
	private static String mobile() {
		return "9" + String.format("%09d", System.nanoTime() % 1000000000L);
	}

	/**
	 * Registers a user straight through the server, skipping the UI, and returns the userid from
	 * the reply so the test can look the user up later.
	 */
	private String signUp(String password) throws Exception {
		return post("registration", "username", "asha rao", "password", password, "email", email(),
				"mobile", mobile()).getString("userid");
	}

	/**
	 * Scans the server's users table row by row and returns null when no row has that id, so a
	 * caller that chains get on the result would throw.
	 */
	private Map<String, String> user(String id) {
		for (Map<String, String> u : server.table("users")) {
			if (u.get("id").equals(id)) {
				return u;
			}
		}
		return null;
	}

	/**
	 * Fills in and submits the login form, which has to be showing already.
	 */
	private void signIn(String email, String password) {
		type(R.id.editText_email, email);
		type(R.id.editText_passWord, password);
		click(R.id.btn_sign_in);
	}

	/** Logs in from the gate; the app then restarts itself, which the test follows. */
	private void logIn(String password) {
		start();
		popup(R.id.txt_popup_profile);
		click(R.id.btn_main_login);
		signIn(email(), password);
		// A successful login starts SliderView and finishes the current activity. The test checks
		// both and then calls start again, because Robolectric records the new activity without
		// launching it.
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(SliderView.class.getName(), restart.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		start();
	}

	/**
	 * Returns the current date moved back by the given number of years, for example thirty years
	 * back for yearsAgo(30), for picking birth and anniversary dates.
	 */
	private static Calendar yearsAgo(int years) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -years);
		return c;
	}

	@Test
	public void profilePopupShowsTheUserAndOpensEachItem() throws Exception {
		signUp("secret1");
		logIn("secret1");
		click(R.id.img_my_profile);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The user signed up as "asha rao", and the popup shows the name title-cased.
		assertEquals("Asha Rao", ((TextView) dialog.findViewById(R.id.txt_popup_username)).getText().toString());
		// items and screens are parallel arrays: each popup entry must open the screen at the same
		// index and close the popup, and back leaves that screen before the next entry is tried.
		int[] items = { R.id.txt_popup_profile, R.id.txt_popup_ownedcars, R.id.txt_popup_booked_car_hstry,
				R.id.txt_popup_service_history, R.id.txt_popup_insurance_history, R.id.img_popup_addcar };
		Class<?>[] screens = { Profile.class, MyCarList.class, BookedCarHistory2.class, ServiceHistory.class,
				InsuranceHistory.class, AddCarDetail.class };
		for (int i = 0; i < items.length; i++) {
			popup(items[i]);
			assertEquals(screens[i], current().getClass());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			back();
		}
	}

	@Test
	public void loginGateStandsBeforeLoginOnlyScreensAndLeadsToLoginAndRegister() {
		// With no user logged in, the login-only popup entries and the mileage wallet keep the app
		// on MainActivity, whose buttons lead to login and registration.
		start();
		for (int item : new int[] { R.id.txt_popup_profile, R.id.txt_popup_ownedcars }) {
			popup(item);
			assertTrue(current() instanceof MainActivity);
			back();
		}
		click(R.id.img_milige_wallet);
		assertTrue(current() instanceof MainActivity);
		click(R.id.btn_main_login);
		assertTrue(current() instanceof LoginFragment);
		back();
		click(R.id.btn_main_register);
		assertTrue(current() instanceof RegistrationFragment);
	}

	@Test
	public void loginSavesTheUserAndFetchesTheirCars() throws Exception {
		String id = signUp("secret1");
		// The car is added on the server before login, so the test can show that login copies it
		// into the local database.
		post("add_car", "userid", id, "regno", "TN37AB1234", "model", "Swift", "fuel", "Petrol", "year", "2020");
		logIn("secret1");
		// loginFirstTime, userName, userId and emailAddress are the preference keys that a
		// successful login writes.
		assertTrue(prefs().getBoolean("loginFirstTime", false));
		assertEquals("Asha Rao", prefs().getString("userName", ""));
		assertEquals(id, prefs().getString("userId", ""));
		assertEquals(email(), prefs().getString("emailAddress", ""));
		DbHandler db = new DbHandler(activity);
		db.open();
		ArrayList<MyCarDetails> cars = db.getMyCarList(id);
		db.close();
		assertEquals(1, cars.size());
		assertEquals("TN37AB1234", cars.get(0).getRno());
	}

	@Test
	public void loginChecksTheAddressPasswordServerAndNetwork() throws Exception {
		signUp("secret1");
		start();
		open("Login");
		// The attempts show the order of checks: address format, then a length of at least six,
		// then the server's answer, then the network. A refused login leaves loginFirstTime false.
		signIn("not-an-address", "secret1");
		assertEquals("Please Enter A Valid E-Mail Address", toast());
		signIn(email(), "short");
		assertEquals("Password Should be 6 Characters Length", toast());
		signIn(email(), "wrong-password");
		assertEquals("Please enter valid E-mail and password", toast());
		assertFalse(prefs().getBoolean("loginFirstTime", false));
		offline();
		signIn(email(), "secret1");
		assertEquals("NETWORK NOT AVAILABLE", toast());
		// Skip leads to the dashboard without logging in.
		click(R.id.button_skip);
		assertTrue(current() instanceof Dashboard);
	}

	/**
	 * Opens the forgot-password dialog from the login screen, submits the address and waits with
	 * settle. The dialog must be closed whatever the outcome.
	 */
	private void forgot(String address) {
		click(R.id.txt_forgot);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edt_email)).setText(address);
		dialog.findViewById(R.id.textView_ok).performClick();
		settle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void forgotPasswordSendsTheResetLink() throws Exception {
		String id = signUp("secret1");
		start();
		popup(R.id.txt_popup_profile);
		click(R.id.btn_main_login);
		forgot(email());
		assertEquals("Password reset link has been sent to your Email Address", toast());
		boolean asked = false;
		// The server's forgetpassword table records each request; the test looks for one made for
		// this user's id.
		for (Map<String, String> r : server.table("forgetpassword")) {
			asked |= r.get("userid").equals(id);
		}
		assertTrue(asked);
	}

	/** The answer still shows when the user leaves the screen while the request runs. */
	@Test
	public void forgotPasswordAnswersAfterLeavingTheScreen() throws Exception {
		signUp("secret1");
		start();
		open("Login");
		click(R.id.txt_forgot);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edt_email)).setText(email());
		dialog.findViewById(R.id.textView_ok).performClick();
		// Leaving the screen before settle means the reply arrives after the login screen has
		// gone, and the toast must still appear.
		activity.onBackPressed();
		settle();
		assertEquals("Password reset link has been sent to your Email Address", toast());
	}

	@Test
	public void forgotPasswordSaysWhyItCannot() throws Exception {
		signUp("secret1");
		start();
		open("Login");
		// The text "nobody" fails the address check, an unknown address is rejected by the server,
		// and offline mode reports the network.
		forgot("nobody");
		assertEquals("Please Enter Valid E-mail Id", toast());
		forgot("unknown-" + email());
		assertEquals("Email address is not registered", toast());
		offline();
		forgot(email());
		assertEquals("Please check network connection", toast());
	}

	private void fillRegistration(String name, String email, String mobile, String password, String confirm) {
		type(R.id.editText_name, name);
		type(R.id.editText_Email, email);
		type(R.id.editText_mobile, mobile);
		type(R.id.editText_passWord, password);
		type(R.id.editText_cnf_passWord, confirm);
	}

	@Test
	public void registeredUserIsSavedAndLogsInWithTheSamePassword() {
		start();
		popup(R.id.txt_popup_profile);
		click(R.id.btn_main_register);
		String mobile = mobile();
		// The password includes a space, @ and &; the later login with the same text shows that it
		// reaches the server unchanged.
		fillRegistration("ravi kumar", email(), mobile, "p@ss w0rd&1", "p@ss w0rd&1");
		click(R.id.btn_register);
		assertTrue("back to the gate", current() instanceof MainActivity);
		String id = prefs().getString("userId", "");
		// The app title-cases the name in preferences, while the server keeps it as typed.
		assertEquals("Ravi Kumar", prefs().getString("userName", ""));
		assertEquals(mobile, prefs().getString("mobileNumber", ""));
		assertEquals(email(), prefs().getString("emailAddress", ""));
		assertEquals("ravi kumar", user(id).get("name"));
		click(R.id.btn_main_login);
		signIn(email(), "p@ss w0rd&1");
		assertTrue(prefs().getBoolean("loginFirstTime", false));
	}

	/** The server's answer still shows when the user leaves the screen while the registration runs. */
	@Test
	public void registrationAnswersAfterLeavingTheScreen() throws Exception {
		signUp("secret1");
		start();
		open("Register");
		fillRegistration("ann", email(), mobile(), "secret1", "secret1");
		// The click is made directly, then back is pressed before settle, so the server's
		// duplicate-address answer arrives after the screen is gone.
		view(R.id.btn_register).performClick();
		activity.onBackPressed();
		settle();
		assertEquals("Email address is already registered", toast());

		// A registration that succeeds after the screen is left saves the user and says no failure.
		open("Register");
		fillRegistration("ann", "left." + email(), mobile(), "secret1", "secret1");
		view(R.id.btn_register).performClick();
		activity.onBackPressed();
		settle();
		assertEquals("left." + email(), prefs().getString("emailAddress", ""));
		// toast() gives null when no toast was shown, so a successful registration after leaving
		// the screen shows no message.
		assertEquals(null, toast());
	}

	@Test
	public void registrationChecksEachFieldInTurnAndResets() throws Exception {
		signUp("secret1");
		start();
		open("Register");
		// Digits are rejected as the name is typed, which leaves the field empty.
		type(R.id.editText_name, "Ann1");
		assertEquals("only letters and spaces", "", text(R.id.editText_name));
		click(R.id.btn_reset);
		assertEquals("please enter the details", toast());
		click(R.id.btn_register);
		assertEquals("Please Enter The name", toast());
		// Each fill corrects the previous problem, so the messages trace the order of checks:
		// name, password length, password match, e-mail format, mobile number, and finally the
		// server's duplicate check.
		fillRegistration("ann", "ann@example.com", "98765", "abc", "abc");
		click(R.id.btn_register);
		assertEquals("Password Should be 6 Characters Length", toast());
		fillRegistration("ann", "ann@example.com", "98765", "secret1", "secret2");
		click(R.id.btn_register);
		assertEquals("Please Enter Valid Password", toast());
		fillRegistration("ann", "ann-at-example", "98765", "secret1", "secret1");
		click(R.id.btn_register);
		assertEquals("Please Enter Valid Email_Id", toast());
		fillRegistration("ann", "ann@example.com", "98765", "secret1", "secret1");
		click(R.id.btn_register);
		assertEquals("Please Enter Valid Mobile Number", toast());
		// email() was already registered by signUp, so the server refuses it and the form stays
		// open for correction.
		fillRegistration("ann", email(), mobile(), "secret1", "secret1");
		click(R.id.btn_register);
		assertEquals("Email address is already registered", toast());
		assertTrue(current() instanceof RegistrationFragment);
		click(R.id.btn_reset);
		assertEquals("", text(R.id.editText_name) + text(R.id.editText_Email) + text(R.id.editText_passWord));
	}

	@Test
	public void profileShowsTheServersDetailsAndSavesChanges() throws Exception {
		String id = signUp("secret1");
		// Profile details are stored on the server first, reusing the mobile from registration, so
		// the screen has a city to show.
		post("profile", "userid", id, "name", "asha rao", "mobile", user(id).get("mobile"), "city", "Erode", "pin", "638011");
		logIn("secret1");
		popup(R.id.txt_popup_profile);
		assertTrue(current() instanceof Profile);
		// The latest dialog is the loading dialog, and it must be closed by the time the fields
		// are read.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue("the fields and submit wait for the details", loading instanceof ProgressDialog);
		assertFalse(loading.isShowing());
		assertEquals(email(), text(R.id.edt_profile_email));
		assertEquals("Erode", text(R.id.edt_profile_city));
		type(R.id.edt_profile_city, "Coimbatore");
		type(R.id.edt_profile_pincode, "641018");
		// Submitting updates the server's city and pin and the City preference, then returns to
		// the dashboard.
		click(R.id.btn_profile_submit);
		assertEquals("Profile Updated Successfully", toast());
		assertTrue(current() instanceof Dashboard);
		assertEquals("Coimbatore", user(id).get("city"));
		assertEquals("641018", user(id).get("pin"));
		assertEquals("Coimbatore", prefs().getString("City", ""));
	}

	@Test
	public void profileChecksTheDatesAndTheMobileNumber() throws Exception {
		signUp("secret1");
		logIn("secret1");
		popup(R.id.txt_popup_profile);
		// Date rules traced: a birth date tomorrow is invalid, and an anniversary before any birth
		// date asks for one. An anniversary earlier than the birth date is refused and cleared,
		// and picking a new birth date clears a valid anniversary.
		pickDate(R.id.edt_profile_bdate, inDays(1));
		assertEquals("Invalid Date", toast());
		pickDate(R.id.edt_profile_adate, yearsAgo(5));
		assertEquals("Please Select Birth Date", toast());
		pickDate(R.id.edt_profile_bdate, yearsAgo(30));
		assertTrue(text(R.id.edt_profile_bdate).length() > 3);
		pickDate(R.id.edt_profile_adate, yearsAgo(31));
		assertEquals("Invalid Date", toast());
		assertEquals("", text(R.id.edt_profile_adate));
		pickDate(R.id.edt_profile_adate, yearsAgo(5));
		assertTrue(text(R.id.edt_profile_adate).length() > 3);
		pickDate(R.id.edt_profile_bdate, yearsAgo(29));
		assertEquals("a new birth date clears the anniversary", "", text(R.id.edt_profile_adate));
		// A five-digit mobile number fails on submit, and the screen stays on Profile.
		type(R.id.edt_profile_mobile, "12345");
		click(R.id.btn_profile_submit);
		assertEquals("Enter Valid Mobile Number ", toast());
		assertTrue(current() instanceof Profile);
	}

	@Test
	public void changedPasswordIsTheOneThatLogsIn() throws Exception {
		String id = signUp("secret1");
		logIn("secret1");
		popup(R.id.txt_popup_profile);
		click(R.id.txt_profile_change_passWord);
		assertTrue(current() instanceof ChangePassWord);
		// Mismatched new and confirm entries stop the change. Once they match, the server stores
		// newpass1, so the old password secret1 is refused afterwards.
		type(R.id.edt_chpass_old, "secret1");
		type(R.id.edt_chpass_new, "newpass1");
		type(R.id.edt_chpass_confirm, "newpass2");
		click(R.id.btn_chpass_submit);
		assertEquals("Passwords Do Not Match", toast());
		type(R.id.edt_chpass_confirm, "newpass1");
		click(R.id.btn_chpass_submit);
		assertEquals("Password Changed Successfully", toast());
		assertEquals("newpass1", user(id).get("password"));
		type(R.id.edt_chpass_old, "secret1");
		type(R.id.edt_chpass_new, "another1");
		type(R.id.edt_chpass_confirm, "another1");
		click(R.id.btn_chpass_submit);
		assertEquals("Old password is incorrect", toast());
	}
}
