/*
 * Builds a two-pane filter screen for new cars: the left list shows four headings, and the right
 * list shows the choices for the heading last tapped, taken from fixed price bands or from the
 * local database. Taps record choices in fields shared across methods: a price band sets minPrice
 * and maxPrice, fuel and lifestyle taps append database ids, and feature taps in the nested
 * adapter add or remove row positions. The apply button turns these fields into comma-separated id
 * strings and runs one database query with the stored city id. A non-empty result goes to the host
 * activity, and an empty one resets every choice. The reset button clears the heading on show, and
 * the reset image clears all of them.
 */
package com.velrofen.ambaldroid.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.Common.UiUtils;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.bean.FeatuesBean;
import com.velrofen.ambaldroid.bean.FuelBean;
import com.velrofen.ambaldroid.bean.NewCarFilterBean;
import com.velrofen.ambaldroid.bean.Price_filter_bean;
import com.velrofen.ambaldroid.database.AmbalDbHelper;
import com.velrofen.ambaldroid.interfaces.AdapterInterface;
import com.velrofen.ambaldroid.utilities.CustomImageView;

import java.util.ArrayList;

/**
 * Serves as the click listener for both lists and the three buttons; onItemClick and onClick each
 * dispatch on the view id.
 */
public class NewCarFilter extends ChildFragments implements AdapterView.OnItemClickListener, View.OnClickListener {
    private View rootView;

    ListView heading_lv, selection_lv;
    Button apply_btn, reset_btn, reset_img;
    private SharedPreferences myAppPreference;
    private AmbalDbHelper mydb;
    private RestUrl resturl;
    /**
     * headingadpt is reassigned to whichever adapter was built last, for the heading list or the
     * selection list, so it does not stay tied to one list.
     */
    ArrayAdapter headingadpt;
    public NewCarFilterBean bean;
    int headerposition;
    /**
     * With no price chosen, the range defaults to 0..10000000, which spans every band. The reset
     * paths and the empty-result path restore these same values, so keep them in step with this line.
     */
    int minPrice = 0, maxPrice = 10000000, transmissionSel = 0;
    /**
     * Each holds the tapped row index as a string, or null when nothing is chosen.
     * getSelectionItems only checks for non-null; the row to scroll to is read from the matching
     * FuelBean id.
     */
    String priceSel = null, fuelSel = null, styleSel = null;
    ArrayList<String> chosenFeatures = new ArrayList<>();
    /**
     * Database ids in tap order. A tap appends even if the id is already present, and applyfunc
     * sends only the last entry of each list.
     */
    ArrayList<String> chosenFuelIds = new ArrayList<>();
    ArrayList<String> chosenStyleIds = new ArrayList<>();

    /**
     * These FuelBeans serve only as holders: priceFilter, fuelFilter and styleFilter keep the last
     * tapped row in their id, currentHeading keeps the shown heading index, and featureFilter
     * keeps a list of feature positions.
     */
    FuelBean priceFilter = new FuelBean();
    FuelBean fuelFilter = new FuelBean();
    FuelBean styleFilter = new FuelBean();
    FuelBean currentHeading = new FuelBean();
    FuelBean featureFilter = new FuelBean();
    ArrayList<String> headings = new ArrayList<>();
    /**
     * listPrice is filled in init from the three price arrays, and setClickedposition indexes it
     * by the tapped row, which works because its order matches price_name.
     */
    ArrayList<Price_filter_bean> listPrice = new ArrayList<>();
    ArrayList<FuelBean> listFuel = new ArrayList<>();
    ArrayList<FuelBean> listLifeStyle = new ArrayList<>();
    ArrayList<FeatuesBean> listfeatures = new ArrayList<>();

    private SharedPreferences.Editor edit;

    /**
     * The three arrays are parallel: index i gives the label, lower bound and upper bound of one
     * band, so band 1 covers 400001 to 600000. Bands do not overlap, and the last upper bound
     * equals the default maxPrice.
     */
    String price_name[] = new String[]{"Upto ₹ 4L", "Between ₹ 4L - 6L", "Between ₹ 6L - 8L", "Between ₹ 8L - 10L", "Above ₹ 10L"};
    int[] price_min = new int[]{0, 400001, 600001, 800001, 1000001};
    int[] price_max = new int[]{400000, 600000, 800000, 1000000, 10000000};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((SliderView) getActivity()).setTitle("NEW CARS");
        rootView = inflater.inflate(R.layout.fragment_newcar_filter_1, container, false);
        // City_Flag is set to 0 and committed synchronously each time the view is built; the same
        // preferences later supply City_Id for the query.
        myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
        edit = myAppPreference.edit();
        edit.putInt("City_Flag", 0);
        edit.commit();

        resturl = new RestUrl();
        // The lists are fields, so they survive a view rebuild while the fragment instance lives.
        // Clearing them here drops the previous selections. The single-value selections
        // (priceSel and the others) are not cleared.
        chosenFeatures.clear();
        chosenFuelIds.clear();
        chosenStyleIds.clear();
        init(rootView);

        return rootView;
    }

    private void init(View rootView) {
        reset_img = (Button) rootView.findViewById(R.id.filter_reset_img);
        reset_btn = (Button) rootView.findViewById(R.id.filter_reset_btn);
        apply_btn = (Button) rootView.findViewById(R.id.filter_apply_btn);
        apply_btn.setOnClickListener(this);
        reset_btn.setOnClickListener(this);
        reset_img.setOnClickListener(this);

        heading_lv = (ListView) rootView.findViewById(R.id.filter_headings);
        selection_lv = (ListView) rootView.findViewById(R.id.filter_selections);

                /*Headings databind*/

        headings.clear();
        headings.add("Price Range");
        headings.add("Fuel Type");
        headings.add("Lifestyle");
        headings.add("Features");

        headingadpt = new ArrayAdapter(getActivity(), R.layout.snippet_spin_filter_heading, R.id.text_name_filter, headings);
        heading_lv.setAdapter(headingadpt);

        // Single choice keeps one heading highlighted at a time. Row 0 is checked below and its
        // choices loaded, so the screen opens on the price bands.
        heading_lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        headingadpt.notifyDataSetChanged();
        heading_lv.setOnItemClickListener(this);
        heading_lv.setItemChecked(0, true);
        getSelectionItems(0);
        // currentHeading tracks the current heading. It starts at 0 to match the price list loaded above.
        currentHeading.setId(0);

        /*Selection databind*/

        for (int i = 0; i < price_name.length; i++) {
            // This runs after getSelectionItems(0), which draws the price pane from price_name
            // alone; listPrice is only read later, when a band is tapped.
            Price_filter_bean pbean = new Price_filter_bean();
            pbean.setPricename(price_name[i]);
            pbean.setPrice_min(price_min[i]);
            pbean.setPrice_max(price_max[i]);
            listPrice.add(pbean);
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves both lists, so the parent id decides whether a heading changed or a
        // choice was made in the right pane.
        switch (parent.getId()) {
            case R.id.filter_headings:
                getSelectionItems(position);
                currentHeading.setId(position);
                break;
            case R.id.filter_selections:
                // currentHeading holds the index of the heading currently shown, so a tap in the right-hand
                // list is routed by heading: 0 is price, 1 fuel, 2 lifestyle. Taps under Features
                // (3) fall through setClickedposition, because feature rows handle their own
                // clicks in SelFilterHeadAdapter.
                setClickedposition(currentHeading.getId(), position);
                break;
        }
    }

    /**
     * Records one tap in the right pane for the given heading. Example: heading 0 at position 2
     * sets priceSel to "2", minPrice to 600001 and maxPrice to 800000. For headings 1 and 2, the
     * position maps to a database id through listFuel or listLifeStyle, which getSelectionItems
     * filled for the list now shown. Any other heading changes nothing.
     */
    private void setClickedposition(int heading, int position) {
        if (heading == 0) {
            priceFilter.setId(position);
            priceSel = String.valueOf(position);

            minPrice = listPrice.get(Integer.valueOf(priceSel)).getPrice_min();
            maxPrice = listPrice.get(Integer.valueOf(priceSel)).getPrice_max();

        } else if (heading == 1) {
            fuelFilter.setId(position);
            fuelSel = String.valueOf(position);
            chosenFuelIds.add(String.valueOf(listFuel.get(position).getId()));
        } else if (heading == 2) {
            styleFilter.setId(position);
            styleSel = String.valueOf(position);
            chosenStyleIds.add(String.valueOf(listLifeStyle.get(position).getId()));
        }
    }

    /**
     * Rebuilds the right pane for one heading and sets its choice mode. Each call opens its own
     * AmbalDbHelper in mydb and closes it at the end, replacing whatever helper mydb held before.
     * Headings 1 and 2 refill listFuel or listLifeStyle in table row order, with column 0 as id
     * and column 1 as name, so the positions recorded later index into these lists.
     */
    private void getSelectionItems(int heading) {
        mydb = new AmbalDbHelper(getActivity());
        Cursor cursor;
        mydb.createDatabase();
        mydb.openDataBase();

        if (heading == 0) {
            selection_lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            ArrayList<String> pricelist = new ArrayList<>();
            pricelist.clear();
            for (int i = 0; i < price_name.length; i++) {
                pricelist.add(price_name[i]);
            }
            headingadpt = new ArrayAdapter(getActivity(), R.layout.snippet_filter_details, R.id.text_name, pricelist);
            selection_lv.setAdapter(headingadpt);
            headingadpt.notifyDataSetChanged();

            // When a band was chosen, the scroll is posted so it runs after the new adapter has
            // been laid out. It scrolls to the stored row; it does not check it.
            if (priceSel != null) {
                selection_lv.clearFocus();
                selection_lv.requestFocusFromTouch();
                selection_lv.post(new Runnable() {
                    public void run() {
                        selection_lv.setSelection(priceFilter.getId());
                    }
                });
            }

        } else if (heading == 1) {
            selection_lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            cursor = mydb.getAllColumnsFromTable("app_fuel");
            ArrayList<String> fuels = new ArrayList<>();
            listFuel.clear();
            fuels.clear();
            // An empty table leaves both lists empty and the pane blank.
            if (cursor.moveToFirst()) {
                do {
                    FuelBean bean = new FuelBean();
                    bean.setId(cursor.getInt(0));
                    bean.setName(cursor.getString(1));
                    listFuel.add(bean);
                    fuels.add(cursor.getString(1));
                } while (cursor.moveToNext());
            }

            headingadpt = new ArrayAdapter(getActivity(), R.layout.snippet_filter_details, R.id.text_name, fuels);
            selection_lv.setAdapter(headingadpt);
            headingadpt.notifyDataSetChanged();

            if (fuelSel != null) {
                selection_lv.clearFocus();
                selection_lv.requestFocusFromTouch();
                selection_lv.post(new Runnable() {
                    public void run() {
                        selection_lv.setSelection(fuelFilter.getId());
                    }
                });
            }

        } else if (heading == 2) {
            selection_lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            cursor = mydb.getAllColumnsFromTable("app_lifestyle");
            ArrayList<String> styles = new ArrayList<>();
            styles.clear();
            listLifeStyle.clear();
            if (cursor.moveToFirst()) {
                do {
                    FuelBean bean = new FuelBean();
                    bean.setId(cursor.getInt(0));
                    bean.setName(cursor.getString(1));
                    listLifeStyle.add(bean);
                    styles.add(cursor.getString(1));
                } while (cursor.moveToNext());
            }

            headingadpt = new ArrayAdapter(getActivity(), R.layout.snippet_filter_details, R.id.text_name, styles);
            selection_lv.setAdapter(headingadpt);
            headingadpt.notifyDataSetChanged();

            if (styleSel != null) {
                selection_lv.clearFocus();
                selection_lv.requestFocusFromTouch();
                selection_lv.post(new Runnable() {
                    public void run() {
                        selection_lv.setSelection(styleFilter.getId());
                    }
                });
            }

        } else {
            // Features is the only multi-choice list. Previously chosen positions are re-checked
            // from featureFilter.getFetures(), which holds strings of positions.
            selection_lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            selection_lv.setScrollingCacheEnabled(false);
            selection_lv.setPersistentDrawingCache(ViewGroup.PERSISTENT_SCROLLING_CACHE);
            // Feature rows read column 1 as id, column 3 as name, and columns 5 and 0 as the two
            // image names. getallfeatures reads the same columns, so the two lists line up row by
            // row when the query returns the same order.
            cursor = mydb.getfeaturesForFilters();
            listfeatures.clear();

            if (cursor.moveToFirst()) {
                do {
                    FeatuesBean bean = new FeatuesBean();
                    bean.setId(cursor.getInt(1));
                    bean.setName(cursor.getString(3));
                    bean.setGrey_img(cursor.getString(5));
                    bean.setRed_img(cursor.getString(0));
                    // A feature chosen before another heading was shown stays chosen.
                    bean.setFlag(chosenFeatures.contains(String.valueOf(listfeatures.size())));
                    // count1 is seeded from the flag so the adapter's parity rule starts on the
                    // right side: a chosen row gets 1, so its next tap deselects it.
                    bean.setCount1(bean.getFlag() ? 1 : 0);
                    listfeatures.add(bean);
                } while (cursor.moveToNext());
            }

            headingadpt = new SelFilterHeadAdapter(getActivity(), R.layout.snippet_filter_details, R.id.layout_features, R.id.text_name, R.id.image_view, listfeatures);
            selection_lv.setAdapter(headingadpt);
            headingadpt.notifyDataSetChanged();

            // Each stored position string is parsed and checked in its own posted task, after the
            // new adapter's layout. A non-numeric entry would throw a NumberFormatException inside
            // that task.
            if (featureFilter.getFetures() != null) {
                selection_lv.clearFocus();
                selection_lv.requestFocusFromTouch();
                for (int i = 0; i < featureFilter.getFetures().size(); i++) {
                    final int finalI = i;
                    selection_lv.post(new Runnable() {
                        public void run() {
                            selection_lv.setItemChecked(Integer.parseInt(featureFilter.getFetures().get(finalI)), true);
                            selection_lv.setSelection(Integer.valueOf(featureFilter.getFetures().get(finalI)));
                        }
                    });
                }
            }
        }
        // The item listener is set again after every adapter swap. Feature rows still take their
        // own clicks through the adapter.
        selection_lv.setOnItemClickListener(this);
        // After this close, any later query must open the database again, as onClick does before
        // applyfunc.
        mydb.close();
    }

    @Override
    public void onClick(View v) {
        // The helper is opened before the switch because applyfunc and the getall methods query
        // through mydb without opening it. The reset branches call getSelectionItems, which
        // replaces mydb with a helper of its own.
        mydb = new AmbalDbHelper(getActivity());
        mydb.createDatabase();
        mydb.openDataBase();
        switch (v.getId()) {
            case R.id.filter_apply_btn:
                try {
                    applyfunc();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("filter", "" + e.getMessage());
                }
                break;
            case R.id.filter_reset_btn:
                // The reset button clears only the section whose heading is shown (currentHeading), then
                // reloads that list.
                if (currentHeading.getId() == 0) {
                    priceSel = null;
                    minPrice = 0;
                    maxPrice = 10000000;
                    getSelectionItems(0);
                } else if (currentHeading.getId() == 1) {
                    fuelSel = null;
                    chosenFuelIds.clear();
                    getSelectionItems(1);
                } else if (currentHeading.getId() == 2) {
                    styleSel = null;
                    chosenStyleIds.clear();
                    getSelectionItems(2);
                } else {
                    // Clearing chosenFeatures before the reload means every feature row is rebuilt
                    // with flag false and count1 0.
                    featureFilter.setFetures(null);
                    chosenFeatures.clear();
                    getSelectionItems(3);
                }
                break;
            // The reset image restores every default, returns to heading 0, and sets a new heading
            // adapter, so the heading list is redrawn from its first row.
            case R.id.filter_reset_img:
                priceSel = null;
                minPrice = 0;
                maxPrice = 10000000;
                fuelSel = null;
                styleSel = null;
                chosenFuelIds.clear();
                chosenStyleIds.clear();
                chosenFeatures.clear();
                featureFilter.setFetures(null);
                currentHeading.setId(0);

                headingadpt = new ArrayAdapter(getActivity(), R.layout.snippet_spin_filter_heading, R.id.text_name_filter, headings);
                heading_lv.setAdapter(headingadpt);
                getSelectionItems(0);
                break;
        }
    }

    /*apply filter to db*/

    private void applyfunc() {
        // Shows a progress bar, turns the selections into three comma lists of ids, and queries
        // with the price range and city id. It then forwards the result or resets everything. An
        // exception thrown here reaches the catch in onClick, which logs it.
        UiUtils.showProgressBar(getActivity(), "Loading");
        StringBuffer getfeature = new StringBuffer();
        StringBuffer getfuel = new StringBuffer();
        StringBuffer getstyle = new StringBuffer();

        // Selected features become a comma list of their ids, in the order they were tapped. With
        // none selected, every feature id is sent instead. Example: chosenFeatures ["2","0"] gives
        // the ids of listfeatures rows 2 and 0, joined as "id2,id0".
        if (chosenFeatures.size() > 0) {
            for (int i = 0; i < chosenFeatures.size(); i++) {
                if (i == chosenFeatures.size() - 1) {
                    getfeature.append(listfeatures.get(Integer.parseInt(chosenFeatures.get(i))).getId());
                } else {
                    getfeature.append(listfeatures.get(Integer.parseInt(chosenFeatures.get(i))).getId() + ",");
                }
            }
        } else {
            for (int i = 0; i < getallfeatures().size(); i++) {
                if (i == getallfeatures().size() - 1) {
                    getfeature.append(getallfeatures().get(i).getId());
                } else {
                    getfeature.append(getallfeatures().get(i).getId() + ",");
                }
            }
        }

        // Fuel is sent as one id, so the most recent tap wins. Example: taps giving ["3","1"] send
        // "1". With no tap, every fuel id is joined, such as "1,2,3", so no choice matches all
        // fuels.
        if (chosenFuelIds.size() > 0) {
            getfuel.append(chosenFuelIds.get(chosenFuelIds.size() - 1));
        } else {
            for (int i = 0; i < getallfuels().size(); i++) {
                if (i == getallfuels().size() - 1) {
                    getfuel.append(String.valueOf(getallfuels().get(i).getId()));
                } else {
                    getfuel.append(String.valueOf(getallfuels().get(i).getId()) + ",");
                }
            }
        }

        // Lifestyle follows the same rule as fuel: only the last tapped id, or every lifestyle id
        // when nothing was tapped.
        if (chosenStyleIds.size() > 0) {
            getstyle.append(chosenStyleIds.get(chosenStyleIds.size() - 1));

        } else {
            for (int i = 0; i < getalllifestyles().size(); i++) {
                if (i == getalllifestyles().size() - 1) {
                    getstyle.append(String.valueOf(getalllifestyles().get(i).getId()));
                } else {
                    getstyle.append(String.valueOf(getalllifestyles().get(i).getId()) + ",");
                }
            }
        }

        String get_features = getfeature.toString();
        String get_fuel = getfuel.toString();
        String get_style = getstyle.toString();

        // City_Id falls back to 7 when the preference is absent. The price bounds stay at 0 and
        // 10000000 unless a band was tapped.
        Cursor cursor_apply = mydb.getNewCarFilterApply(minPrice, maxPrice, get_fuel, get_style, get_features, myAppPreference.getInt("City_Id", 7));
        Log.e("filters show apply ", "" + String.valueOf(minPrice) + " " + String.valueOf(maxPrice) + " \n" + "fuel " + get_fuel + "  \n" + "style " + get_style + " \n features " + get_features + " \n city " + myAppPreference.getInt("City_Id", 7));
        // Each apply wraps the cursor in a new NewCarFilterBean and replaces the public bean
        // field.
        bean = new NewCarFilterBean();
        bean.setFilter(null);
        bean.setFilter(cursor_apply);

        // The host activity must implement AdapterInterface, or this cast throws
        // ClassCastException.
        if (cursor_apply.getCount() != 0) {
            ((AdapterInterface) getActivity()).setadaptertitle("New Car", bean);
        } else {
            // An empty result clears every section the same way the reset image does, then also
            // scrolls the heading list back to row 0.
            Toast.makeText(getActivity(), "No Result", Toast.LENGTH_SHORT).show();
            priceSel = null;
            minPrice = 0;
            maxPrice = 10000000;
            fuelSel = null;
            styleSel = null;
            chosenFuelIds.clear();
            chosenStyleIds.clear();
            chosenFeatures.clear();
            featureFilter.setFetures(null);
            currentHeading.setId(0);

            headingadpt = new ArrayAdapter(getActivity(), R.layout.snippet_spin_filter_heading, R.id.text_name_filter, headings);
            heading_lv.setAdapter(headingadpt);
            heading_lv.setSelection(0);
            getSelectionItems(0);
        }
        UiUtils.dismissProgressBar();
    }

    /**
     * Reads every feature with the same columns as the features pane, but without selection state.
     * It uses mydb as the caller left it, so the helper must already be open.
     */
    private ArrayList<FeatuesBean> getallfeatures() {
        Cursor cursor = mydb.getfeaturesForFilters();
        ArrayList<FeatuesBean> listfeatures = new ArrayList<>();
        listfeatures.clear();

        if (cursor.moveToFirst()) {
            do {
                FeatuesBean feabean = new FeatuesBean();
                feabean.setId(cursor.getInt(1));
                feabean.setName(cursor.getString(3));
                feabean.setGrey_img(cursor.getString(5));
                feabean.setRed_img(cursor.getString(0));
                listfeatures.add(feabean);
            } while (cursor.moveToNext());
        }
        return listfeatures;
    }

    /**
     * Returns every fuel row with column 0 as id and column 1 as name. Each call runs a new query,
     * and applyfunc calls it once per loop test and once per append.
     */
    private ArrayList<FuelBean> getallfuels() {
        Cursor cursor = mydb.getAllColumnsFromTable("app_fuel");
        ArrayList<FuelBean> listfuels = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                FuelBean fuelBean = new FuelBean();
                fuelBean.setId(cursor.getInt(0));
                fuelBean.setName(cursor.getString(1));
                listfuels.add(fuelBean);
            } while (cursor.moveToNext());
        }
        return listfuels;
    }

    /**
     * Works like getallfuels, reading the lifestyle table instead.
     */
    private ArrayList<FuelBean> getalllifestyles() {
        Cursor cursor = mydb.getAllColumnsFromTable("app_lifestyle");
        ArrayList<FuelBean> listlifestyle = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                FuelBean fuelBean = new FuelBean();
                fuelBean.setId(cursor.getInt(0));
                fuelBean.setName(cursor.getString(1));
                listlifestyle.add(fuelBean);
            } while (cursor.moveToNext());
        }
        return listlifestyle;
    }

    /*An featues adapter used for selection of features*/

    private class SelFilterHeadAdapter extends ArrayAdapter {

        int textview_id;
        int customimageview_id;
        int layoutresourceid;
        Context context;
        /**
         * items is the same listfeatures list the fragment holds, so flag and count1 changes made
         * in getView are seen by getSelectionItems and applyfunc.
         */
        ArrayList<FeatuesBean> items;
        int linerlayout_id;

        /**
         * textView_id and customImageView_id are looked up inside each inflated row in getView.
         */
        private SelFilterHeadAdapter(Context context, int layoutId, int linerlayout_id, int textView_id, int customImageView_id, ArrayList<FeatuesBean> items1) {
            super(context, layoutId, items1);
            this.context = context;
            this.layoutresourceid = layoutId;
            this.textview_id = textView_id;
            this.customimageview_id = customImageView_id;
            this.items = items1;
            this.layoutresourceid = linerlayout_id;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public FeatuesBean getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each position has its own view type, so a recycled row is only reused for the same
         * position, and a row's captured position and listener stay matched to its data.
         * getViewTypeCount returns the row count to allow this.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return getCount();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            class ViewHolder {
                CustomImageView imageView;
                TextView textView;
            }

            final ViewHolder viewHolder;

            // A new row inflates the layout and caches its text and image views in the tag; a
            // recycled row reads them back from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater layoutInflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
                convertView = layoutInflater.inflate(R.layout.snippet_filter_details, parent, false);
                viewHolder.textView = (TextView) convertView.findViewById(textview_id);
                viewHolder.imageView = (CustomImageView) convertView.findViewById(customimageview_id);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.textView.setText(items.get(position).getName());
            final ViewHolder finalViewHolder = viewHolder;

            // Selection toggles on the parity of count1: an even count adds this position to
            // chosenFeatures, an odd count removes it. count1 starts at 0 for an unchosen feature, so the
            // first tap selects, the second deselects, and so on.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (items.get(position).getCount1() % 2 == 0) {
                        items.get(position).setFlag(true);
                        // chosenFeatures stores list positions as strings, not feature ids. applyfunc
                        // turns them back into ids through listfeatures, so the positions are only
                        // meaningful while listfeatures keeps the same row order as when they were
                        // added.
                        chosenFeatures.add(String.valueOf(position));
                        Log.e("pos +", "" + position);
                    } else {
                        items.get(position).setFlag(false);
                        // remove gets a String, so it drops one matching entry by value rather
                        // than by index.
                        chosenFeatures.remove("" + position);
                        Log.e("pos -", "" + position);
                    }
                    // count1 increases on every tap in either direction, which keeps its parity in
                    // step with the flag.
                    items.get(position).setCount1(items.get(position).getCount1() + 1);

                    // The row is repainted right away from the new flag, using the same rule as
                    // the bind below.
                    if (!items.get(position).getFlag()) {
                        finalViewHolder.imageView.setImageUrl("http://www.cardealer.example/uploads/headers/full/" + items.get(position).getGrey_img());
                        finalViewHolder.textView.setTextColor(Color.parseColor("#808080"));
                    } else {
                        finalViewHolder.imageView.setImageUrl("http://www.cardealer.example/uploads/headers/full/" + items.get(position).getRed_img());
                        finalViewHolder.textView.setTextColor(Color.parseColor("#000000"));
                    }

                }
            });

            // The image address is a fixed base plus the file name from the bean. Unchosen rows
            // use getGrey_img with #808080 text, and chosen rows use getRed_img with #000000 text.
            if (!items.get(position).getFlag()) {
                viewHolder.imageView.setImageUrl("http://www.cardealer.example/uploads/headers/full/" + items.get(position).getGrey_img());
                viewHolder.textView.setTextColor(Color.parseColor("#808080"));
            } else {
                viewHolder.imageView.setImageUrl("http://www.cardealer.example/uploads/headers/full/" + items.get(position).getRed_img());
                viewHolder.textView.setTextColor(Color.parseColor("#000000"));
            }

            return convertView;
        }
    }
}
