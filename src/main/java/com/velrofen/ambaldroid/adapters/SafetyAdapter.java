/*
 * Binds SpecItems to grid cells of the given layout. Each cell's image and title views are kept in
 * a ViewHolder tag, so recycled cells skip the lookups. The layout must hold a CustomImageView
 * home_icon and a TextView txt_title. getCount and getItem read the same list that is passed to
 * the ArrayAdapter superclass.
 */
package com.velrofen.ambaldroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.bean.SpecItem;
import com.velrofen.ambaldroid.utilities.CustomImageView;

import java.util.ArrayList;

/**
 * Grid of SpecItems with their name; the image is yes_img when the item is available (1),
 * otherwise no_img.
 */
public class SafetyAdapter extends ArrayAdapter<SpecItem> {

	private int layoutResourceId;
	private ArrayList<SpecItem> items;
	private LayoutInflater vi;

	public SafetyAdapter(Context context, int layoutResourceId, ArrayList<SpecItem> items) {
		super(context, layoutResourceId, items);
		this.layoutResourceId = layoutResourceId;
		this.items = items;
		vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public SpecItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;

		if (row == null) {
			holder = new ViewHolder();
			row = vi.inflate(layoutResourceId, parent, false);
			holder.image = (CustomImageView) row.findViewById(R.id.home_icon);
			holder.txt_name = (TextView) row.findViewById(R.id.txt_title);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		SpecItem item = items.get(position);
		holder.txt_name.setText(item.getName());
		// Any value but 1, such as 0, picks no_img; one image is set on every bind, so a recycled
		// cell never keeps the previous item's picture.
		if (item.getAvailable() == 1) {
			holder.image.setImageUrl(item.getYes_img());
		} else {
			holder.image.setImageUrl(item.getNo_img());
		}

		return row;
	}

	static class ViewHolder {
		CustomImageView image;
		TextView txt_name;
	}

}
