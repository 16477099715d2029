/*
 * Exposes a list of GridViewItems to an adapter-backed view through count and item lookups. It
 * also opens the app's private preference file when constructed.
 */
package com.velrofen.ambaldroid.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velrofen.ambaldroid.bean.GridViewItems;

import java.util.ArrayList;

public class GridViewItemsAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<GridViewItems> list;
	private SharedPreferences myAppPreference;

	public GridViewItemsAdapter(Context c, ArrayList<GridViewItems> list) {
		mContext = c;
		// Uses the same private preference file name as the other adapters.
		myAppPreference = mContext.getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public GridViewItems getItem(int position) {
		return list.get(position);
	}

	/**
	 * Every position reports the same id, 0.
	 */
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return convertView;
	}

}
