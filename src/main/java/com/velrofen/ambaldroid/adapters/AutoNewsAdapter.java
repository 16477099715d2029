/*
 * List adapter for news items held as Tips. Each row shows the item's content as its title and
 * loads the item's first image with Picasso. Tapping a row passes the item to the host through
 * AdapterInterface.setadaptertitle with the key "Auto News Detail", so the context must implement
 * AdapterInterface.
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
import com.velrofen.ambaldroid.bean.Tips;
import com.velrofen.ambaldroid.interfaces.AdapterInterface;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AutoNewsAdapter extends BaseAdapter {
    Context context;
    List<Tips> rowItems;

    public AutoNewsAdapter(Context context, List<Tips> items) {
        this.context = context;
        this.rowItems = items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.snippet_tips_list_row,
                    null);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
            holder.img_tip = (ImageView) convertView.findViewById(R.id.img_tip);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // The listener is replaced on each bind so that it captures the current position rather
        // than one from an earlier bind of a recycled view.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Tips tips = rowItems.get(position);
                AdapterInterface adapterInterface = (AdapterInterface) context;
                adapterInterface.setadaptertitle("Auto News Detail",tips);
            }
        });
        holder.txtTitle.setText(rowItems.get(position).getContent());

        // get(0) throws IndexOutOfBoundsException if an item has no images, so every item needs at
        // least one. The placeholder shows while loading and again if loading fails. A new into
        // call on a recycled ImageView replaces Picasso's earlier request for that view.
        Picasso.get().load(rowItems.get(position).getList_img().get(0)).
                placeholder(R.drawable.maruthimodify).error(R.drawable.maruthimodify).
                into(holder.img_tip);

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
        // For duplicate items, indexOf returns the first matching position, not this one.
        return rowItems.indexOf(getItem(position));
    }

    /* private view holder class */
    private class ViewHolder {
        TextView txtTitle;
        ImageView img_tip;
    }
}
