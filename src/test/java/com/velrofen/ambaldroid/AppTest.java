package com.velrofen.ambaldroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.database.AmbalDbHelper;
import com.velrofen.ambaldroid.interfaces.AdapterInterface;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;
import stubserver.DealerServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Base of the tests: the stand-in server runs in-process, SliderView is launched as a user
 * starts the app, and the main looper is idled until the app's background tasks are done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTest.RealTabHost.class, AppTest.RealTabSpec.class})
public abstract class AppTest {

	/** Robolectric's own TabHost shadow adds no tab views; these let the real TabHost run. */
	@Implements(android.widget.TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(android.widget.TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	// Static so that static helpers such as rows() can reach it. Each test replaces it in
	// startServer.
	protected static DealerServer server;
	protected SliderView activity;

	@Before
	public void startServer() {
		server = DealerServer.start();
		// Image hosts written in the code resolve to this machine and are asked at the stand-in's
		// port, so no image load leaves it.
		int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.rest_internal_base)).getPort();
		// Picasso accepts its singleton only once per process and throws IllegalStateException
		// after that, so later tests keep the first instance. That instance aims at the same port,
		// read from the same string resource.
		try {
			Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
					.downloader(new OkHttp3Downloader(new OkHttpClient.Builder()
							.dns(host -> Collections.singletonList(InetAddress.getLoopbackAddress()))
							.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
									.url(chain.request().url().newBuilder().port(port).build()).build()))
							.build()))
					.build());
		} catch (IllegalStateException alreadySet) {
		}
	}

	// This lasts for the rest of the test, since nothing here turns the network back on.
	protected static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Runs a step while the server cannot be reached: every connection of the app is refused. */
	protected static void unreachable(Runnable step) {
		ProxySelector before = ProxySelector.getDefault();
		ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1)));
		try {
			step.run();
		} finally {
			// This is restored in finally so that later steps reach the server even when the step
			// fails an assertion.
			ProxySelector.setDefault(before);
		}
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
	}

	/** Starts the app as the launcher does and waits for the start-up sync. */
	protected SliderView start() {
		// setup() takes the activity through create, start and resume and makes it visible, as a
		// launch would.
		activity = Robolectric.buildActivity(SliderView.class).setup().get();
		settle();
		return activity;
	}

	/** Idles the main looper until no AsyncTask is queued or running. */
	protected static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Five quiet rounds in a row are needed, not one. A task ending on the looper can start
		// another, and the serial executor hands the next task to the pool only after the previous
		// one ends, so a single empty check can fall in that gap.
		int quiet = 0;
		// This is capped at 2000 rounds of at least 10 ms, about 20 s. After that it returns
		// without failing.
		for (int i = 0; i < 2000 && quiet < 5; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty()) {
				quiet++;
			} else {
				quiet = 0;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Idles the main looper (up to 5 s) until Picasso has put a loaded picture into the view. */
	protected static Bitmap picture(ImageView view) {
		// At most 500 rounds: 25 s of looper time and about 5 s of real waiting. Returns null if
		// no bitmap arrived.
		for (int i = 0; i < 500 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
			// Picasso hands on finished loads in batches, after a delay on the looper clock.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	/** Lets the screen lay out and deliver what it posts (spinner selections, the map). */
	protected static void frame() {
		// Five rounds of 20 ms looper time, 100 ms in all. Each round is followed by settle, so
		// tasks that layout starts also finish.
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			settle();
		}
	}

	/** Taps a drawer tile as the user does. */
	protected Fragment drawer(int position) {
		GridView grid = view(R.id.list_slidermenu);
		// The tile view comes from the adapter, so the tap works even before the grid has laid out
		// its children.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		frame();
		return current();
	}

	/** Opens an item of the profile popup, which Dashboard's profile icon shows. */
	protected void popup(int item) {
		click(R.id.img_my_profile);
		ShadowDialog.getLatestDialog().findViewById(item).performClick();
		frame();
	}

	/** Asks SliderView for a screen as the app's own callers do. */
	protected Fragment open(String title) {
		((AdapterInterface) activity).setadaptertitle(title);
		settle();
		return current();
	}

	protected Fragment current() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	protected <T extends View> T view(int id) {
		T v = activity.findViewById(id);
		// This fails with the view's resource name instead of a NullPointerException further on.
		if (v == null) {
			throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
		}
		return v;
	}

	protected void click(int id) {
		view(id).performClick();
		settle();
	}

	// This only sets the text. Unlike click, it does not wait for background work.
	protected void type(int id, String text) {
		((TextView) view(id)).setText(text);
	}

	protected void press(int id) {
		click(id);
		frame();
	}

	protected void back() {
		activity.onBackPressed();
		settle();
	}

	protected String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	protected void select(int spinnerId, int position) {
		((Spinner) view(spinnerId)).setSelection(position);
		frame();
	}

	protected void select(int spinnerId, String item) {
		Spinner s = view(spinnerId);
		// An item not in the list gives index -1, and the assertion below then fails instead of
		// leaving the old selection.
		s.setSelection(items(spinnerId).indexOf(item));
		assertEquals(item, s.getSelectedItem());
		frame();
	}

	protected Object selected(int spinnerId) {
		return ((Spinner) view(spinnerId)).getSelectedItem();
	}

	protected List<Object> items(int spinnerId) {
		Spinner s = view(spinnerId);
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < s.getCount(); i++)
			items.add(s.getItemAtPosition(i));
		return items;
	}

	/** Taps a date field and picks the day in the dialog it opens. */
	protected void pickDate(int fieldId, Calendar day) {
		click(fieldId);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar months are zero-based, as updateDate expects, so they pass through unchanged.
		d.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		frame();
	}

	protected static Calendar inDays(int n) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, n);
		return c;
	}

	protected static String ddMMMyyyy(Calendar c) {
		// English month names whatever the default locale, and the calendar's own zone. A Kolkata
		// calendar therefore prints its Kolkata day on any machine.
		SimpleDateFormat f = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
		f.setTimeZone(c.getTimeZone());
		return f.format(c.getTime());
	}

	/** The latest toast's text; it is then forgotten, so a toast not shown again reads null. */
	protected static String toast() {
		String text = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return text;
	}

	/** Posts to the stand-in through the app's client (to set up users and their data). */
	protected static JSONObject post(String path, String... pairs) {
		HashMap<String, String> p = new HashMap<String, String>();
		// pairs alternate key and value. An odd count throws, and a repeated key keeps its last
		// value.
		for (int i = 0; i < pairs.length; i += 2)
			p.put(pairs[i], pairs[i + 1]);
		try {
			return new JSONObject(new RestUrl().queryRESTurlONline(RuntimeEnvironment.getApplication(),
					path + "/format/json", "post", "internal", p));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The stand-in's rows of a table whose key holds the value. */
	protected static List<Map<String, String>> rows(String table, String key, String value) {
		// A row without the key never matches. value must not be null.
		return server.table(table).stream().filter(r -> value.equals(r.get(key))).collect(Collectors.toList());
	}

	/** The stand-in's catalogue stamp, which a sync stores on the rows it brings (the asset's are older). */
	protected static String stamp() {
		return post("home").optString("modified_on");
	}

	/** The stamp of a table of the local database, as the app reads it before a sync. */
	protected String localStamp(String table) {
		AmbalDbHelper db = new AmbalDbHelper(activity);
		db.openDataBase();
		try {
			return db.getModified_OnFromTable(table);
		} finally {
			db.close();
		}
	}

	/** How many rows a table of the local database holds. */
	protected int rows(String table) {
		// This opens the app's database file directly, apart from AmbalDbHelper. It is read-only,
		// so the count cannot change it.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("ambal.sqlite").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("select count(*) from " + table, null)) {
			// count(*) always yields exactly one row.
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			db.close();
		}
	}

	/** Runs one statement on the local database. */
	protected void exec(String sql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("ambal.sqlite").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL(sql);
		db.close();
	}

	/** Every text shown on screen, in view-tree order. */
	protected static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// INVISIBLE and GONE views are skipped together with all their children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts add no line, so a label whose value is empty shows only the label. Buttons
		// are TextViews and are listed too.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
