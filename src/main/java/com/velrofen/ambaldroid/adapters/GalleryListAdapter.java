/*
 * Lists gallery category names as text rows. Tapping a row named INTERIOR or EXTERIOR stores a
 * matching pid in the app's private preference file. It then asks the hosting context, which must
 * implement AdapterInterface, to switch to the titled gallery. Rows are recycled through a
 * ViewHolder, but the click listener is reattached on every getView so it reads the current
 * position.
 */
package com.velrofen.ambaldroid.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.interfaces.AdapterInterface;

import java.util.List;

public class GalleryListAdapter extends BaseAdapter {
	private SharedPreferences.Editor edit;
	Context context;
	List<String> rowItems;
	private SharedPreferences myAppPreference;

	public GalleryListAdapter(Context context, List<String> items) {
		this.context = context;
		rowItems = items;

		myAppPreference = context.getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
	}

	/* private view holder class */
	private class ViewHolder {
		TextView txtTitle;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.snippet_common_list_row, null);
            holder = new ViewHolder();
			holder.txtTitle = (TextView) convertView.findViewById(R.id.textView_title);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String value=rowItems.get(position);
			    System.err.println("value"+value);
				// Only the exact uppercase strings trigger an action: INTERIOR stores pid 4,
				// EXTERIOR stores pid 5, and any other title does nothing. commit writes
				// synchronously, so the pid is saved before setadaptertitle runs.
				switch (value) {
				case "INTERIOR":
					edit=myAppPreference.edit();
					edit.putString("pid", "4");
					edit.commit();
					((AdapterInterface) context).setadaptertitle("INTERIOR Gallery");
					break;
					
				case "EXTERIOR":
					edit=myAppPreference.edit();
					edit.putString("pid", "5");
					edit.commit();
					((AdapterInterface) context).setadaptertitle("EXTERIOR Gallery");
					break;

				default:
					break;
				}
				

			}

		});
		
		holder.txtTitle.setText(rowItems.get(position));

		return convertView;
	}

	@Override
	public int getCount() {
		return rowItems.size();
	}

	@Override
	public String getItem(int position) {
		return rowItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf returns the first equal string, so a duplicate title shares the id of its
		// earliest occurrence. For the list A, B, A, position 2 gives id 0.
		return rowItems.indexOf(getItem(position));
	}

}
