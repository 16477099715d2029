/*
 * List adapter for booking history rows. Each row shows the model name looked up by id in the
 * local database, the user id from shared preferences, the amount with an "Rs:" prefix, and the
 * booking status. getView opens and closes an AmbalDbHelper for every row it binds, so the
 * database is reopened repeatedly while scrolling.
 */
package com.velrofen.ambaldroid.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.bean.BookedCarHistory;
import com.velrofen.ambaldroid.database.AmbalDbHelper;

import java.util.ArrayList;

public class BookedCarHistryAdapter extends BaseAdapter {

    ArrayList<BookedCarHistory> list_item;
    Context context;
    /**
     * The user id shown in every row comes from this preference, so all rows show the same
     * customer id.
     */
    SharedPreferences myAppPreference;
    private AmbalDbHelper myDb;

    public BookedCarHistryAdapter(Context context, ArrayList<BookedCarHistory> list) {
        this.context = context;
        this.list_item = list;
        myAppPreference = this.context.getSharedPreferences(
                "APPLIACATION_PREFERENCE",
                Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return list_item.size();
    }

    @Override
    public Object getItem(int position) {
        return list_item.get(position);
    }

    @Override
    public long getItemId(int position) {
        // For duplicate items, indexOf returns the first matching position, not this one.
        return list_item.indexOf(getItem(position));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Log.e("BookingAdapter","Adapter Entered");
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only new rows look up their TextViews; recycled rows get them back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.snippet_bookedcar_hstry,
                    null);
            holder = new ViewHolder();
            holder.txt_customerId = (TextView) convertView
                    .findViewById(R.id.txt_bookinghstry_cusid);
            holder.txt_model = (TextView) convertView
                    .findViewById(R.id.txt_bookinghstry_model);
            holder.txt_bookongId = (TextView) convertView
                    .findViewById(R.id.txt_bookinghstry_bookingid);
            holder.txt_amount = (TextView) convertView
                    .findViewById(R.id.txt_bookinghstry_amount);
            holder.txt_status = (TextView) convertView
                    .findViewById(R.id.txt_bookinghstry_bkngstatus);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Log.e("BookingAdapter","Adapter size"+list_item.size());
        // The booking's model is an app_model id, as the booking forms send it.
        myDb = new AmbalDbHelper(context);
        // The database must stay open until the model lookup below is done; it is closed right
        // after.
        myDb.openDataBase();
        // A model value of "0" skips the name lookup and clears the model text of a recycled row.
        if (!list_item.get(position).getModel().equals("0")) {
            // The model string must be numeric, or parseInt throws NumberFormatException. For
            // example, "12" looks up the name for id 12 and shows ": " followed by that name.
            holder.txt_model.setText(": " + myDb.getModelForModel_Id(Integer.parseInt(list_item
                    .get(position).getModel())));
        } else {
            holder.txt_model.setText("");
        }
        myDb.close();
        // If no "userId" is stored, the row shows ": " with nothing after it.
        holder.txt_customerId.setText(": "
                + myAppPreference.getString("userId",
                ""));
        // The amount is shown unformatted; for example, 450000 is shown as "Rs:450000".
        holder.txt_amount.setText("Rs:" + list_item
                .get(position).getAmount());
        holder.txt_status.setText(list_item
                .get(position).getStatus());
        Log.e("BookingHstryAdapter","Model " + list_item
                .get(position).getModel());

        return convertView;
    }

    /* private view holder class */
    private class ViewHolder {
        TextView txt_customerId;
        TextView txt_model;
        TextView txt_bookongId;
        TextView txt_amount;
        TextView txt_status;
    }


}
