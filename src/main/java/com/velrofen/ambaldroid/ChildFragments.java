package com.velrofen.ambaldroid;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of the screens that SliderView swaps into R.id.frame_container.
 */
public class ChildFragments extends Fragment {

	/**
	 * Fragments need a public no-argument constructor so the system can recreate them after a
	 * restore.
	 */
	public ChildFragments() {
	}

	/** The host activity; support-v4 19.1.0's Fragment has no getContext(). */
	public Context getContext() {
		return getActivity();
	}
}
