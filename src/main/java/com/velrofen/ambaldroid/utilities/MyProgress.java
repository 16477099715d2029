/*
 * Shows a dialog whose only content is a wrap-content ProgressBar, styled with R.style.NewDialog,
 * and keeps the latest one in a static field so callers can check or dismiss it without holding
 * the instance. The shorter show overloads forward to the six-argument one, filling in
 * non-cancelable and no cancel listener.
 */
package com.velrofen.ambaldroid.utilities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.velrofen.ambaldroid.R;

public class MyProgress extends Dialog {
	/**
	 * Each show call overwrites this, so only the most recent dialog can be reached through
	 * isShowingProgress and CancelDialog.
	 */
	static MyProgress dialog;

	public static MyProgress show(Context context, CharSequence title,
			CharSequence message) {
		return show(context, title, message, false);

	}

	public static MyProgress show(Context context, CharSequence title,
			CharSequence message, boolean indeterminate) {
		return show(context, title, message, indeterminate, false, null);
	}

	public static MyProgress show(Context context, CharSequence title,
			CharSequence message, boolean indeterminate, boolean cancelable) {
		return show(context, title, message, indeterminate, cancelable, null);
	}

	public static MyProgress show(Context context, CharSequence title,
			CharSequence message, boolean indeterminate,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		dialog = new MyProgress(context);
		dialog.setTitle(title);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.addContentView(new ProgressBar(context), 
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.show();

		return dialog;
	}

	public static boolean isShowingProgress() {
		return dialog.isShowing();
	}

	public static void CancelDialog() {
		// The null check lets this run before any dialog has been shown.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	public MyProgress(Context context) {
		super(context, R.style.NewDialog);

	}
}
