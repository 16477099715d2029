/*
 * Lists mileage log entries with date, fuel quantity, distance and computed mileage. getView
 * recycles rows through a ViewHolder and reattaches a click listener each time. A click passes the
 * tapped Mileage to the host context's setadaptertitle with an edit-form title, then sets a
 * refresh flag in the shared preference file.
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
import com.velrofen.ambaldroid.bean.Mileage;
import com.velrofen.ambaldroid.interfaces.AdapterInterface;

import java.util.List;

public class MileageListAdapter extends BaseAdapter {
	private SharedPreferences.Editor edit;
	Context context;
	List<Mileage> rowItems;
	private SharedPreferences myAppPreference;

	public MileageListAdapter(Context context, List<Mileage> items) {
		this.context = context;
		rowItems = items;

		myAppPreference = context.getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
	}

	/* private view holder class */
	private class ViewHolder {
		TextView txtdate,txtfuel,txtkms,txtaMileage;
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.snippet_mileage_wallet, null);

			holder = new ViewHolder();

			holder.txtdate = (TextView) convertView.findViewById(R.id.txt_milege_Date);
			holder.txtfuel = (TextView) convertView.findViewById(R.id.txt_milege_Fuel_Qty);
			holder.txtkms = (TextView) convertView.findViewById(R.id.txt_milege_Run_KMS);
			holder.txtaMileage= (TextView) convertView.findViewById(R.id.txt_milege_Actual_Mileage);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Mileage mile= rowItems.get(position);
				AdapterInterface adapterInterface = (AdapterInterface) context;
				// The host callback runs before the refresh flag is committed. Anything it reads
				// synchronously therefore sees the previous flag value.
				adapterInterface.setadaptertitle("Edit Mileage Form",mile);
				edit = myAppPreference.edit();
				edit.putBoolean("refresh", true);
				edit.commit();

			}
		});

		holder.txtdate.setText(rowItems.get(position).getDate());
		holder.txtfuel.setText(rowItems.get(position).getFuel());
		holder.txtkms.setText(rowItems.get(position).getKms());
		
		// Only the exact text 0.0, after trimming, is shown as 0. Texts such as 0 or 0.00 fall to
		// the else branch, where parseFloat accepts them, but empty text makes parseFloat throw
		// NumberFormatException.
		if(rowItems.get(position).getActualMileage().trim().equals("0.0")) {
			holder.txtaMileage.setText("0");
		}else {
			// Formats to two decimals plus the unit, so 15.5 becomes 15.50 Kmpl. String.format
			// uses the default locale, so the decimal separator may be a comma.
			holder.txtaMileage.setText(String.format("%.2f", Float.parseFloat(rowItems.get(position).getActualMileage()))+" Kmpl");
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return rowItems.size();
	}

	@Override
	public Mileage	getItem(int position) {
		return rowItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the index of the first equal entry, so an equal entry earlier in the list yields
		// the same id.
		return rowItems.indexOf(getItem(position));
	}

}
