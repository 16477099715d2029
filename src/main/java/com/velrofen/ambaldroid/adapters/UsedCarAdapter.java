/*
 * Binds a list of UsedCars into rows inflated from snippet_used_cars, caching each row's views in
 * a ViewHolder stored as the row's tag. Kilometres and price are parsed as ints and printed with
 * digit grouping. The true-value and gallery labels are drawn at half opacity when the record's
 * flags say so. Tapping the gallery label saves the car's gallery, model, brand and variant into
 * shared preferences and then asks the hosting context to switch to "Used Car Gallery"; tapping
 * the enquiry label hands the context an EnquiryBean instead. The context passed in must implement
 * AdapterInterface, or either tap throws ClassCastException.
 */
package com.velrofen.ambaldroid.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.bean.EnquiryBean;
import com.velrofen.ambaldroid.bean.FuelBean;
import com.velrofen.ambaldroid.bean.UsedCars;
import com.velrofen.ambaldroid.interfaces.AdapterInterface;

import java.text.DecimalFormat;
import java.util.List;

public class UsedCarAdapter extends BaseAdapter {

    List<UsedCars> usedCarses;
    /**
     * One FuelBean shared by every row; getView overwrites its id with each position it renders,
     * so it ends up holding the last rendered position.
     */
    FuelBean bean = new FuelBean();
    Context context;
    int pos;
    private SharedPreferences myAppPreference;
    private SharedPreferences.Editor edit;

    /**
     * The gallery click handler writes the chosen car into the "APPLIACATION_PREFERENCE" file,
     * opened here in private mode.
     */
    public UsedCarAdapter(Context context, List<UsedCars> usedCarses) {

        this.context = context;
        this.usedCarses = usedCarses;
        myAppPreference = context
                .getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
        // One editor is made here and reused by every gallery click in every row.
        edit = myAppPreference.edit();

    }

    /**
     * Fills one row; every label is read from usedCarses.get(position) on each call, so a reused
     * row shows only this item's data.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        bean.setId(position);
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.snippet_used_cars, null);
            holder = new ViewHolder();
            holder.txt_model = (TextView) convertView
                    .findViewById(R.id.used_modelid);
            holder.txt_year = (TextView) convertView.findViewById(R.id.used_year);
            holder.txt_kmsDone = (TextView) convertView
                    .findViewById(R.id.used_kmsdone);
            holder.txt_price = (TextView) convertView.findViewById(R.id.used_price);
            holder.txt_brand = (TextView) convertView.findViewById(R.id.used_brand);
            holder.txt_variant = (TextView) convertView
                    .findViewById(R.id.used_variant);
            holder.txt_fuel = (TextView) convertView.findViewById(R.id.used_fuel);
            holder.txt_transmission = (TextView) convertView
                    .findViewById(R.id.used_transmission);
            holder.txt_truevalue = (TextView) convertView.findViewById(R.id.used_truevalue);
            holder.txt_color = (TextView) convertView.findViewById(R.id.used_color);
            holder.txt_gallery = (TextView) convertView.findViewById(R.id.used_gallery);
            holder.txt_enquiry = (TextView) convertView.findViewById(R.id.used_enquiry);
            holder.gal_btn = (ImageView) convertView.findViewById(R.id.used_car_gallery_img_btn);


            // The holder rides on the tag so that a reused convertView skips the findViewById
            // calls above.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        if (usedCarses.get(position).getModel_id() != null && !usedCarses.get(position).getModel_id().equals("")) {
            holder.txt_model.setText(usedCarses.get(position).getModel_id());
        } else {
            holder.txt_model.setText(usedCarses.get(position).getModel_id());

        }
        holder.txt_year.setText(usedCarses.get(position).getYear());

        // Kms and price must be integer strings: Integer.valueOf throws NumberFormatException on
        // anything else, including null and "". For example, "45000" is shown as "45,000 Kms".
        holder.txt_kmsDone.setText(getRoundOffValue(Integer.valueOf(usedCarses.get(position).getKms_done())) + " Kms");
        // The price gets a currency-sign prefix and a space before the grouped digits, so 450000
        // is shown as the sign followed by " 450,000".
        holder.txt_price.setText("\u20B9 " + getRoundOffValue(Integer.valueOf(usedCarses.get(position).getPrice())));
        holder.txt_brand.setText(usedCarses.get(position).getBrand());

        holder.txt_variant.setText(usedCarses.get(position).getVariant_id());
        holder.txt_fuel.setText(usedCarses.get(position).getFuel());

        holder.txt_transmission.setText(usedCarses.get(position).getTransmission());
        // true_value must be non-null. Only "1" keeps full opacity; any other value shows the same
        // label at half alpha.
        if (usedCarses.get(position).getTrue_value().equalsIgnoreCase("1")) {
            holder.txt_truevalue.setText("True value");
        } else {
            holder.txt_truevalue.setText("True value");
            holder.txt_truevalue.setAlpha((float) 0.5);
        }

        // A null color is shown as a single space, so the label still gets new text for this row.
        if(usedCarses.get(position).getColor()!=null) {

            holder.txt_color.setText(usedCarses.get(position).getColor());


        } else
        {

            holder.txt_color.setText(" ");
        }
        // gallery must be non-null; any value other than "false" (in any case) makes the label
        // clickable.
        if (!usedCarses.get(position).getGallery().equalsIgnoreCase("false")) {
            holder.txt_gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Four strings are stored under fixed keys; commit() writes synchronously, so
                    // they are saved before setadaptertitle runs.
                    edit.putString("Usedcar Gallery", usedCarses.get(position).getGallery());
                    edit.putString("Usedcar Model Name", usedCarses.get(position).getModel_id());
                    edit.putString("Usedcar Brand Name", usedCarses.get(position).getBrand());
                    edit.putString("Usedcar Variant Name", usedCarses.get(position).getVariant_id());
                    edit.commit();
                    ((AdapterInterface) context).setadaptertitle("Used Car Gallery");

                }
            });
        } else {
            // When there is no gallery, both the label and its image button are drawn at half
            // opacity.
            holder.txt_gallery.setAlpha(((float) 0.5));
            holder.gal_btn.setAlpha(((float) 0.5));

        }
        holder.txt_enquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new local EnquiryBean, not the FuelBean field, carries the used car's id as
                // text and an empty new-car model id.
                EnquiryBean bean = new EnquiryBean();
                bean.setUsedcar_id(String.valueOf(usedCarses.get(position).getId()));
                bean.setNewcar_model_id("");
                ((AdapterInterface) context).setadaptertitle("Enquiry", bean);
            }
        });


        return convertView;
    }

    /**
     * Per-row cache of the thirteen views looked up when the row is first inflated.
     */
    private class ViewHolder {

        TextView txt_model, txt_year, txt_kmsDone, txt_price, txt_brand;
        TextView txt_variant, txt_fuel, txt_transmission, txt_gallery;
        TextView txt_truevalue, txt_color, txt_enquiry;
        ImageView gal_btn;
    }

    /**
     * DecimalFormat takes its grouping size from the last group in the pattern, so this groups by
     * three: 1234567 gives "1,234,567" in a locale that uses commas. The trailing 0 keeps at least
     * one digit, so 0 gives "0".
     */
    public String getRoundOffValue(int roundoff) {
        DecimalFormat formatter = new DecimalFormat("##,##,##,##,##,##,##0");
        return formatter.format(roundoff);
    }

    @Override
    public int getCount() {
        return usedCarses.size();
    }

    @Override
    public UsedCars getItem(int index) {
        return usedCarses.get(index);
    }

    @Override
    public long getItemId(int position) {
        // Returns the first index that holds an equal item. This equals position unless an earlier
        // element is equal to this one.
        return usedCarses.indexOf(getItem(position));
    }

    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {

        // IGNORE_ITEM_VIEW_TYPE keeps these rows out of the list's recycle bin, so getView
        // generally gets no convertView to reuse and inflates a new row.
        return IGNORE_ITEM_VIEW_TYPE;
    }


}
