package com.velrofen.ambaldroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.bean.NewCars;
import com.velrofen.ambaldroid.utilities.CustomImageView;

import java.util.ArrayList;

/**
 * Grid of new car models: the model image over its name. getItem returns the NewCars bean.
 */
public class NewcarsAdapter extends ArrayAdapter<NewCars> {

	private int layoutResourceId;
	private ArrayList<NewCars> items;
	private LayoutInflater vi;

	public NewcarsAdapter(Context context, int layoutResourceId, ArrayList<NewCars> items) {
		super(context, layoutResourceId, items);
		this.layoutResourceId = layoutResourceId;
		this.items = items;
		// The inflater is taken once from the constructor's context and used for every new row.
		vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public NewCars getItem(int position) {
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

		// The ViewHolder is kept in the row tag, so findViewById runs only when a row is first
		// inflated.
		if (row == null) {
			holder = new ViewHolder();
			row = vi.inflate(layoutResourceId, parent, false);
			holder.image = (CustomImageView) row.findViewById(R.id.img_car);
			holder.txt_name = (TextView) row.findViewById(R.id.txt_newcar_name);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// The name and image are set on every call, so a recycled row never shows the previous
		// model.
		NewCars car = items.get(position);
		holder.txt_name.setText(car.getCmodelName());
		// app_model holds bare file names; the model pictures sit under the same path the details
		// screen uses for the model image.
		holder.image.setImageUrl("http://www.dealer-site.example/uploads/model/full/"
				+ car.getCarImage());

		return row;
	}

	/**
	 * Static so that holders keep no reference to the adapter.
	 */
	static class ViewHolder {
		CustomImageView image;
		TextView txt_name;
	}

}
