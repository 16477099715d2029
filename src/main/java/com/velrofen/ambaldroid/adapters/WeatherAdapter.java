/*
 * Shows a list of Weather entries as rows of snippet_weather_report. Each row has the date, the
 * min and max temperatures with the centigrade string appended, and a status image that
 * CustomImageView loads from the entry's URL. Row colors alternate by position, and view lookups
 * are cached in a static ViewHolder on the row's tag. setData swaps in a new list, and getView
 * reads whichever list is held when it runs.
 */
package com.velrofen.ambaldroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.bean.Weather;
import com.velrofen.ambaldroid.utilities.CustomImageView;

import java.util.ArrayList;

/**
 * Used in Weather report
 */
public class WeatherAdapter extends BaseAdapter {

    private ArrayList<Weather> list;
    private Context context;

    public WeatherAdapter(Context context, ArrayList<Weather> list) {
        this.context = context;
        this.list = list;

    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the caller must call it
     * for the list to redraw.
     */
    public void setData(ArrayList<Weather> list) {
        this.list = list;

    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.snippet_weather_report, null);
            holder = new ViewHolder();
            holder.txt_minTemp = (TextView) convertView.
                    findViewById(R.id.txt_mintemp);
            holder.txt_maxTemp = (TextView) convertView.
                    findViewById(R.id.txt_maxtemp);
            holder.txt_day = (TextView) convertView.
                    findViewById(R.id.txt_title);
            holder.img_status = (CustomImageView) convertView.
                    findViewById(R.id.image_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows at odd positions (1, 3, ...) get a black background with white text; the others get
        // bg_weather with black text.
        if ((position + 1) % 2 == 0) {
            holder.txt_minTemp.setTextColor(context.getResources().getColor(R.color.white));
            holder.txt_day.setTextColor(context.getResources().getColor(R.color.white));
            // main_layout is looked up on every call instead of being held in the holder. Both
            // branches set it and the two label colors, so a reused row does not keep the other
            // stripe's look; txt_maxTemp is not recolored.
            LinearLayout main_lay = (LinearLayout) convertView.findViewById(R.id.main_layout);
            main_lay.setBackgroundResource(R.color.black);
        } else {

            holder.txt_minTemp.setTextColor(context.getResources().getColor(R.color.black));
            holder.txt_day.setTextColor(context.getResources().getColor(R.color.black));
            LinearLayout main_lay = (LinearLayout) convertView.findViewById(R.id.main_layout);
            main_lay.setBackgroundResource(R.color.bg_weather);
        }
        // The min and max values are concatenated as text with the centigrade string resource,
        // with no number parsing.
        holder.txt_minTemp.setText(list.get(position).getMintemp() + context.getResources().getString(R.string.centigrade));
        holder.txt_day.setText(list.get(position).getDate());
        holder.txt_maxTemp.setText(list.get(position).getMaxTemp() + context.getResources().getString(R.string.centigrade));
        holder.img_status.setImageUrl(list.get(position).getImageurl());

        // Prints each row's image URL to standard output on every bind.
        System.out.println("url" + list.get(position).getImageurl());

        return convertView;
    }


    /**
     * Static, so holders hold no reference to the adapter.
     */
    static class ViewHolder {
        TextView txt_maxTemp, txt_minTemp, txt_day;
        CustomImageView img_status;
    }
}
