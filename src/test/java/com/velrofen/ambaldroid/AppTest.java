package com.velrofen.ambaldroid;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.interfaces.AdapterInterface;

import java.net.InetAddress;
import java.util.Collections;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.OkHttpClient;
import stubserver.DealerServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the tests: the stand-in server runs in-process, SliderView is launched as a user
 * starts the app, and the main looper is idled until the app's background tasks are done.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static DealerServer server;
	protected SliderView activity;

	@Before
	public void startServer() {
		server = DealerServer.start();
		// Image hosts written in the code resolve to this machine, so no image load leaves it.
		try {
			Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
					.downloader(new OkHttp3Downloader(new OkHttpClient.Builder()
							.dns(host -> Collections.singletonList(InetAddress.getLoopbackAddress())).build()))
					.build());
		} catch (IllegalStateException alreadySet) {
		}
	}

	protected static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
	}

	/** Starts the app as the launcher does and waits for the start-up sync. */
	protected SliderView start() {
		activity = Robolectric.buildActivity(SliderView.class).setup().get();
		settle();
		return activity;
	}

	/** Idles the main looper until no AsyncTask is queued or running. */
	protected static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		int quiet = 0;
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
		if (v == null) {
			throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
		}
		return v;
	}

	protected void click(int id) {
		view(id).performClick();
		settle();
	}

	protected void type(int id, String text) {
		((TextView) view(id)).setText(text);
	}

	/** Every text shown on screen, in view-tree order. */
	protected static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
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
