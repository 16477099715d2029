/*
 * Shows the user's cars with model, registration number and a photo, plus edit and book-service
 * buttons. There are three click targets: the row, the edit button and the book-service button.
 * Each passes the tapped MyCarDetails to the host context's setadaptertitle with its own title:
 * MyCar Details, Edit MyCar Details or Service Booking. Each then commits a refresh flag to the
 * shared preference file. Rows are recycled through a ViewHolder, and listeners are reattached on
 * every getView so they capture the current position.
 */
package com.velrofen.ambaldroid.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.bean.MyCarDetails;
import com.velrofen.ambaldroid.interfaces.AdapterInterface;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyCarListAdapter extends BaseAdapter {
	private SharedPreferences.Editor edit;
	Context context;
	List<MyCarDetails> rowItems;
	private SharedPreferences myAppPreference;

	public MyCarListAdapter(Context context, List<MyCarDetails> items) {
		this.context = context;
		rowItems = items;

		myAppPreference = context.getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
	}

	/* private view holder class */
	private class ViewHolder {
		TextView txt_model, txt_regNo, txt_servcice_kms, txt_service_due;
		Button btn_edit, btn_book_service;
		ImageView img_car;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.snippet_mycars_list, null);

			holder = new ViewHolder();

			holder.txt_model = (TextView) convertView.findViewById(R.id.txt_mycarlist_model);
			holder.txt_regNo = (TextView) convertView.findViewById(R.id.txt_mycarlist_regno);
			holder.txt_servcice_kms = (TextView) convertView.findViewById(R.id.txt_mycarlist_servicekms);
			holder.txt_service_due = (TextView) convertView.findViewById(R.id.txt_mycarlist_servicedue);

			holder.btn_edit = (Button) convertView.findViewById(R.id.btn_mycarlist_edit);
			holder.btn_book_service = (Button) convertView.findViewById(R.id.btn_mycarlist_bookservice);

			holder.img_car = (ImageView) convertView.findViewById(R.id.img_mycarlist_carimg);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// The row and button listeners differ only in the title they pass, so the host tells the
		// three actions apart by that string alone.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyCarDetails car= rowItems.get(position);
				AdapterInterface adapterInterface = (AdapterInterface) context;
				// The callback runs before the refresh flag is committed, and all three listeners
				// use this same order.
				adapterInterface.setadaptertitle("MyCar Details",car);
				edit = myAppPreference.edit();
				edit.putBoolean("refresh", true);
				edit.commit();

			}
		});

		holder.btn_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyCarDetails car= rowItems.get(position);
				AdapterInterface adapterInterface = (AdapterInterface) context;
				adapterInterface.setadaptertitle("Edit MyCar Details",car);
				edit = myAppPreference.edit();
				edit.putBoolean("refresh", true);
				edit.commit();

			}
		});

		holder.btn_book_service.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyCarDetails car= rowItems.get(position);
				AdapterInterface adapterInterface = (AdapterInterface) context;
				adapterInterface.setadaptertitle("Service Booking",car);
				edit = myAppPreference.edit();
				edit.putBoolean("refresh", true);
				edit.commit();

			}
		});

		holder.txt_regNo.setText(rowItems.get(position).getRno());
		holder.txt_model.setText(rowItems.get(position).getModel());
		// Logs the image name at error level each time a row is bound.
		Log.e("MycarListAdapter", "image "+rowItems.get(position).getImage());
		// Picasso loads the car photo by appending getImage to a fixed upload path. It shows the
		// same drawable while loading and on failure. into replaces any earlier request on this
		// recycled ImageView, so the previous car's load does not land in a reused row.
		Picasso.get().load("http://www.dealer-site.example/uploads/usercar/full/"+rowItems.get(position).getImage()).placeholder(R.drawable.maruthimodify).error(R.drawable.maruthimodify).into(holder.img_car);
		return convertView;
	}

	@Override
	public int getCount() {
		return rowItems.size();
	}

	@Override
	public MyCarDetails getItem(int position) {
		return rowItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the index of the first equal car, so an equal entry earlier in the list yields
		// the same id.
		return rowItems.indexOf(getItem(position));
	}

}
