/*
 * Binds each SpecItem in a grid to one CustomImageView, handing it the item's getYes_img value.
 * getView inflates the supplied layout only when no recycled row is given. It caches the image
 * view in a ViewHolder stored as the row's tag, so later calls reuse that holder instead of
 * searching the view tree.
 */
package com.velrofen.ambaldroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.bean.SpecItem;
import com.velrofen.ambaldroid.utilities.CustomImageView;

import java.util.ArrayList;

public class GalleryGridAdapter extends ArrayAdapter<SpecItem> {
	 
	private Context context;
	private int layoutResourceId;
	private ArrayList<SpecItem> items;
	private LayoutInflater vi;
	
	
	
   public GalleryGridAdapter(Context context, int layoutResourceId, ArrayList<SpecItem> items) 
   {
       super(context, layoutResourceId, items);
       this.context = context;
       this.layoutResourceId = layoutResourceId;
       this.items = items;
       vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
   
   
   
    @Override
	public int getCount() {
        return items.size();
    
    }

    @Override
    public SpecItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever the list order does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        View row = convertView;
        ViewHolder holder = null;

        if(row == null)
        {
        	
            holder = new ViewHolder();
            // Inflating with the parent but attachToRoot false applies the grid's layout params
            // without adding the view. The grid adds the view itself.
            row = vi.inflate(layoutResourceId, parent, false);
            holder.image = (CustomImageView) row.findViewById(R.id.home_icon);
            
           
            row.setTag(holder);
            	 
        }
        else
        {
            // A recycled row carries the holder that was set when it was first inflated.
            holder = (ViewHolder)row.getTag();
        }

        SpecItem item = items.get(position);
        holder.image.setImageUrl(item.getYes_img());
    
        
        
        
        return row;
    }
    
    
    
   /**
    * Holds the image view found at inflation time, so rebinding skips findViewById.
    */
   public class ViewHolder
   {
       CustomImageView image;
      
   }


}
