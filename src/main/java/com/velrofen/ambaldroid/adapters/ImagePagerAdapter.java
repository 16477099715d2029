package com.velrofen.ambaldroid.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Banner pages, one image per URL. With the infinite loop on, the pager has Integer.MAX_VALUE
 * pages and page n shows the URL at n % size.
 */
public class ImagePagerAdapter extends PagerAdapter {

	private Context context;
	private List<String> imageUrls;
	/**
	 * false until setInfiniteLoop is called, so by default there is one page per URL.
	 */
	private boolean isInfiniteLoop;

	public ImagePagerAdapter(Context context, List<String> imageUrls) {
		this.context = context;
		this.imageUrls = imageUrls;
	}

	/**
	 * Returns this adapter, so it can be passed straight to setAdapter.
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	@Override
	public int getCount() {
		// In loop mode the count is effectively endless, so the user can swipe in either direction
		// for a long time.
		return isInfiniteLoop ? Integer.MAX_VALUE : imageUrls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// For example, with 3 URLs page 7 shows index 1. In loop mode the list must not be empty,
		// or the modulo divides by zero.
		Picasso.get().load(imageUrls.get(isInfiniteLoop ? position % imageUrls.size() : position))
				.into(imageView);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key returned by instantiateItem is the ImageView itself.
		return view == object;
	}

}
