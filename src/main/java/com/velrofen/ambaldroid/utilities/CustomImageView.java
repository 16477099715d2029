/*
 * An ImageView whose setImageUrl hands the address to Picasso's shared instance. Picasso loads the
 * picture off the main thread and sets it on this view.
 */
package com.velrofen.ambaldroid.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * An ImageView that loads its picture from a web address.
 */
public class CustomImageView extends ImageView {

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageUrl(String url) {
		Picasso.get().load(url).into(this);
	}
}
