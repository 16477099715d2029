// Stand-in for appcompat-v7's AppCompatActivity, which no Maven registry serves: a support-v4 FragmentActivity whose support action bar wraps the platform one.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
	private ActionBar mSupportActionBar;

	public ActionBar getSupportActionBar() {
		if (mSupportActionBar == null && getActionBar() != null)
			mSupportActionBar = new ActionBar(getActionBar());
		return mSupportActionBar;
	}
}
