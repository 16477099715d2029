/*
 * Supplies one row per NavDrawerItem to the drawer list. It reuses recycled rows and rebinds the
 * icon, title and counter each time. The unread count is a string fixed at construction, and no
 * setter changes it, so a new count needs a new adapter. The counter shows only at the fixed
 * Alerts position, when that item asks for a counter and the count is not "0".
 */
package com.velrofen.ambaldroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.bean.NavDrawerItem;

import java.util.ArrayList;

/**
 * Drawer tiles, icon over title. The Alerts tile also shows the unread-alert count unless it
 * is "0".
 */
public class NavDrawerListAdapter extends BaseAdapter {

	// Drawer position of Alertss in SliderView.displayView
	private static final int ALERTS_POSITION = 10;

	private Context context;
	private ArrayList<NavDrawerItem> navDrawerItems;
	/**
	 * Shown as given; only the exact string "0" hides the badge.
	 */
	private String notificationCount;

	public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems,
			String notificationCount) {
		this.context = context;
		this.navDrawerItems = navDrawerItems;
		this.notificationCount = notificationCount;
	}

	@Override
	public int getCount() {
		return navDrawerItems.size();
	}

	@Override
	public NavDrawerItem getItem(int position) {
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated only when no recycled row is passed in; otherwise the old row's views are
		// rebound below.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.snippet_nav_drawer_row, parent, false);
		}

		ImageView imgIcon = (ImageView) convertView.findViewById(R.id.img_nav_icon);
		TextView txtTitle = (TextView) convertView.findViewById(R.id.txt_nav_title);
		TextView txtCount = (TextView) convertView.findViewById(R.id.txt_nav_count);

		NavDrawerItem item = navDrawerItems.get(position);
		imgIcon.setImageResource(item.getIcon());
		txtTitle.setText(item.getTitle());

		// For example, position 10 with its counter visible and a count of "3" shows 3; the same
		// item with "0" hides the badge.
		if (position == ALERTS_POSITION && item.isCounterVisible()
				&& !notificationCount.equals("0")) {
			txtCount.setText(notificationCount);
			txtCount.setVisibility(View.VISIBLE);
		} else {
			// Hidden explicitly because a recycled row may still show the badge from the Alerts
			// position.
			txtCount.setVisibility(View.GONE);
		}

		return convertView;
	}

}
