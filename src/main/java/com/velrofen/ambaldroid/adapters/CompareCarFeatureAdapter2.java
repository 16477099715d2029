/*
 * Adapter for feature comparison rows that show an image on each side instead of text. For each
 * side, "yes" or "no" becomes a fixed icon, and any other value is passed to
 * CustomImageView.setImageUrl. The heading text comes from the same FeaturesItemBean.
 */
package com.velrofen.ambaldroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.bean.FeaturesItemBean;
import com.velrofen.ambaldroid.utilities.CustomImageView;

import java.util.List;

public class CompareCarFeatureAdapter2 extends ArrayAdapter<FeaturesItemBean> {
    Context context;
    List<FeaturesItemBean> objects = null;
    int resource;
    int parent_id;
    private final LayoutInflater vi;
    public CompareCarFeatureAdapter2(Context context, int resource,
                                     List<FeaturesItemBean> objects,int parent_id) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
        this.objects = objects;
        this.parent_id=parent_id;
        vi   = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on each call, so an image from an earlier row is never shown by
        // mistake.
        View row = vi.inflate(R.layout.snippet_table_img_features, null);
        TextView txtHEader = (TextView) row.findViewById(R.id.txt_headers);
        CustomImageView left_img=(CustomImageView)row.findViewById(R.id.left_img);
        CustomImageView right_img=(CustomImageView)row.findViewById(R.id.right_img);
        txtHEader.setText(objects.get(position).getHeading());

        // "yes"/"no" map to fixed icons, anything else is treated as an image URL
        if (objects.get(position).getLeftimage().equalsIgnoreCase("yes")) {
            left_img.setImageResource(R.drawable.yes_img);
        } else if(objects.get(position).getLeftimage().equalsIgnoreCase("no")){
            left_img.setImageResource(R.drawable.no_img);
        }else {
            left_img.setImageUrl(objects.get(position).getLeftimage());
        }

        // The right side is decided on its own. For example, a left value of "no" and a right
        // value of "Yes" give no_img on the left and yes_img on the right.
        if (objects.get(position).getRightimage().equalsIgnoreCase("yes")) {
            right_img.setImageResource(R.drawable.yes_img);
        } else if(objects.get(position).getRightimage().equalsIgnoreCase("no")){
            right_img.setImageResource(R.drawable.no_img);
        }else {
            right_img.setImageUrl(objects.get(position).getRightimage());
        }
        return row;

    }
}
