package com.velrofen.ambaldroid.Common;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog the screens show while a server call runs.
 */
public class UiUtils {

	/**
	 * One shared dialog: each show first dismisses the previous one, so these methods never stack
	 * two.
	 */
	public static ProgressDialog mPgDialog;

	public static void showProgressBar(Context context, String message) {
		dismissProgressBar();
		mPgDialog = new ProgressDialog(context);
		mPgDialog.setMessage(message);
		// Not cancelable, so only dismissProgressBar closes it.
		mPgDialog.setCancelable(false);
		mPgDialog.show();
	}

	/**
	 * A 0-100 bar; the caller moves it with mPgDialog.setProgress.
	 */
	public static void showDialogHorizontalProgressBar(Context context,
			String message) {
		dismissProgressBar();
		mPgDialog = new ProgressDialog(context);
		mPgDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mPgDialog.setMax(100);
		mPgDialog.setMessage(message);
		mPgDialog.setCancelable(false);
		mPgDialog.show();
	}

	/**
	 * Does nothing when no dialog was made or it is already gone.
	 */
	public static void dismissProgressBar() {
		if (mPgDialog != null && mPgDialog.isShowing())
			mPgDialog.dismiss();
	}
}
