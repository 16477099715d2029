/*
 * List adapter for feature comparison rows. Each FeaturesItemBean provides a heading, a left value
 * and a right value, which go into three TextViews.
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

import java.util.List;

public class CompareCarFeatureAdapter extends ArrayAdapter<FeaturesItemBean> {
    Context context;
    List<FeaturesItemBean> objects = null;
    int resource;
    private final LayoutInflater vi;
    public CompareCarFeatureAdapter(Context context, int resource,
                                    List<FeaturesItemBean> objects) {
        // The resource id passed here only reaches ArrayAdapter; getView always inflates
        // snippet_table_row_features.
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
        this.objects = objects;
        vi   = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on each call and convertView is ignored, so no text from an
        // earlier row can remain.
        View row = vi.inflate(R.layout.snippet_table_row_features, null);
        TextView txtHEader = (TextView) row.findViewById(R.id.txt_headers);
        TextView txtLeftFeature = (TextView) row.findViewById(R.id.txt_feture);
        TextView txtRightFeature = (TextView) row.findViewById(R.id.txt_feture_value);
        // The heading, left and right values all come from the list given to the constructor, at
        // the same position.
        txtHEader.setText(objects.get(position).getHeading());
        txtLeftFeature.setText(objects.get(position).getLeftData());
        txtRightFeature.setText(objects.get(position).getRightData());
        return row;

    }
}
