/*
 * Shows two chosen cars side by side and fills a comparison table for one feature group at a time.
 * onCreateView reads both car beans from the fragment arguments. init wires the views and starts
 * loading the first group, and setValues writes names and pictures into the two header cards. For
 * each group, getAllFeturesForSPEC first loads the first car's rows from the local database into
 * listSpec1. CompareCarAsyncTask then posts the second car's ids to the server and, back on the UI
 * thread, joins the reply with listSpec1 by label id into listItemData for the list adapter. Tab
 * taps in onClick repeat that pair of steps with another group number and recolour the tab icons.
 */
package com.velrofen.ambaldroid.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.Common.UiUtils;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.CompareCarAdapter;
import com.velrofen.ambaldroid.adapters.CompareCarFeatureAdapter;
import com.velrofen.ambaldroid.adapters.CompareCarFeatureAdapter2;
import com.velrofen.ambaldroid.adapters.SimpleDropdownadapter;
import com.velrofen.ambaldroid.adapters.SpecificationAdapter2;
import com.velrofen.ambaldroid.bean.BrandBean;
import com.velrofen.ambaldroid.bean.CarHeaders;
import com.velrofen.ambaldroid.bean.CarSpecificationNames;
import com.velrofen.ambaldroid.bean.CompareCarFeturesBean;
import com.velrofen.ambaldroid.bean.CompareCarsDtls;
import com.velrofen.ambaldroid.bean.ComparedCarsdtls2;
import com.velrofen.ambaldroid.bean.FeaturesBean;
import com.velrofen.ambaldroid.bean.FeaturesItemBean;
import com.velrofen.ambaldroid.bean.FuelBean;
import com.velrofen.ambaldroid.bean.ModelBean;
import com.velrofen.ambaldroid.bean.SafetyValues;
import com.velrofen.ambaldroid.bean.VariantBean;
import com.velrofen.ambaldroid.database.AmbalDbHelper;
import com.velrofen.ambaldroid.database.DatabaseAdapter;
import com.velrofen.ambaldroid.interfaces.AdapterInterface;
import com.velrofen.ambaldroid.interfaces.Item;
import com.velrofen.ambaldroid.interfaces.Item2;
import com.velrofen.ambaldroid.utilities.CustomImageView;
import com.velrofen.ambaldroid.utilities.Helper;
import com.velrofen.ambaldroid.utilities.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the five group tabs and both car cards. The group number a tab
 * sends, 1 to 5, must match a branch in setDatatoAdapter, or the list is made visible without a
 * new table being built.
 */
public class CompareCarsDetails extends ChildFragments implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private static final String TAG = "CompareCarsDetails";
    /**
     * Argument keys for the two car beans. newInstance always writes both, and onCreateView builds
     * the screen only when both are present.
     */
    private static final String DESCRIBABLE_KEY_ComparCarDetails = "CompareCarDetails_key";
    private static final String DESCRIBABLE_KEY_ComparCarDetails2 = "CompareCarDetails_key2";
    /**
     * Inflated layout, kept so that init and setValues work on the same view tree that
     * onCreateView returns.
     */
    View rootView;

    private CustomImageView img_car1, img_car2;
    private ListView lv_specification;
    private LinearLayout linearLayout_spec, linearLayout_safety, linearLayout_comfort, linearLayout_int_ex,
            linearLayout_ex,
            comparecar_1, comparecar_2;
    private TextView txt_details_carBrand, txt_details_carmodel, txt_details_carvariant, txt_details_car2Brand,
            txt_details_car2Model, txt_details_car2variant;
    private ImageView img_safety, img_spec, img_interior, img_exteior, img_comfort, img_left_arrow, img_right_arrow;

    private ScrollView scrollView;
    private LinearLayout linearLayout_show_details, linearLayout_select_details,
            linearLayout_select_details2, layout_spec;
    private HorizontalScrollView horizontalScrollView;
    private Animation animation;
    private boolean btn_txt_chenged;
    /**
     * A new helper replaces this field on every database read. Only the latest instance is kept,
     * and each read closes its own helper before returning.
     */
    private DatabaseAdapter myDb;
    private AmbalDbHelper dbhelper;
    private String s_pid, s_Mbleimg2, s_modelId, s_modelId2, s_modelName2, s_modelName, s_Mbleimg, varId, varId2, car2Id2,
            car2Id, ExshmPrice, ExshmPrice2, varintName2;
    private CompareCarAdapter adpter;
    /**
     * Adapter for the text table of group 1; the image groups use specimgadapter instead. Both are
     * rebuilt from listItemData on every server result rather than updated in place.
     */
    private CompareCarFeatureAdapter specadapter;
    private SpecificationAdapter2 adpter2;
    private CompareCarFeatureAdapter2 specimgadapter;
    private ArrayList<CarSpecificationNames> specs, features, features2;
    private ArrayList<CarHeaders> carHeadersList;
    private SimpleDropdownadapter safty_comfort_adapter, brand_adapter, model_adapter,
            variant_adapter;
    private ArrayList<Item> list_items = new ArrayList<>();
    private ArrayList<Item> list_items_hide = new ArrayList<>();
    private ArrayList<Item2> list_items2 = new ArrayList<>();
    private SharedPreferences.Editor edit;
    private String[] pid = {"1", "2", "3"};
    private String car = "";
    private ArrayList<String> list_features_value = new ArrayList<>();
    private String[] array_safty_comport = {"SPECIFICATION", "SAFETY & STANDARDS", "COMFORT"};
    private ArrayList<String> list_safty_comfort = new ArrayList<>();
    private ArrayList<BrandBean> listBrand = new ArrayList<>();
    private ArrayList<String> listBrandName = new ArrayList<>();
    private ArrayList<String> listBrand2Name = new ArrayList<>();
    private ArrayList<ModelBean> listModel = new ArrayList<>();
    private ArrayList<String> listModelName = new ArrayList<>();
    private ArrayList<VariantBean> listVariant = new ArrayList<>();
    private ArrayList<String> listVariantName = new ArrayList<>();
    private ArrayList<ModelBean> listModel2 = new ArrayList<>();
    private ArrayList<VariantBean> listVariant2 = new ArrayList<>();
    /**
     * Rows for the second car, parsed from the server reply. Every parse clears the list first, so
     * it only ever holds one reply.
     */
    private ArrayList<FeaturesBean> listFeattures2 = new ArrayList<>();
    private ArrayList<VariantBean> listBrand2 = new ArrayList<>();
    private ArrayList<String> listModel2name = new ArrayList<>();
    private ArrayList<String> listVariant2Name = new ArrayList<>();
    /**
     * Rows for the first car and the current group, read from the local database. setDatatoAdapter
     * uses it as the left column and takes the row order from it, so it must be filled before the
     * server result arrives.
     */
    private ArrayList<CompareCarFeturesBean> listSpec1 = new ArrayList<>();
    /**
     * Joined rows that lv_specification shows. Every branch of setDatatoAdapter clears and refills
     * it before handing it to a new adapter.
     */
    private ArrayList<FeaturesItemBean> listItemData = new ArrayList<>();
    private SharedPreferences myAppPreference;
    FuelBean f1 = new FuelBean();
    FuelBean f2 = new FuelBean();
    FuelBean brandselbean1 = new FuelBean();
    FuelBean brandselbean2 = new FuelBean();
    ModelBean modelselbean1 = new ModelBean();
    ModelBean modelselbean2 = new ModelBean();
    VariantBean variantselbean1 = new VariantBean();
    VariantBean variantselbean2 = new VariantBean();
    String variant1;
    String variant2;
    private String varintName;
    ModelBean bean = new ModelBean();
    ModelBean bean1 = new ModelBean();
    ModelBean bean0 = new ModelBean();
    private RestUrl resturl;
    private SafetyValues safetyValue;
    private SafetyValues safetyValue2;

    /**
     * Builds the fragment with both car beans serialised into its arguments. Passing null for
     * either bean still stores both keys, so onCreateView takes its null path, shows a toast and
     * skips init.
     */
    public static CompareCarsDetails newInstance(CompareCarsDtls s, ComparedCarsdtls2 s2) {
        CompareCarsDetails fragment = new CompareCarsDetails();
        Bundle args = new Bundle();
        args.putSerializable(DESCRIBABLE_KEY_ComparCarDetails, s);
        args.putSerializable(DESCRIBABLE_KEY_ComparCarDetails2, s2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public no-argument constructor, which the framework uses when it recreates the fragment. The
     * car data always arrives through newInstance and the arguments bundle.
     */
    public CompareCarsDetails() {

    }

    /**
     * Car shown on the left. Its model and variant ids drive the local database query for every
     * group.
     */
    CompareCarsDtls compareCarsDtls;
    /**
     * Car shown on the right. Its brand, model and variant ids are sent to the server for every
     * group.
     */
    ComparedCarsdtls2 comparedCarsdtls2;

    /**
     * Builds the comparison screen. The hosting activity must be a SliderView, because the title
     * is set through a cast; any other activity throws ClassCastException before the layout is
     * inflated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((SliderView) getActivity()).setTitle("COMPARE CARS");
        rootView = inflater.inflate(R.layout.fragment_comparecars_details, container, false);
        // City_Flag is reset to 0 every time the view is created. commit writes it synchronously
        // before the rest of the setup runs.
        myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
        edit = myAppPreference.edit();
        edit.putInt("City_Flag", 0);
        edit.commit();
        Bundle bundle = getArguments();
        // Both keys must be present. If either is missing, nothing is loaded, no message appears,
        // and the bare inflated layout is returned.
        if (bundle != null && bundle.containsKey(DESCRIBABLE_KEY_ComparCarDetails) && bundle.containsKey(DESCRIBABLE_KEY_ComparCarDetails2)) {
            compareCarsDtls = (CompareCarsDtls) getArguments().getSerializable(DESCRIBABLE_KEY_ComparCarDetails);
            comparedCarsdtls2 = (ComparedCarsdtls2) getArguments().getSerializable(DESCRIBABLE_KEY_ComparCarDetails2);
            // init must run before setValues, because setValues writes into the views that init
            // looks up. init itself reads both beans to start loading the first group.
            if (compareCarsDtls != null && comparedCarsdtls2 != null) {
                init(rootView);
                setValues(compareCarsDtls, comparedCarsdtls2);
            } else {
                // On this path the views are never looked up, so the layout keeps its XML defaults
                // and no data request is started.
                Toast.makeText(getActivity(), "Please Select the Car", Toast.LENGTH_SHORT).show();
                try {
                    finalize();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
        // The inflated view is returned in every case, including when no car data was loaded.
        return rootView;
    }

    private void setValues(CompareCarsDtls compareCarsDtls, ComparedCarsdtls2 comparedCarsdtls2) {
        // Car 1's brand, model, variant and picture name go to the left card. The last argument is
        // the identifier that setCarDatas uses to pick the card.
        setCarDatas(compareCarsDtls.getBrand_name(), compareCarsDtls.getCModelName(), compareCarsDtls.getVariantName(),
                compareCarsDtls.getMbleImg(), "car1");

        // Car 2's values go to the right card. Any identifier other than car1 selects that card.
        setCarDatas(comparedCarsdtls2.getBrand_name2(), comparedCarsdtls2.getCModelName2(),
                comparedCarsdtls2.getVariantName2(), comparedCarsdtls2.getMbleImg2(), "car2");

    }

    /**
     * Looks up every view, sets the first tab icons and widths, installs the arrow logic for the
     * tab strip, and starts loading the specification group (1) for both cars. It needs
     * compareCarsDtls and comparedCarsdtls2 to be set already. Their ids must parse as integers,
     * or Integer.valueOf throws NumberFormatException. The NewApi suppression covers
     * setOnScrollChangeListener, which is guarded by the SDK check below.
     */
    @SuppressLint("NewApi")
    private void init(View rootView) {
        scrollView = (ScrollView) rootView.findViewById(R.id.comp_det_scrollview);
        lv_specification = (ListView) rootView.findViewById(R.id.list_spec_table);
        // Stays hidden until setDatatoAdapter first fills it, so no empty table shows while the
        // first server request runs.
        lv_specification.setVisibility(View.INVISIBLE);
        lv_specification.setFocusable(false);

        img_car1 = (CustomImageView) rootView.findViewById(R.id.img_compare_cardtlsfirst);
        txt_details_carBrand = (TextView) rootView.findViewById(R.id.txt_compare_cardtlsfbrand);
        txt_details_carmodel = (TextView) rootView.findViewById(R.id.txt_compare_cardtlsfname);
        txt_details_carvariant = (TextView) rootView.findViewById(R.id.txt_compare_cardtlsfvariant);

        img_car2 = (CustomImageView) rootView.findViewById(R.id.img_compare_cardtlssecond);
        horizontalScrollView = (HorizontalScrollView) rootView.findViewById(R.id.compare_horz_scroll);
        txt_details_car2Brand = (TextView) rootView.findViewById(R.id.txt_compare_cardtlssecondbrand);
        txt_details_car2Model = (TextView) rootView.findViewById(R.id.txt_compare_cardtlssecondname);
        txt_details_car2variant = (TextView) rootView.findViewById(R.id.txt_compare_cardtlssecondvariant);
        linearLayout_show_details = (LinearLayout) rootView.findViewById(R.id.compare_layout_anim_1);

        linearLayout_select_details = (LinearLayout) rootView.findViewById(R.id.compare_layout_anim_2);
        linearLayout_select_details2 = (LinearLayout) rootView.findViewById(R.id.compare_layout_anim_3);
        // The animation is loaded twice, so each select layout holds its own Animation instance
        // rather than sharing one object.
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.compare_layout_move);
        linearLayout_select_details.setAnimation(animation);
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.compare_layout_move);
        linearLayout_select_details2.setAnimation(animation);

        linearLayout_spec = (LinearLayout) rootView.findViewById(R.id.compare_spec_layout);
        linearLayout_safety = (LinearLayout) rootView.findViewById(R.id.compare_safety_layout);
        linearLayout_comfort = (LinearLayout) rootView.findViewById(R.id.compare_comfort_layout);
        linearLayout_int_ex = (LinearLayout) rootView.findViewById(R.id.compare_int_ex_layout);
        linearLayout_ex = (LinearLayout) rootView.findViewById(R.id.compare_ex_layout);
        img_safety = (ImageView) rootView.findViewById(R.id.image_safety);
        img_spec = (ImageView) rootView.findViewById(R.id.img_spec);
        img_comfort = (ImageView) rootView.findViewById(R.id.img_comfort);
        img_interior = (ImageView) rootView.findViewById(R.id.image_interior);
        img_exteior = (ImageView) rootView.findViewById(R.id.image_exterior);

        // The first icons match the group loaded at the end of init: only the specification tab
        // uses its blue drawable, and the other four use white ones.
        img_spec.setImageResource(R.drawable.specs_blue);
        img_safety.setImageResource(R.drawable.safety_white);
        img_comfort.setImageResource(R.drawable.comfort_white);
        img_interior.setImageResource(R.drawable.intext_white);
        img_exteior.setImageResource(R.drawable.ext_white);

        img_left_arrow = (ImageView) rootView.findViewById(R.id.left_arrow);
        img_right_arrow = (ImageView) rootView.findViewById(R.id.right_arrow);

        // All five tabs and both car cards route to onClick, which tells them apart by view id.
        linearLayout_spec.setOnClickListener(this);
        linearLayout_safety.setOnClickListener(this);
        linearLayout_comfort.setOnClickListener(this);
        linearLayout_int_ex.setOnClickListener(this);
        linearLayout_ex.setOnClickListener(this);

        comparecar_1 = (LinearLayout) rootView.findViewById(R.id.compare_car1_layout);
        comparecar_2 = (LinearLayout) rootView.findViewById(R.id.compare_car2_layout);

        comparecar_1.setOnClickListener(this);
        comparecar_2.setOnClickListener(this);

        // Each tab gets a quarter of the screen width, so the five tabs span 1.25 screens. For
        // example, a 1080-pixel-wide screen gives 270 pixels per tab and 1350 in total. The strip
        // therefore scrolls, and the arrows show which way there is more to see.
        int width = getActivity().getResources().getDisplayMetrics().widthPixels;
        int tabWidth = width / 4;
        linearLayout_spec.setLayoutParams(new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout_safety.setLayoutParams(new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout_comfort.setLayoutParams(new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout_int_ex.setLayoutParams(new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout_ex.setLayoutParams(new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT));

        // View.OnScrollChangeListener exists only from API 23. Older devices check the scroll
        // offset on touch events instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            horizontalScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Below 110 pixels of horizontal scroll, only the right arrow is visible. From
                    // 110 on, only the left arrow is visible, and scrolling back below 110 swaps
                    // them again.
                    if (scrollX < 110) {
                        img_left_arrow.setVisibility(View.GONE);
                        img_right_arrow.setVisibility(View.VISIBLE);

                    } else {
                        img_left_arrow.setVisibility(View.VISIBLE);
                        img_right_arrow.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Logs the current horizontal offset on every touch of the strip.
                    Log.e("ScrollView", "scrollX_ " + horizontalScrollView.getScrollX());
                    // Same 110-pixel rule as the API 23 listener, but the offset is read whenever
                    // the strip is touched rather than on each scroll change.
                    if (horizontalScrollView.getScrollX() < 110) {
                        img_left_arrow.setVisibility(View.GONE);
                        img_right_arrow.setVisibility(View.VISIBLE);

                    } else {
                        img_left_arrow.setVisibility(View.VISIBLE);
                        img_right_arrow.setVisibility(View.GONE);
                    }
                    // Returning false leaves the touch unconsumed, so the HorizontalScrollView
                    // still receives it and scrolls.
                    return false;
                }
            });
        }
        // Loads car 1's rows for group 1 into listSpec1 synchronously on the UI thread before the
        // task starts, so the join in onPostExecute always has them. The local call takes the
        // group as a quoted string, while the task takes the bare integer.
        getAllFeturesForSPEC(Integer.valueOf(compareCarsDtls.getModelId()), Integer.valueOf(compareCarsDtls.getVariantId()),
                "'1'");
        // Without a connection, car 1's rows are loaded but no table appears, because only the
        // task's result makes lv_specification visible.
        if (Utils.checkInternetConnection(getActivity())) {
            // Car 2's brand, model and variant ids, then group number 1. The final argument 2 is
            // the car side value the task stores.
            new CompareCarAsyncTask(Integer.valueOf(comparedCarsdtls2.getBrand_id2()),
                    Integer.valueOf(comparedCarsdtls2.getModelId2()),
                    Integer.valueOf(comparedCarsdtls2.getVariantId2()), 1, 2).execute();
        } else {
            Toast.makeText(getActivity(), "Please Check Your Data Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // The hosting activity must implement AdapterInterface. The cast runs on every click, so
        // any other activity throws ClassCastException even on tab clicks.
        AdapterInterface adapterInterface = (AdapterInterface) getActivity();
        switch (v.getId()) {
            // Each tab sends one fixed group number to both data sources: the specification tab 1,
            // safety 2, the int_ex tab 3, the ex tab 4 and comfort 5. The local query and the task
            // must receive the same number, or the join pairs labels from different groups.
            case R.id.compare_spec_layout:
                getAllFeturesForSPEC(Integer.valueOf(compareCarsDtls.getModelId()), Integer.valueOf(compareCarsDtls.getVariantId()),
                        "'1'");
                if (Utils.checkInternetConnection(getActivity())) {
                    new CompareCarAsyncTask(Integer.valueOf(comparedCarsdtls2.getBrand_id2()),
                            Integer.valueOf(comparedCarsdtls2.getModelId2()),
                            Integer.valueOf(comparedCarsdtls2.getVariantId2()), 1, 2).execute();
                    // Icons change only when the request is started. Offline, listSpec1 is
                    // reloaded but the icons and the table on screen stay as they were.
                    img_spec.setImageResource(R.drawable.specs_blue);
                    img_safety.setImageResource(R.drawable.safety_white);
                    img_comfort.setImageResource(R.drawable.comfort_white);
                    img_interior.setImageResource(R.drawable.intext_white);
                    img_exteior.setImageResource(R.drawable.ext_white);
                } else {
                    Toast.makeText(getActivity(), "Please Check Your Data Connection", Toast.LENGTH_SHORT).show();
                }
                break;
            // Group 2. The same steps as the specification tab, with the safety icon turned blue.
            case R.id.compare_safety_layout:
                getAllFeturesForSPEC(Integer.valueOf(compareCarsDtls.getModelId()), Integer.valueOf(compareCarsDtls.getVariantId()),
                        "'2'");
                if (Utils.checkInternetConnection(getActivity())) {
                    new CompareCarAsyncTask(Integer.valueOf(comparedCarsdtls2.getBrand_id2()),
                            Integer.valueOf(comparedCarsdtls2.getModelId2()),
                            Integer.valueOf(comparedCarsdtls2.getVariantId2()), 2, 2).execute();
                    img_safety.setImageResource(R.drawable.safety_blue);
                    img_spec.setImageResource(R.drawable.specs_white);
                    img_comfort.setImageResource(R.drawable.comfort_white);
                    img_interior.setImageResource(R.drawable.intext_white);
                    img_exteior.setImageResource(R.drawable.ext_white);
                    // Scrolls the outer view back to its top, so the new table is seen from its
                    // first row.
                    scrollView.scrollTo(0, 0);
                } else {
                    Toast.makeText(getActivity(), "Please Check Your Data Connection", Toast.LENGTH_SHORT).show();
                }
                break;
            // Group 3, with the interior icon turned blue.
            case R.id.compare_int_ex_layout:
                getAllFeturesForSPEC(Integer.valueOf(compareCarsDtls.getModelId()), Integer.valueOf(compareCarsDtls.getVariantId()),
                        "'3'");
                if (Utils.checkInternetConnection(getActivity())) {
                    new CompareCarAsyncTask(Integer.valueOf(comparedCarsdtls2.getBrand_id2()),
                            Integer.valueOf(comparedCarsdtls2.getModelId2()),
                            Integer.valueOf(comparedCarsdtls2.getVariantId2()), 3, 2).execute();
                    img_comfort.setImageResource(R.drawable.comfort_white);
                    img_safety.setImageResource(R.drawable.safety_white);
                    img_spec.setImageResource(R.drawable.specs_white);
                    img_interior.setImageResource(R.drawable.intext_blue);
                    img_exteior.setImageResource(R.drawable.ext_white);
                    scrollView.scrollTo(0, 0);
                } else {
                    Toast.makeText(getActivity(), "Please Check Your Data Connection", Toast.LENGTH_SHORT).show();
                }
                break;
            // Group 4, with the exterior icon turned blue.
            case R.id.compare_ex_layout:
                getAllFeturesForSPEC(Integer.valueOf(compareCarsDtls.getModelId()), Integer.valueOf(compareCarsDtls.getVariantId()),
                        "'4'");
                if (Utils.checkInternetConnection(getActivity())) {
                    new CompareCarAsyncTask(Integer.valueOf(comparedCarsdtls2.getBrand_id2()),
                            Integer.valueOf(comparedCarsdtls2.getModelId2()),
                            Integer.valueOf(comparedCarsdtls2.getVariantId2()), 4, 2).execute();
                    img_comfort.setImageResource(R.drawable.comfort_white);
                    img_safety.setImageResource(R.drawable.safety_white);
                    img_spec.setImageResource(R.drawable.specs_white);
                    img_interior.setImageResource(R.drawable.intext_white);
                    img_exteior.setImageResource(R.drawable.ext_blue);
                    scrollView.scrollTo(0, 0);
                } else {
                    Toast.makeText(getActivity(), "Please Check Your Data Connection", Toast.LENGTH_SHORT).show();
                }
                break;
            // Group 5. The comfort tab sends 5 even though it sits third in the strip.
            case R.id.compare_comfort_layout:
                getAllFeturesForSPEC(Integer.valueOf(compareCarsDtls.getModelId()), Integer.valueOf(compareCarsDtls.getVariantId()),
                        "'5'");
                if (Utils.checkInternetConnection(getActivity())) {
                    new CompareCarAsyncTask(Integer.valueOf(comparedCarsdtls2.getBrand_id2()),
                            Integer.valueOf(comparedCarsdtls2.getModelId2()),
                            Integer.valueOf(comparedCarsdtls2.getVariantId2()), 5, 2).execute();
                    img_comfort.setImageResource(R.drawable.comfort_blue);
                    img_safety.setImageResource(R.drawable.safety_white);
                    img_spec.setImageResource(R.drawable.specs_white);
                    img_interior.setImageResource(R.drawable.intext_white);
                    img_exteior.setImageResource(R.drawable.ext_white);
                    scrollView.scrollTo(0, 0);
                } else {
                    Toast.makeText(getActivity(), "Please Check Your Data Connection", Toast.LENGTH_SHORT).show();
                }
                break;
            // Tapping either car card only sets the title on the hosting activity through
            // AdapterInterface; no data is reloaded.
            case R.id.compare_car1_layout:
                adapterInterface.setadaptertitle("Compare Cars");
                break;
            case R.id.compare_car2_layout:
                adapterInterface.setadaptertitle("Compare Cars");
                break;

        }
    }

    /**
     * Fetches the second car's rows for one group and builds the table from them. onPreExecute and
     * onPostExecute run on the UI thread and bracket the request with a progress dialog, while
     * doInBackground runs the POST off the UI thread. An AsyncTask instance can be executed only
     * once, so onClick creates a new one for every tab tap.
     */
    public class CompareCarAsyncTask extends AsyncTask<Void, Void, String> {
        int leftbrandId, leftmodelId, rightbrandId;
        /**
         * Raw reply from the server. It stays null if the request throws before assigning it.
         */
        String result;
        /**
         * Ids of the second car and the group number. parent_id is also sent to the server and
         * picks the branch in setDatatoAdapter.
         */
        int brandId, modelId, variantId, car_site, parent_id;
        String type;

        /**
         * car_site is stored but never read. The type is always "features", which
         * sends the task down the request branch.
         */
        public CompareCarAsyncTask(int bid, int mid, int vid, int parent_id, int car_site) {

            this.brandId = bid;
            this.modelId = mid;
            this.variantId = vid;
            this.parent_id = parent_id;
            this.car_site = car_site;
            type = "features";
        }

        public CompareCarAsyncTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shown before the request starts. onPostExecute dismisses it first, whether or not
            // the reply parses.
            UiUtils.showProgressBar(getActivity(), "Loading...");
        }

        @Override
        public String doInBackground(Void... arg0) {
            // The current day, formatted as year-month-day with the default locale and time zone,
            // is sent as the date field.
            Date now = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdf.format(now);
            Log.e("Compare_Car_details", "date  " + now.toString());
            try {
                if (type.equalsIgnoreCase("rightmodel") || type.equalsIgnoreCase("rightbrand")
                        || type.equalsIgnoreCase("variant")) {

                } else {
                    // Form fields for the spec_from_variant endpoint: the date, the second car's
                    // brand, model and variant ids, and the group number, all as decimal strings.
                    HashMap<String, String> data = new HashMap<>();

                    data.put("date", date);
                    data.put("brand", String.valueOf(this.brandId));
                    data.put("model", String.valueOf(this.modelId));
                    data.put("variant", String.valueOf(this.variantId));
                    data.put("parent_id", String.valueOf(this.parent_id));
                    resturl = new RestUrl();
                    // Runs the POST synchronously on this background thread. Whatever string comes
                    // back is returned to onPostExecute as the response.
                    result = resturl.queryRESTurlONline(getActivity(), "spec_from_variant/format/json",
                            "post", "External", data);
                    Log.e("compare post", String.valueOf(brandId) + " " + String.valueOf(modelId) +
                            " " + String.valueOf(variantId) + " " + String.valueOf(parent_id));
                }

            } catch (Exception e) {
                // Any failure is printed, and the method returns result, which is null if the call
                // never completed.
                e.printStackTrace();
            }

            return result;
        }

        @Override
        public void onPostExecute(String response) {
            super.onPostExecute(response);
            // Dismissed before parsing, so an exception below cannot leave the dialog on screen.
            UiUtils.dismissProgressBar();
            try {
                if (type.equalsIgnoreCase("rightmodel") || type.equalsIgnoreCase("rightbrand")
                        || type.equalsIgnoreCase("variant")) {

                } else {
                    System.err.println(response);
                    // Cleared before parsing, so rows from an earlier group never mix with this
                    // reply. On a null reply the list ends up empty and the table already on
                    // screen is left as it was.
                    listFeattures2.clear();
                    if (response != null) {
                        // The reply must be a top-level JSON array of objects with the keys
                        // car_specification_label_id, value and available. A missing key throws
                        // JSONException, which stops the loop and skips setDatatoAdapter.
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // An element that is not a JSON object yields null here. The next line
                            // then throws, and the catch below absorbs it.
                            JSONObject jobj = jsonArray.optJSONObject(i);
                            FeaturesBean bean = new FeaturesBean();
                            bean.setLabel_id(jobj.getInt("car_specification_label_id"));
                            bean.setValue(jobj.getString("value"));
                            bean.setAvailable(jobj.getInt("available"));
                            listFeattures2.add(bean);
                        }

                        // Uses this task's own parent_id to choose the table layout, not whichever
                        // tab is highlighted when the reply arrives.
                        setDatatoAdapter(listFeattures2, parent_id);


                    }
                }

            } catch (Exception e) {
                // Any parse or view error is printed. The progress dialog is already gone, and the
                // previous table stays unless its adapter was already replaced.
                e.printStackTrace();
            }
        }

        /**
         * Joins listSpec1 (left column, car 1) with features (right column, car 2) on label id and
         * shows the result. Output order follows listSpec1. A local row with no matching server
         * row is left out, and a label that matches two server rows produces two rows. Group 1
         * shows text values, and groups 2 to 5 show availability as pictures or yes and no
         * markers.
         */
        private void setDatatoAdapter(ArrayList<FeaturesBean> features, int parent_id2) {

            // Made visible here, on the first result that reaches this method, and stays visible
            // from then on.
            lv_specification.setVisibility(View.VISIBLE);
            if (parent_id2 == 1) {
                // In the specification tab, rows show text values side by side. extraRows adds
                // extra rows to the ListView height for values that wrap.
                listItemData.clear();
                // extra row count passed to the list height calculation for long values
                int extraRows = 0;
                // Nested scan: with n local rows and m server rows, this makes n × m label
                // comparisons.
                for (int i = 0; i < listSpec1.size(); i++) {
                    for (int j = 0; j < features.size(); j++) {
                        if (listSpec1.get(i).getId() == features.get(j).getLabel_id()) {
                            // Rows whose left value is null or empty are skipped, so a
                            // specification the first car lacks is not shown even when the second
                            // car has a value for it.
                            if (listSpec1.get(i).getValue() != null) {
                                if (!listSpec1.get(i).getValue().equalsIgnoreCase("")) {
                                    FeaturesItemBean bean = new FeaturesItemBean();
                                    bean.setHeading(listSpec1.get(i).getName());
                                    bean.setLeftData(listSpec1.get(i).getValue());
                                    bean.setRightData(features.get(j).getValue());
                                    listItemData.add(bean);
                                    // Extra height is counted from the longer of the two values,
                                    // in steps of 18 characters up to six rows. A 40-character
                                    // value adds 2, a 19-character value adds 1, 18 or fewer adds
                                    // none, and anything over 108 adds 6. When both lengths are
                                    // equal, the left value is used.
                                    if (bean.getLeftData().length() >= bean.getRightData().length()) {
                                        if (bean.getLeftData().length() > 108) {
                                            extraRows = extraRows + 6;
                                        } else if (bean.getLeftData().length() > 90) {
                                            extraRows = extraRows + 5;
                                        } else if (bean.getLeftData().length() > 72) {
                                            extraRows = extraRows + 4;
                                        } else if (bean.getLeftData().length() > 54) {
                                            extraRows = extraRows + 3;
                                        } else if (bean.getLeftData().length() > 36) {
                                            extraRows = extraRows + 2;
                                        } else if (bean.getLeftData().length() > 18) {
                                            extraRows = extraRows + 1;
                                        }

                                    } else {
                                        if (bean.getRightData().length() > 108) {
                                            extraRows = extraRows + 6;
                                        } else if (bean.getRightData().length() > 90) {
                                            extraRows = extraRows + 5;
                                        } else if (bean.getRightData().length() > 72) {
                                            extraRows = extraRows + 4;
                                        } else if (bean.getRightData().length() > 54) {
                                            extraRows = extraRows + 3;
                                        } else if (bean.getRightData().length() > 36) {
                                            extraRows = extraRows + 2;
                                        } else if (bean.getRightData().length() > 18) {
                                            extraRows = extraRows + 1;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // A new adapter is built over listItemData on every call instead of updating the
                // one already attached.
                specadapter = new CompareCarFeatureAdapter(getActivity(), R.layout.snippet_table_row_features,
                        listItemData);
                lv_specification.setAdapter(specadapter);
                specadapter.notifyDataSetChanged();
                // The ListView sits inside a ScrollView, so its height is set explicitly from the
                // row count plus extraRows.
                Helper.getListViewSize(getActivity(), lv_specification, "specification", extraRows);
            } else if (parent_id2 == 2) {
                // Image groups: a row is added only when at least one car has the feature. If both
                // sides report 0, or either side reports a value other than 0 or 1, the label is
                // dropped.
                listItemData.clear();
                for (int i = 0; i < listSpec1.size(); i++) {
                    for (int j = 0; j < features.size(); j++) {
                        if (listSpec1.get(i).getId() == features.get(j).getLabel_id()) {
                            FeaturesItemBean bean = new FeaturesItemBean();
                            // Both cars have it. With no blue image name, the markers yes and yes
                            // go to CompareCarFeatureAdapter2 in place of picture addresses;
                            // otherwise both sides get the blue picture.
                            if (listSpec1.get(i).getAvailable() == 1 && features.get(j).getAvailable() == 1) {
                                if (listSpec1.get(i).getBlueimage().equalsIgnoreCase("")) {
                                    bean.setHeading(listSpec1.get(i).getName());
                                    bean.setLeftimage("yes");
                                    bean.setRightimage("yes");
                                    listItemData.add(bean);
                                } else {
                                    bean.setHeading(listSpec1.get(i).getName());
                                    // A picture address is a fixed base path plus an image file
                                    // name from listSpec1. The server reply carries no image
                                    // names, so both columns use the first car's label pictures.
                                    bean.setLeftimage("http://www.autodealer.example/uploads/headers/full/" + listSpec1.get(i).getBlueimage());
                                    bean.setRightimage("http://www.autodealer.example/uploads/headers/full/" + listSpec1.get(i).getBlueimage());
                                    listItemData.add(bean);
                                }
                            } else if (listSpec1.get(i).getAvailable() == 1 && features.get(j).getAvailable() == 0) {
                                if (listSpec1.get(i).getBlueimage().equalsIgnoreCase("")) {
                                    bean.setHeading(listSpec1.get(i).getName());
                                    bean.setLeftimage("yes");
                                    bean.setRightimage("no");
                                    listItemData.add(bean);
                                } else {
                                    bean.setHeading(listSpec1.get(i).getName());
                                    bean.setLeftimage("http://www.autodealer.example/uploads/headers/full/" + listSpec1.get(i)
                                            .getBlueimage());
                                    bean.setRightimage("http://www.autodealer.example/uploads/headers/full/" + listSpec1.get(i).getGreyimage());
                                    listItemData.add(bean);
                                }
                            } else if (listSpec1.get(i).getAvailable() == 0 && features.get(j).getAvailable() == 1) {
                                if (listSpec1.get(i).getBlueimage().equalsIgnoreCase("")) {
                                    bean.setHeading(listSpec1.get(i).getName());
                                    bean.setLeftimage("no");
                                    bean.setRightimage("yes");
                                    listItemData.add(bean);
                                } else {
                                    bean.setHeading(listSpec1.get(i).getName());
                                    bean.setLeftimage("http://www.autodealer.example/uploads/headers/full/" + listSpec1.get(i).getGreyimage());
                                    bean.setRightimage("http://www.autodealer.example/uploads/headers/full/" + listSpec1.get(i).getBlueimage());
                                    listItemData.add(bean);
                                }
                            }

                        }
                    }
                }
                // parent_id2 is passed on to the image adapter together with the rows.
                specimgadapter = new CompareCarFeatureAdapter2(getActivity(), R.layout.snippet_table_img_features,
                        listItemData, parent_id2);
                lv_specification.setAdapter(specimgadapter);
                specimgadapter.notifyDataSetChanged();
                // Image groups pass 0 extra rows, so the list height comes from the row count
                // alone.
                Helper.getListViewSize(getActivity(), lv_specification, "specition", 0);
                // Group 2 also resets the outer scroll after the list is resized.
                scrollView.scrollTo(0, 0);
            } else if (parent_id2 == 3) {
                // Same selection rules as group 2, applied to the rows of group 3.
                listItemData.clear();
                for (int i = 0; i < listSpec1.size(); i++) {
                    for (int j = 0; j < features.size(); j++) {
                        if (listSpec1.get(i).getId() == features.get(j).getLabel_id()) {
                            // Logs each matched label id of group 3.
                            Log.e("Compare_int", " " + listSpec1.get(i).getId());
                            FeaturesItemBean bean = new FeaturesItemBean();
                            if (listSpec1.get(i).getAvailable() == 1 && features.get(j).getAvailable() == 1) {
                                if (listSpec1.get(i).getBlueimage().equalsIgnoreCase("")) {
                                    bean.setHeading(listSpec1.get(i).getName());
                                    bean.setLeftimage("yes");
                                    bean.setRightimage("yes");
                                    listItemData.add(bean);
                                } else {
                                    bean.setHeading(listSpec1.get(i).getName());
                                    bean.setLeftimage("http://www.autodealer.example/uploads/headers/full/" + listSpec1
                                            .get(i).getBlueimage());
                                    bean.setRightimage("http://www.autodealer.example/uploads/headers/full/" + listSpec1
                                            .get(i).getBlueimage());
                                    listItemData.add(bean);
                                }
                            } else if (listSpec1.get(i).getAvailable() == 1 && features.get(j).getAvailable() == 0) {
                                if (listSpec1.get(i).getBlueimage().equalsIgnoreCase("")) {
                                    bean.setHeading(listSpec1.get(i).getName());
                                    bean.setLeftimage("yes");
                                    bean.setRightimage("no");
                                    listItemData.add(bean);
                                } else {
                                    bean.setHeading(listSpec1.get(i).getName());
                                    bean.setLeftimage("http://www.autodealer.example/uploads/headers/full/" + listSpec1.get(i)
                                            .getBlueimage());
                                    bean.setRightimage("http://www.autodealer.example/uploads/headers/full/" + listSpec1.get(i).getGreyimage());
                                    listItemData.add(bean);
                                }
                            } else if (listSpec1.get(i).getAvailable() == 0 && features.get(j).getAvailable() == 1) {
                                if (listSpec1.get(i).getBlueimage().equalsIgnoreCase("")) {
                                    bean.setHeading(listSpec1.get(i).getName());
                                    bean.setLeftimage("no");
                                    bean.setRightimage("yes");
                                    listItemData.add(bean);
                                } else {
                                    bean.setHeading(listSpec1.get(i).getName());
                                    bean.setLeftimage("http://www.autodealer.example/uploads/headers/full/" + listSpec1.get(i).getGreyimage());
                                    bean.setRightimage("http://www.autodealer.example/uploads/headers/full/" + listSpec1.get(i).getBlueimage());
                                    listItemData.add(bean);
                                }
                            }

                        }
                    }
                }
                specimgadapter = new CompareCarFeatureAdapter2(getActivity(), R.layout.snippet_table_img_features,
                        listItemData, parent_id2);
                lv_specification.setAdapter(specimgadapter);
                specimgadapter.notifyDataSetChanged();
                Helper.getListViewSize(getActivity(), lv_specification, "speciftion", 0);
            } else if (parent_id2 == 4) {
                // Same selection rules as group 2, applied to the rows of group 4.
                listItemData.clear();
                for (int i = 0; i < listSpec1.size(); i++) {
                    for (int j = 0; j < features.size(); j++) {
                        if (listSpec1.get(i).getId() == features.get(j).getLabel_id()) {
                            FeaturesItemBean bean = new FeaturesItemBean();
                            if (listSpec1.get(i).getAvailable() == 1 && features.get(j).getAvailable() == 1) {
                                if (listSpec1.get(i).getBlueimage().equalsIgnoreCase("")) {
                                    bean.setHeading(listSpec1.get(i).getName());
                                    bean.setLeftimage("yes");
                                    bean.setRightimage("yes");
                                    listItemData.add(bean);
                                } else {
                                    bean.setHeading(listSpec1.get(i).getName());
                                    bean.setLeftimage("http://www.autodealer.example/uploads/headers/full/" + listSpec1.get(i)
                                            .getBlueimage());
                                    bean.setRightimage("http://www.autodealer.example/uploads/headers/full/" + listSpec1.get(i)
                                            .getBlueimage());
                                    listItemData.add(bean);
                                }
                            } else if (listSpec1.get(i).getAvailable() == 1 && features.get(j).getAvailable() == 0) {
                                if (listSpec1.get(i).getBlueimage().equalsIgnoreCase("")) {
                                    bean.setHeading(listSpec1.get(i).getName());
                                    bean.setLeftimage("yes");
                                    bean.setRightimage("no");
                                    listItemData.add(bean);
                                } else {
                                    bean.setHeading(listSpec1.get(i).getName());
                                    bean.setLeftimage("http://www.autodealer.example/uploads/headers/full/" + listSpec1.get(i)
                                            .getBlueimage());
                                    bean.setRightimage("http://www.autodealer.example/uploads/headers/full/" + listSpec1.get(i).getGreyimage());
                                    listItemData.add(bean);
                                }
                            } else if (listSpec1.get(i).getAvailable() == 0 && features.get(j).getAvailable() == 1) {
                                if (listSpec1.get(i).getBlueimage().equalsIgnoreCase("")) {
                                    bean.setHeading(listSpec1.get(i).getName());
                                    bean.setLeftimage("no");
                                    bean.setRightimage("yes");
                                    listItemData.add(bean);
                                } else {
                                    bean.setHeading(listSpec1.get(i).getName());
                                    bean.setLeftimage("http://www.autodealer.example/uploads/headers/full/" + listSpec1.get(i).getGreyimage());
                                    bean.setRightimage("http://www.autodealer.example/uploads/headers/full/" + listSpec1.get(i).getBlueimage());
                                    listItemData.add(bean);
                                }
                            }

                        }
                    }
                }

                specimgadapter = new CompareCarFeatureAdapter2(getActivity(), R.layout.snippet_table_img_features,
                        listItemData, parent_id2);
                lv_specification.setAdapter(specimgadapter);
                specimgadapter.notifyDataSetChanged();
                Helper.getListViewSize(getActivity(), lv_specification, "specation", 0);
            } else if (parent_id2 == 5) {
                // Same selection rules as group 2, applied to group 5, which the comfort tab
                // sends.
                listItemData.clear();
                for (int i = 0; i < listSpec1.size(); i++) {
                    for (int j = 0; j < features.size(); j++) {
                        if (listSpec1.get(i).getId() == features.get(j).getLabel_id()) {
                            FeaturesItemBean bean = new FeaturesItemBean();
                            if (listSpec1.get(i).getAvailable() == 1 && features.get(j).getAvailable() == 1) {
                                if (listSpec1.get(i).getBlueimage().equalsIgnoreCase("")) {
                                    bean.setHeading(listSpec1.get(i).getName());
                                    bean.setLeftimage("yes");
                                    bean.setRightimage("yes");
                                    listItemData.add(bean);
                                } else {
                                    bean.setHeading(listSpec1.get(i).getName());
                                    bean.setLeftimage("http://www.autodealer.example/uploads/headers/full/" + listSpec1.get(i)
                                            .getBlueimage());
                                    bean.setRightimage("http://www.autodealer.example/uploads/headers/full/" + listSpec1.get(i)
                                            .getBlueimage());
                                    listItemData.add(bean);
                                }
                            } else if (listSpec1.get(i).getAvailable() == 1 && features.get(j).getAvailable() == 0) {
                                if (listSpec1.get(i).getBlueimage().equalsIgnoreCase("")) {
                                    bean.setHeading(listSpec1.get(i).getName());
                                    bean.setLeftimage("yes");
                                    bean.setRightimage("no");
                                    listItemData.add(bean);
                                } else {
                                    bean.setHeading(listSpec1.get(i).getName());
                                    bean.setLeftimage("http://www.autodealer.example/uploads/headers/full/" + listSpec1.get(i)
                                            .getBlueimage());
                                    bean.setRightimage("http://www.autodealer.example/uploads/headers/full/" + listSpec1.get(i).getGreyimage());
                                    listItemData.add(bean);
                                }
                            } else if (listSpec1.get(i).getAvailable() == 0 && features.get(j).getAvailable() == 1) {
                                if (listSpec1.get(i).getBlueimage().equalsIgnoreCase("")) {
                                    bean.setHeading(listSpec1.get(i).getName());
                                    bean.setLeftimage("no");
                                    bean.setRightimage("yes");
                                    listItemData.add(bean);
                                } else {
                                    bean.setHeading(listSpec1.get(i).getName());
                                    bean.setLeftimage("http://www.autodealer.example/uploads/headers/full/" + listSpec1.get(i).getGreyimage());
                                    bean.setRightimage("http://www.autodealer.example/uploads/headers/full/" + listSpec1
                                            .get(i).getBlueimage());
                                    listItemData.add(bean);
                                }
                            }

                        }
                    }
                }
                specimgadapter = new CompareCarFeatureAdapter2(getActivity(), R.layout.snippet_table_img_features,
                        listItemData, parent_id2);
                lv_specification.setAdapter(specimgadapter);
                specimgadapter.notifyDataSetChanged();
                // This is the last branch. Any other group number leaves lv_specification showing
                // its previous adapter.
                Helper.getListViewSize(getActivity(), lv_specification, "specation", 0);
            }

        }
    }

    /**
     * Fills one header card. Any identifier other than car1, compared ignoring case, goes to the
     * second card. Each call hides that card's select layout and shows the shared details layout,
     * so after setValues both select layouts are gone.
     */
    private void setCarDatas(final String s_CBrand, final String s_Cmodel,
                              final String s_Cvariant, final String s_Cimage,
                              final String s_identifier) {
        if (s_identifier.equalsIgnoreCase("car1")) {
            txt_details_carBrand.setText(s_CBrand);
            txt_details_carmodel.setText(s_Cmodel);
            txt_details_carvariant.setText(s_Cvariant);
            // The image name is appended to a fixed base path. A null name gives a path that ends
            // in the text null.
            img_car1.setImageUrl("http://www.autodealer.example/uploads/model/small/" + s_Cimage);
            linearLayout_select_details.setVisibility(View.GONE);
        } else {
            txt_details_car2Brand.setText(s_CBrand);
            txt_details_car2Model.setText(s_Cmodel);
            txt_details_car2variant.setText(s_Cvariant);
            img_car2.setImageUrl("http://www.autodealer.example/uploads/model/small/" + s_Cimage);
            linearLayout_select_details2.setVisibility(View.GONE);
        }
        // Shown on every call, for either card.
        linearLayout_show_details.setVisibility(View.VISIBLE);
    }

    /**
     * This rebuilds the variant lists for the model at the given position of listModel. position must
     * be a valid index of listModel. listVariantName always starts with the "Select Variant"
     * prompt, even when the cursor is empty.
     */
    private void getallvariantformodel(int position) {
        // A new helper is created, and its database is prepared and opened on every call. Rows are
        // copied into beans before close is called, so nothing reads the cursor afterwards.
        dbhelper = new AmbalDbHelper(getActivity());
        dbhelper.createDatabase();
        dbhelper.openDataBase();
        // Throws IndexOutOfBoundsException when position is outside listModel.
        Cursor cur_variant = dbhelper.getVariantForModel(listModel.get(position).getId());
        listVariant.clear();
        listVariantName.clear();
        listVariantName.add("Select Variant");
        if (cur_variant.moveToFirst()) {
            do {
                VariantBean bean = new VariantBean();
                // On the first row, one extra entry is added ahead of the row. With n cursor rows,
                // both listVariant and listVariantName therefore hold n + 1 entries, and any
                // position from 1 up picks the same row in both lists. An empty cursor leaves
                // listVariant empty while listVariantName keeps its prompt.
                if (cur_variant.isFirst()) {
                    bean.setId(0);
                    bean.setName("Select Variant");
                    listVariant.add(bean);
                }
                bean.setId(cur_variant.getInt(0));
                bean.setName(cur_variant.getString(1));
                listVariant.add(bean);
                listVariantName.add(cur_variant.getString(1));
            } while (cur_variant.moveToNext());
        }
        dbhelper.close();
        // The spinner adapter is built over the names only, so a selection is mapped back to an id
        // by its position in listVariant.
        variant_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, listVariantName);
    }

    /**
     * Follows the same pattern as getallvariantformodel, but always for brand id 1. Each bean also
     * takes an image name from the third column.
     */
    private void getallmodelsforbrand() {
        dbhelper = new AmbalDbHelper(getActivity());
        dbhelper.createDatabase();
        dbhelper.openDataBase();
        Cursor cur_models = dbhelper.getModelForBrand(1);
        listModel.clear();
        listModelName.clear();
        listModelName.add("Select Model");
        if (cur_models.moveToFirst()) {
            do {
                ModelBean bean = new ModelBean();
                // The same first-row extra entry as in the variant list, so with n rows both
                // listModel and listModelName hold n + 1 entries.
                if (cur_models.isFirst()) {
                    bean.setId(0);
                    bean.setName("Select Model");
                    bean.setImage("Select Image");
                    listModel.add(bean);
                }
                bean.setId(cur_models.getInt(0));
                bean.setName(cur_models.getString(1));
                bean.setImage(cur_models.getString(2));
                listModel.add(bean);
                listModelName.add(cur_models.getString(1));
            } while (cur_models.moveToNext());
        }
        dbhelper.close();
        // Built over the names only; ids and images come from listModel by position.
        model_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, listModelName);
    }

    /**
     * Replaces listSpec1 with car 1's rows for one group. parentid is passed through in the quoted
     * form the callers build. The code relies on this column order: 0 label id, 1 name, 2 value, 3
     * blue image name, 4 grey image name, 5 availability. A null or empty cursor leaves listSpec1
     * empty, so the next table has no rows.
     */
    public void getAllFeturesForSPEC(int modelId, int variantId, String parentid) {
        dbhelper = new AmbalDbHelper(getActivity());
        dbhelper.createDatabase();
        dbhelper.openDataBase();
        Cursor cursor = dbhelper.getSpecDataForCompareCar(modelId, parentid, variantId);
        // Cleared before reading, so rows from a previous group never remain beside the new ones.
        listSpec1.clear();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                CompareCarFeturesBean bean = new CompareCarFeturesBean();
                bean.setId(cursor.getInt(0));
                bean.setName(cursor.getString(1));
                bean.setValue(cursor.getString(2));
                bean.setBlueimage(cursor.getString(3));
                bean.setGreyimage(cursor.getString(4));
                bean.setAvailable(cursor.getInt(5));
                listSpec1.add(bean);
            } while (cursor.moveToNext());
        }
        // All rows are copied before the helper closes, so listSpec1 stays usable after this
        // returns.
        dbhelper.close();
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        switch (adapterView.getId()) {

            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
