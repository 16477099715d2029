/*
 * Contract for any source that can produce a Bitmap for a Context.
 */
package com.velrofen.ambaldroid.utilities;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {

	public Bitmap getBitmap(Context context);

}
