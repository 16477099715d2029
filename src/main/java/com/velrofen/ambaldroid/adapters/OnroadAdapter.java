/*
 * Binds each VariantsList in the given list to a row of variant name and on-road price. Recycled
 * rows are reused through a ViewHolder kept in the row tag. The adapter holds the caller's list
 * reference, so the list's size and order at draw time decide the rows.
 */
package com.velrofen.ambaldroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.bean.VariantsList;

import java.util.ArrayList;

/**
 * Rows of variant name and its on-road price, which arrives already formatted.
 */
public class OnroadAdapter extends BaseAdapter {
	Context context;
	ArrayList<VariantsList> rowItems;

	public OnroadAdapter(Context context, ArrayList<VariantsList> items) {
		this.context = context;
		this.rowItems = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row has its TextViews found once and kept in the tag; a recycled row reads them
		// back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.snippet_onroad_row, parent, false);
			holder = new ViewHolder();
			holder.txt_variant = (TextView) convertView.findViewById(R.id.txt_onroad_variant);
			holder.txt_price = (TextView) convertView.findViewById(R.id.txt_onroad_price);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.txt_variant.setText(rowItems.get(position).getVariantName());
		// Only the Rs. prefix is added, so an on-road value of 5,40,000 shows as Rs. 5,40,000.
		holder.txt_price.setText("Rs. " + rowItems.get(position).getOnroad());

		return convertView;
	}

	@Override
	public int getCount() {
		return rowItems.size();
	}

	@Override
	public VariantsList getItem(int position) {
		return rowItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		TextView txt_variant, txt_price;
	}
}
