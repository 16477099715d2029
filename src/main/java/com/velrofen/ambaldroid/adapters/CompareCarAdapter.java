/*
 * List adapter for a two-car spec comparison that mixes section headers and entries. A header row
 * shows its title. An entry row shows the spec name and the two cars' values in separate columns.
 * Every call inflates a new view for the item's type.
 */
package com.velrofen.ambaldroid.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.bean.EntryItem;
import com.velrofen.ambaldroid.bean.SectionItem;
import com.velrofen.ambaldroid.interfaces.Item;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class CompareCarAdapter extends ArrayAdapter<Item> {

    private Context context;
    private ArrayList<Item> items;
    private LayoutInflater vi;

    public CompareCarAdapter(Context context, ArrayList<Item> items) {
        super(context,0, items);
        this.context = context;
        this.items = items;
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // If the item is null, the convertView passed in is returned unchanged, and it may itself
        // be null.
        View v = convertView;
        final Item item = items.get(position);
        if (item != null) {
            // isSection decides the cast, so an item that reports a section must be a SectionItem,
            // and any other item an EntryItem.
            if(item.isSection()){
                SectionItem si = (SectionItem)item;
                // Headers and entries use different layouts and the adapter never reuses
                // convertView, so a row of the wrong type is never recycled into this position.
                v = vi.inflate(R.layout.snippet_list_hedder, null);

                // Section headers are not clickable
                v.setOnClickListener(null);
                v.setOnLongClickListener(null);
                v.setLongClickable(false);

                final TextView sectionView = (TextView) v.findViewById(R.id.text_section);
                sectionView.setText(si.getTitle());
                Log.e("Spec", "Title :: "+si.getTitle());

            }else{
                EntryItem ei = (EntryItem)item;
                v = vi.inflate(R.layout.compare_cars_row, null);
                TextView spec_name = (TextView)v.findViewById(R.id.txt_spc_name);
                TextView spec_value1 = (TextView)v.findViewById(R.id.txt_value_one);
                TextView spec_value2 = (TextView)v.findViewById(R.id.txt_value_two);

                // The spec name comes from getCoffer; the two car values come from getEoffer and
                // getEoffervalue2.
                spec_name.setText(ei.getCoffer());
                if (ei.getCoffer().equals("")){
                }


                spec_value1.setText(ei.getEoffer());
                spec_value2.setText(ei.getEoffervalue2());

            }
        }
        return v;
    }

}
