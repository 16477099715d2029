/*
 * Lists contact locations by name and address, each with two actions, locate and live traffic,
 * that hand the chosen location to the host context. Clicking either action writes the location's
 * coordinates, name and a Live_Traffic flag into the shared preference file through one editor
 * made in the constructor. It then commits and calls setadaptertitle on the context, which must
 * implement AdapterInterface. Entries whose latitude or longitude is the string 0 get dimmed
 * actions and no listeners.
 */
package com.velrofen.ambaldroid.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.bean.ContactDetails;
import com.velrofen.ambaldroid.interfaces.AdapterInterface;

import java.util.List;

public class LocateUsAdapter extends ArrayAdapter<ContactDetails>  {
	Context context;
	int resource;
	List<ContactDetails> objects;
	private final SharedPreferences myAppPreference;
	/**
	 * One editor is kept for the adapter's whole life and each click reuses it. Every click writes
	 * all four keys, so a later commit replaces the earlier location.
	 */
	private final SharedPreferences.Editor edit;

	public LocateUsAdapter(Context context, int resource,
			List<ContactDetails> objects) {
		super(context, resource, objects);
		this.context = context;
		this.resource = resource;
		this.objects = objects;
		this.myAppPreference = context.getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		edit = myAppPreference.edit();

	}

	public int getCount() {
		return objects.size();
	}

	public ContactDetails getItem(int position) {
		return objects.get(position);
	}

	public long getItemId(int position) {
		return objects.indexOf(getItem(position));
	}

	/**
	 * Rows are never recycled, so a row never keeps another entry's alpha or click listeners.
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = mInflater.inflate(resource, null);
			holder = new ViewHolder();
			holder.txt_address = (TextView) convertView
					.findViewById(R.id.txt_locate_address);
			holder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_locate_name);
			holder.locateus = (FrameLayout) convertView
					.findViewById(R.id.layout_locate_us);
			holder.live_traffic = (FrameLayout) convertView
					.findViewById(R.id.layout_live_traffic);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.txt_address.setText(objects.get(position).getAddress());
		holder.txt_name.setText(objects.get(position).getName());

		// Either coordinate equal to the string 0 marks the entry as having no usable position.
		// Other texts, such as 0.0, take the clickable branch.
		if (objects.get(position).getLatitude().equalsIgnoreCase("0")
				|| objects.get(position).getLongitude().equalsIgnoreCase("0")) {

			// Half alpha dims both actions, and this branch sets no click listener.
			holder.locateus.setAlpha((float) 0.5);//Collor Alpha greyish
			holder.live_traffic.setAlpha((float) 0.5);//Collor Alpha greyish

		} else {
			// Both actions write the same keys and commit before calling setadaptertitle, so the
			// host can read the values as soon as it is called. The locate action stores
			// Live_Traffic as false; the traffic action below stores it as true.
			holder.locateus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AdapterInterface adapterInterface = (AdapterInterface) context;
					edit.putString("Lattitude", objects.get(position).getLatitude());
					edit.putString("Longitude", objects.get(position).getLongitude());
					edit.putString("Locate_Name", objects.get(position).getName());
					edit.putBoolean("Live_Traffic", false);
					edit.commit();
					adapterInterface.setadaptertitle("Locate Us");
				}
			});
			
			holder.live_traffic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AdapterInterface adapterInterface = (AdapterInterface) context;
					edit.putString("Lattitude", objects.get(position).getLatitude());
					edit.putString("Longitude", objects.get(position).getLongitude());
					edit.putString("Locate_Name", objects.get(position).getName());
					edit.putBoolean("Live_Traffic", true);
					edit.commit();
					adapterInterface.setadaptertitle("Locate Us");
				}
			});
		}

		return convertView;
	}

	private class ViewHolder {
		TextView txt_address, txt_name;
		FrameLayout locateus, live_traffic;
	}

}
