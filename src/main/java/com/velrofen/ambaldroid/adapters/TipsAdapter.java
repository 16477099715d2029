/*
 * Lists Tips as rows of their content text and reuses rows through a ViewHolder tag. Each bind
 * sets a fresh click listener that passes the row's Tips object to the context's setadaptertitle
 * under "Tips Detail". The context given must therefore be the activity that implements
 * AdapterInterface.
 */
package com.velrofen.ambaldroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.bean.Tips;
import com.velrofen.ambaldroid.interfaces.AdapterInterface;

import java.util.ArrayList;

/**
 * Rows of tip texts; tapping one opens the tip detail. The context must implement
 * AdapterInterface.
 */
public class TipsAdapter extends BaseAdapter {
	Context context;
	ArrayList<Tips> rowItems;

	public TipsAdapter(Context context, ArrayList<Tips> items) {
		this.context = context;
		this.rowItems = items;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.snippet_tips_list_row, parent, false);
			holder = new ViewHolder();
			holder.txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// Set on every bind, not only on inflation, so a recycled row opens the tip at its current
		// position rather than the one it was first created for.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any title but "Auto News Detail" leads to TipsDetailFragment.
				((AdapterInterface) context).setadaptertitle("Tips Detail", rowItems.get(position));
			}
		});
		// The row shows getContent, the tip text itself.
		holder.txtTitle.setText(rowItems.get(position).getContent());

		return convertView;
	}

	@Override
	public int getCount() {
		return rowItems.size();
	}

	@Override
	public Tips getItem(int position) {
		return rowItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		TextView txtTitle;
	}
}
