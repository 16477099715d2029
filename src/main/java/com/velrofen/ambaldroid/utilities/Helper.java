/*
 * Sets a ListView's layout height so all its rows fit at once: the sum of each row's measured
 * height, plus divider gaps, a fixed 35-pixel pad and an optional extra of result times four
 * percent of the screen height.
 */
package com.velrofen.ambaldroid.utilities;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Helper {

	public static void getListViewSize(Context context, ListView mListView,
			String activityName,int result) {
		ListAdapter myListAdapter = mListView.getAdapter();
		if (myListAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < myListAdapter.getCount(); i++) {
			View listItem = myListAdapter.getView(i, null, mListView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		int dispHeight = context.getResources().getDisplayMetrics().heightPixels;

		Log.i("height of listItem:", "" + dispHeight);
		
		if(result!=0){
			// Integer arithmetic, e.g. result 2 on a 1920-pixel-tall display adds 2*1920*4/100 =
			// 153 pixels.
			totalHeight += result*dispHeight*4/100;
		}

		activityName.equals("specification");

		ViewGroup.LayoutParams params = mListView.getLayoutParams();
		int height=35;
		params.height = totalHeight + height
				+ (mListView.getDividerHeight() * (myListAdapter.getCount() - 1));

		mListView.setLayoutParams(params);
		Log.i("height of listItem:", String.valueOf(totalHeight));

	}

}
