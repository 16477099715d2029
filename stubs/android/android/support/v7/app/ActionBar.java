// Stand-in for appcompat-v7's ActionBar, which no Maven registry serves: it forwards the members this app calls to the platform action bar.
package android.support.v7.app;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ActionBar {
	public static final int DISPLAY_SHOW_CUSTOM = android.app.ActionBar.DISPLAY_SHOW_CUSTOM;

	private final android.app.ActionBar mActionBar;

	ActionBar(android.app.ActionBar actionBar) {
		mActionBar = actionBar;
	}

	public void setCustomView(View view) {
		mActionBar.setCustomView(view);
	}

	public void setDisplayOptions(int options) {
		mActionBar.setDisplayOptions(options);
	}

	public void setDisplayUseLogoEnabled(boolean useLogo) {
		mActionBar.setDisplayUseLogoEnabled(useLogo);
	}

	public void setBackgroundDrawable(Drawable d) {
		mActionBar.setBackgroundDrawable(d);
	}
}
