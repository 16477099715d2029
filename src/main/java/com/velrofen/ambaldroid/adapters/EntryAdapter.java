/*
 * Renders a mixed list of section headers and priced entries. getView checks each item's isSection
 * flag. A SectionItem gets a header layout showing its title. An EntryItem gets a price-detail
 * layout with its variant and three amounts, each grouped by getRoundOffValue. Entry backgrounds
 * alternate using a running counter of entry rows bound so far.
 */
package com.velrofen.ambaldroid.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.bean.EntryItem;
import com.velrofen.ambaldroid.bean.SectionItem;
import com.velrofen.ambaldroid.interfaces.Item;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class EntryAdapter extends ArrayAdapter<Item> {

	private Context context;
	private ArrayList<Item> items;
	private LayoutInflater vi;
	int count=0;

	public EntryAdapter(Context context, ArrayList<Item> items) {
		super(context,0, items);
		this.context = context;
		this.items = items;
		vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		final Item item = items.get(position);
		if (item != null) {
			if(item.isSection()){
				
				SectionItem si = (SectionItem) item;
				// A new view is inflated on every call for both row kinds. convertView is never
				// reused, so header and entry rows are never bound into each other's layouts.
				v = vi.inflate(R.layout.snippet_list_hedder, null);

				// Clearing both listeners and long-click leaves the header row without any click
				// handling of its own.
				v.setOnClickListener(null);
				v.setOnLongClickListener(null);
				v.setLongClickable(false);

				final TextView sectionView = (TextView) v.findViewById(R.id.text_section);
				sectionView.setText(si.getTitle());
				
				
				
			}else{
				
				EntryItem ei = (EntryItem) item;
				v = vi.inflate(R.layout.snippet_price_details, null);
				
				TextView variant = (TextView) v.findViewById(R.id.used_modelid);
				TextView exchangeOffer = (TextView) v.findViewById(R.id.used_price);
				TextView consumerOffer = (TextView) v.findViewById(R.id.used_kmsdone);
				TextView onRoadPrice = (TextView) v.findViewById(R.id.used_year);
				LinearLayout mylayout=(LinearLayout) v.findViewById(R.id.price_layout);
				
				variant.setText(ei.getVariant());
				// Each amount goes through Integer.valueOf before formatting, so the getter's
				// value must be a whole number.
				consumerOffer.setText(getRoundOffValue(Integer.valueOf(ei.getCoffer())));
				exchangeOffer.setText(getRoundOffValue(Integer.valueOf(ei.getEoffer())));
				onRoadPrice.setText(getRoundOffValue(Integer.valueOf(ei.getOnROadPrice())));
				// count grows with every entry row bound, not with position, so a row's colour
				// depends on how many entry rows this adapter has drawn before it. The first bound
				// row gets count 1, which is odd, so it takes the light blue background.
				count++;
				
                 // alternate row colours
                 if(count%2==0)
                 mylayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                 else
                 mylayout.setBackgroundColor(Color.parseColor("#bdd9f7"));
			}
		}
		return v;
	}
	public String getRoundOffValue(int value) {
		// DecimalFormat uses only the interval after the last grouping separator, so digits are
		// grouped in threes. For example, 1234567 becomes 1,234,567 when the default locale uses
		// commas.
		DecimalFormat format = new DecimalFormat("##,##,##,##,##,##,##0");
		return format.format(value);

	}
}
