/*
 * Runs a two-car comparison screen: car 1 is a model and variant of brand id 1 read from the local
 * database, and car 2 is a brand, model and variant fetched from the server, with choices that
 * depend on car 1. Each side moves through three layouts: an add prompt, a spinner selector and a
 * summary card, switched by visibility in onClick, onItemSelected and setCarDatas. The spinners
 * cascade. Picking a model loads its variants, picking car 1's variant unlocks car 2, and each
 * car-2 pick starts a CompareCarAsyncTask whose onPostExecute refills the next spinner. Selections
 * build up in compareCarsDtls and comparedCarsdtls2, which the compare button passes to the
 * hosting activity once every spinner is past its label row.
 */
package com.velrofen.ambaldroid.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.Common.UiUtils;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.SimpleDropdownadapter;
import com.velrofen.ambaldroid.bean.CompareCarsDtls;
import com.velrofen.ambaldroid.bean.CompareNewCar;
import com.velrofen.ambaldroid.bean.ComparedCarsdtls2;
import com.velrofen.ambaldroid.bean.FuelBean;
import com.velrofen.ambaldroid.bean.ModelBean;
import com.velrofen.ambaldroid.bean.VariantBean;
import com.velrofen.ambaldroid.database.AmbalDbHelper;
import com.velrofen.ambaldroid.interfaces.AdapterInterface;
import com.velrofen.ambaldroid.utilities.CustomImageView;
import com.velrofen.ambaldroid.utilities.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the layouts and the button and as the item-selected listener
 * for all five spinners, so each callback branches on the view id.
 */
public class CompareCars extends ChildFragments implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Replaced with a new helper at the start of each local query and closed at its end; the
     * brand-name lookup in onPostExecute uses the field the same way.
     */
    private AmbalDbHelper dbhelper;
    /**
     * A new instance is created for each request inside doInBackground.
     */
    private RestUrl resturl;

    /**
     * In this class the preference file is only written: City_Flag is set back to 0 every time the
     * view is created.
     */
    private SharedPreferences myAppPreference;
    private SharedPreferences.Editor edit;

    /**
     * Car 1 has no brand spinner because its brand is fixed, so only car 2 has one.
     */
    private Spinner spin_brand2,spin_model1,spin_model2,spin_variant1,spin_variant2;
    private SimpleDropdownadapter brand_adapter,model_adapter,variant_adapter;
    View rootView;
    Button compare;
    /**
     * For each car, the add, select and display layouts are alternative states, switched by
     * setting their visibility.
     */
    LinearLayout addcar1,addcar2,selectcar1,selectcar2,displaycar1,displaycar2;
    CustomImageView image_car1,image_car2;
    TextView txt_brand2,txt_model1,txt_model2,txt_variant1,txt_variant2;
    AdapterInterface currentTab;

    private Animation animation,animation2;
    CompareNewCar newCar;
    String variant1,variant2;

    /**
     * Car-1 models and variants from the local database. When the query returns rows, each object
     * list has the same length as its name list, whose entry 0 is a label, so one spinner position
     * indexes both.
     */
    private ArrayList<ModelBean> listModel = new ArrayList<ModelBean>();
    private ArrayList<String> listModelName = new ArrayList<String>();
    private ArrayList<VariantBean> listVariant = new ArrayList<VariantBean>();
    private ArrayList<String> listVariantName = new ArrayList<String>();
    /**
     * Car-2 lists are filled from server JSON in onPostExecute, with a placeholder object at index
     * 0 to match the label at name index 0.
     */
    private ArrayList<ModelBean> listModel2 = new ArrayList<ModelBean>();
    private ArrayList<String> listModel2name = new ArrayList<String>();
    private ArrayList<VariantBean> listVariant2 = new ArrayList<VariantBean>();
    private ArrayList<String> listVariant2Name = new ArrayList<String>();
    /**
     * Brands for car 2 reuse VariantBean as an id and name pair.
     */
    private ArrayList<VariantBean> listBrand2 = new ArrayList<VariantBean>();
    private ArrayList<String> listBrand2Name = new ArrayList<String>();
    /**
     * In this class these beans only hold a single int through setId and getId: the chosen entity
     * id for each car.
     */
    FuelBean brandselbean1 = new FuelBean();
    FuelBean brandselbean2 = new FuelBean();
    ModelBean modelselbean1 = new ModelBean();
    ModelBean modelselbean2 = new ModelBean();
    VariantBean variantselbean1 = new VariantBean();
    VariantBean variantselbean2 = new VariantBean();
    /**
     * Spinner positions, not entity ids. They are kept so the summary text can be rebuilt and
     * earlier selections restored.
     */
    ModelBean model2Position = new ModelBean();
    ModelBean brand2Position = new ModelBean();
    ModelBean model1Position = new ModelBean();
    FuelBean variant1Position = new FuelBean();
    FuelBean variant2Position = new FuelBean();

    /**
     * String ids and names for car 1 and car 2. They are filled in as each spinner is chosen and
     * handed to the activity when compare is pressed.
     */
    private CompareCarsDtls compareCarsDtls = new CompareCarsDtls();
    private ComparedCarsdtls2 comparedCarsdtls2 = new ComparedCarsdtls2();

    private static final String DESCRIBABLE_KEY_ComparCar= "CompareCar_key";
    /**
     * Static, so every instance shares it. newInstance sets it, and it is set to null after a
     * preselected car has been applied or after car 1's summary is tapped.
     */
    public static Bundle bundle;

    /**
     * Stores the car to preselect as car 1 under the fixed key, in both the static bundle and the
     * fragment arguments.
     */
    public static CompareCars newInstance(CompareNewCar carDtls) {
        CompareCars fragment = new CompareCars();
        bundle = new Bundle();
        bundle.putSerializable(DESCRIBABLE_KEY_ComparCar, carDtls);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Binds the views and, when a preselected car exists, builds car 1 from it before
     * functionality attaches listeners. The order matters because functionality shows its prompt
     * only when car 1's selector is still hidden.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((SliderView) getActivity()).setTitle("COMPARE CARS");

        rootView = inflater.inflate(R.layout.fragment_compare_cars, container, false);

        // GET APPLIACATION_PREFERENCE
        myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
        // commit writes synchronously, so the reset flag is stored before the rest of the view is
        // set up.
        edit = myAppPreference.edit();
        edit.putInt("City_Flag",0);
        edit.commit();

        init(rootView);

        // The static bundle is checked, but the car itself is read from getArguments, which
        // newInstance set to that same bundle.
        if (bundle != null) {
            if (bundle.containsKey(DESCRIBABLE_KEY_ComparCar)) {
                newCar = (CompareNewCar) getArguments().getSerializable(DESCRIBABLE_KEY_ComparCar);
                getSelectionCar1Func();
            }
        }

        functionality();
        return rootView;
    }

    /**
     * Only looks up views; no listeners are attached here.
     */
    private void init(View rootView) {

        addcar1 = (LinearLayout)rootView.findViewById(R.id.layout_add_car1);
        addcar2 = (LinearLayout)rootView.findViewById(R.id.layout_add_car2);
        selectcar1 = (LinearLayout)rootView.findViewById(R.id.layout_choose_car1);
        selectcar2 = (LinearLayout)rootView.findViewById(R.id.layout_choose_car2);
        displaycar1 = (LinearLayout)rootView.findViewById(R.id.layout_display_car1);
        displaycar2 = (LinearLayout)rootView.findViewById(R.id.layout_display_car2);

        spin_brand2 = (Spinner)rootView.findViewById(R.id.compare_spin_brand_2);
        spin_model1 = (Spinner)rootView.findViewById(R.id.compare_spin_model_1);
        spin_model2 = (Spinner)rootView.findViewById(R.id.compare_spin_model_2);
        spin_variant1 = (Spinner)rootView.findViewById(R.id.compare_spin_variant_1);
        spin_variant2 = (Spinner)rootView.findViewById(R.id.compare_spin_variant_2);

        image_car1 = (CustomImageView)rootView.findViewById(R.id.compare_car_image1);
        image_car2 = (CustomImageView)rootView.findViewById(R.id.compare_car_image2);
        txt_brand2 = (TextView)rootView.findViewById(R.id.compare_car_txt_brand2);
        txt_model1 = (TextView)rootView.findViewById(R.id.compare_car_txt_model1);
        txt_model2 = (TextView)rootView.findViewById(R.id.compare_car_txt_model2);
        txt_variant1 = (TextView)rootView.findViewById(R.id.compare_car_txt_variant1);
        txt_variant2 = (TextView)rootView.findViewById(R.id.compare_car_txt_variant2);
        compare = (Button)rootView.findViewById(R.id.btn_compare);
    }

    /**
     * Only the car-1 add prompt and the compare button are wired here. addcar2 gets this listener
     * when a car-1 variant is chosen, and the summary cards get it in setCarDatas.
     */
    private void functionality() {
        addcar1.setOnClickListener(this);
        compare.setOnClickListener(this);
        if (selectcar1.getVisibility() != View.VISIBLE) {
            Toast.makeText(getActivity(), "Please Select Your First Car", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Opening car 1 reloads its model list and keeps car 2's add prompt inert until a
            // car-1 variant is chosen.
            case R.id.layout_add_car1:
                addcar1.setVisibility(View.GONE);
                selectcar1.setVisibility(View.VISIBLE);

                getSelectionCar1Func();
                addcar2.setClickable(false);
                break;
            // Car 2's selector opens only with a data connection, since its lists come from the
            // server.
            case R.id.layout_add_car2:
                if (Utils.checkInternetConnection(getActivity())) {
                    addcar2.setVisibility(View.GONE);
                    selectcar2.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getActivity(), "Please Check Your Data Connection", Toast.LENGTH_SHORT).show();
                }
                break;
            // Tapping car 1's summary starts over. Its spinners return to their labels, car 2 goes
            // back to a non-clickable add prompt, and the model list is rebuilt with the bundle
            // cleared, so no preselection is applied again.
            case R.id.layout_display_car1:
                spin_model1.setSelection(0);
                spin_variant1.setSelection(0);
                displaycar1.setVisibility(View.GONE);
                selectcar1.setVisibility(View.VISIBLE);
                displaycar2.setVisibility(View.GONE);
                selectcar2.setVisibility(View.GONE);
                addcar2.setVisibility(View.VISIBLE);
                addcar2.setClickable(false);
                bundle = null;
                model1Position.setId(0);

                getallmodelsforbrand();
                break;
            case R.id.layout_display_car2:
                // brand2Position and model2Position hold the last chosen brand-2 and model-2 spinner positions, not
                // entity ids, so the earlier selection is restored and only the variant is reset.
                spin_brand2.setSelection(brand2Position.getId());
                spin_model2.setSelection(model2Position.getId());
                spin_variant2.setSelection(0);

                displaycar2.setVisibility(View.GONE);
                selectcar2.setVisibility(View.VISIBLE);
                break;
            // Checks car 1 and then car 2, stopping with a toast at the first condition that
            // fails. Both detail objects go to the activity only when all five spinners are past
            // position 0 and a connection exists.
            case R.id.btn_compare:
                // Car 1 counts as present while either its selector or its summary is showing.
                if (selectcar1.getVisibility() == View.VISIBLE || displaycar1.getVisibility() == View.VISIBLE) {
                    if (spin_model1.getSelectedItemPosition() != 0) {
                        if (spin_variant1.getSelectedItemPosition() != 0) {
                            if (selectcar2.getVisibility() == View.VISIBLE || displaycar2.getVisibility() == View.VISIBLE) {

                                if (spin_brand2.getSelectedItemPosition() != 0) {
                                    if (spin_model2.getSelectedItemPosition() != 0) {
                                        if (spin_variant2.getSelectedItemPosition() != 0) {
                                            if (Utils.checkInternetConnection(getActivity())) {
                                                ((AdapterInterface) getActivity()).setadaptertitle("", compareCarsDtls, comparedCarsdtls2);
                                            }
                                        } else {
                                            Toast.makeText(getActivity(), "Please Select Your Variant", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), "Please Select Your Model", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "Please Select Your Second Car", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), "Please Select Your Second Car", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please Select Your Variant", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please Select Your Maruti Suzuki Model", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Please Select Your First Car", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * Position 0 is the label row in every spinner, so each case treats it as no choice and, where
     * needed, clears the spinners that depend on it.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId())
        {
            // Choosing a model loads its variants from the database and records the position and
            // the car-1 details with brand id 1. It then returns car 2 to an inert add prompt and
            // requests the brands car 1 can be compared with. With rows A, B and C, position 2
            // reads listModel.get(2), the row for B.
            case R.id.compare_spin_model_1:
                if (position != 0) {
                    getallvariantformodel(position);
                    model1Position.setId(position);
                    modelselbean1.setId(listModel.get(position).getId());
                    brandselbean1.setId(1);
                    compareCarsDtls.setBrand_id("1");
                    compareCarsDtls.setBrand_name("Maruti Suzuki");
                    compareCarsDtls.setModelId(String.valueOf(listModel.get(position).getId()));
                    compareCarsDtls.setCModelName(listModel.get(position).getName());
                    compareCarsDtls.setMbleImg(listModel.get(position).getImage());

                    // Any earlier car-2 choice depended on the old car-1 model, so car 2 is hidden
                    // again.
                    addcar2.setVisibility(View.VISIBLE);
                    addcar2.setClickable(false);
                    selectcar2.setVisibility(View.GONE);
                    displaycar2.setVisibility(View.GONE);
                    getAll2Brands();
                } else {

                    // Label row chosen: the variant spinner is reset to only its label, and car
                    // 2's model and variant spinners are emptied to their labels.
                    listVariantName.clear();
                    listVariantName.add("SELECT VARIANT");
                    variant_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, listVariantName);
                    spin_variant1.setAdapter(variant_adapter);
                    spin_variant1.setOnItemSelectedListener(this);

                    listBrand2Name.clear();
                    listBrand2Name.add("SELECT BRAND");
                    listModel2name.clear();
                    listModel2name.add("SELECT MODEL");
                    model_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, listModel2name);
                    spin_model2.setAdapter(model_adapter);
                    listVariant2Name.clear();
                    listVariant2Name.add("SELECT VARIANT");
                    variant_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, listVariant2Name);
                    spin_variant2.setAdapter(variant_adapter);

                    addcar2.setVisibility(View.VISIBLE);
                    addcar2.setClickable(false);
                    selectcar2.setVisibility(View.GONE);
                    displaycar2.setVisibility(View.GONE);
                }
                break;
            // A chosen variant completes car 1. Its summary card is filled from the stored model
            // position, and the variant id and name are saved.
            case R.id.compare_spin_variant_1:
                if (position != 0) {
                    variant1 = listVariant.get(position).getName();
                    // model1Position holds the car-1 model's spinner position, which is used to read back
                    // the name and image, because listModelName and listModel share the same
                    // indices.
                    setCarDatas("", listModelName.get(model1Position.getId()), variant1, listModel.get(model1Position.getId()).getImage(), "car1");
                    variantselbean1.setId(listVariant.get(position).getId());

                    compareCarsDtls.setVariantId(String.valueOf(listVariant.get(position).getId()));
                    compareCarsDtls.setVariantName(listVariant.get(position).getName());

                    // Car 2 is rolled back to its labels because its brand list depends on car 1.
                    // This is the point where addcar2 becomes clickable.
                    spin_brand2.setSelection(0);
                    spin_model2.setSelection(0);
                    spin_variant2.setSelection(0);

                    addcar2.setOnClickListener(this);
                    addcar2.setClickable(true);

                    addcar2.setVisibility(View.VISIBLE);
                    selectcar2.setVisibility(View.GONE);
                    displaycar2.setVisibility(View.GONE);
                    variant1Position.setId(position);
                }
                break;
            // A chosen brand records its id and position and requests that brand's models. The
            // label row instead empties the model and variant spinners.
            case R.id.compare_spin_brand_2:
                if (position != 0) {
                    // listBrand2 shares indices with the names shown in spin_brand2, so the
                    // position selects the matching brand.
                    brandselbean2.setId(listBrand2.get(position).getId());
                    try {
                        // This starts loading the right-side models for the chosen brand; the
                        // brand is stored below without waiting for them.
                        getallmodels2forbrand2();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    brand2Position.setId(position);

                    comparedCarsdtls2.setBrand_id2(String.valueOf(listBrand2.get(position).getId()));
                    comparedCarsdtls2.setBrand_name2(listBrand2.get(position).getName());
                } else {
                    listModel2name.clear();
                    listModel2name.add("SELECT MODEL");
                    model_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, listModel2name);
                    spin_model2.setAdapter(model_adapter);
                    listVariant2Name.clear();
                    listVariant2Name.add("SELECT VARIANT");
                    variant_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, listVariant2Name);
                    spin_variant2.setAdapter(variant_adapter);
                }
                break;
            // A chosen model records its id and requests its variants from the server. The label
            // row instead empties the variant spinner.
            case R.id.compare_spin_model_2:
                if (position != 0) {
                    modelselbean2.setId(listModel2.get(position).getId());
                    try {
                        getallvariant2formodel2();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // These setters run right after the request starts, without waiting for the
                    // variant list.
                    comparedCarsdtls2.setModelId2(String.valueOf(listModel2.get(position).getId()));
                    comparedCarsdtls2.setCModelName2(listModel2.get(position).getName());
                    comparedCarsdtls2.setMbleImg2(listModel2.get(position).getImage());
                } else {
                    listVariant2Name.clear();
                    listVariant2Name.add("SELECT VARIANT");
                    variant_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, listVariant2Name);
                    spin_variant2.setAdapter(variant_adapter);
                }
                // Recorded for every position, 0 included, so reopening car 2's summary restores
                // whichever model row was picked last.
                model2Position.setId(position);
                break;

            // A chosen variant completes car 2. Its summary card is filled from the saved
            // positions, and the variant id and name go into comparedCarsdtls2.
            case R.id.compare_spin_variant_2:
                if (position != 0) {
                    variant2 = listVariant2.get(position).getName();
                    // Brand, model and image are looked up by the saved spinner positions brand2Position
                    // and model2Position, not by the current selection.
                    setCarDatas(listBrand2.get(brand2Position.getId()).getName(), listModel2name.get(model2Position.getId()), variant2, listModel2.get(model2Position.getId()).getImage(), "car2");
                    variantselbean2.setId(listVariant2.get(position).getId());
                    comparedCarsdtls2.setVariantId2(String.valueOf(listVariant2.get(position).getId()));
                    comparedCarsdtls2.setVariantName2(listVariant2.get(position).getName());
                    variant2Position.setId(position);
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Empties car 1's variant spinner to its label before loading models, so no variant from an
     * earlier model is still offered.
     */
    private void getSelectionCar1Func() {
        listVariantName.clear();
        listVariantName.add("SELECT VARIANT");
        variant_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, listVariantName);
        variant_adapter.notifyDataSetChanged();
        spin_variant1.setAdapter(variant_adapter);

        getallmodelsforbrand();
    }

    /**
     * Reads brand 1's models from the local database into listModel and listModelName and sets
     * them on spin_model1. With a pending preselection, it also selects the model, loads its
     * variants, fills car 1's details and requests car 2's brands.
     */
    private void getallmodelsforbrand() {

        dbhelper = new AmbalDbHelper(getActivity());
        dbhelper.createDatabase();
        dbhelper.openDataBase();
        Cursor model_cursor = dbhelper.getModelForBrand(1);
        listModel.clear();
        listModelName.clear();
        // The label goes first, so cursor row k appears at spinner position k + 1.
        listModelName.add("SELECT MODEL");
        if (model_cursor.moveToFirst()) {
            do {
                ModelBean beanmod = new ModelBean();
                // On the first row, listModel gets one extra entry, which keeps its size equal to
                // listModelName with its label. For example, 3 rows give 4 entries in each.
                if (model_cursor.isFirst()) {
                    beanmod.setId(0);
                    beanmod.setName("SELECT MODEL");
                    beanmod.setImage("Select Image");
                    listModel.add(beanmod);
                }
                beanmod.setId(model_cursor.getInt(0));
                beanmod.setName(model_cursor.getString(1));
                beanmod.setImage(model_cursor.getString(2));
                listModel.add(beanmod);
                listModelName.add(model_cursor.getString(1));
            } while (model_cursor.moveToNext());
        }
        // The cursor has been fully read by this point, so closing the helper does not affect the
        // lists.
        dbhelper.close();
        model_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, listModelName);
        spin_model1.setAdapter(model_adapter);

        // While preselecting from the bundle, the listener is attached only after the car is set.
        if (bundle == null) {
            spin_model1.setOnItemSelectedListener(this);
        } else {

            // newCar's model id is used directly as the spinner position and the listModel index,
            // so it has to fall between 1 and the number of rows read.
            spin_model1.setSelection(Integer.valueOf(newCar.getModelId()));
            getallvariantformodel(Integer.valueOf(newCar.getModelId()));

            model1Position.setId(Integer.valueOf(newCar.getModelId()));

            addcar1.setVisibility(View.GONE);
            selectcar1.setVisibility(View.VISIBLE);

            compareCarsDtls.setBrand_id("1");
            compareCarsDtls.setBrand_name("Maruti Suzuki");
            compareCarsDtls.setModelId(String.valueOf(listModel.get(Integer.valueOf(newCar.getModelId())).getId()));
            compareCarsDtls.setCModelName(listModel.get(Integer.valueOf(newCar.getModelId())).getName());
            compareCarsDtls.setMbleImg(listModel.get(Integer.valueOf(newCar.getModelId())).getImage());

            brandselbean1.setId(1);
            modelselbean1.setId(listModel.get(Integer.valueOf(newCar.getModelId())).getId());

            // Called while the bundle is still set, so getAll2Brands takes its bundle branch. The
            // bundle is cleared only afterwards, and the listener is attached last.
            getAll2Brands();
            bundle = null;
            spin_model1.setOnItemSelectedListener(this);
        }
    }

    /**
     * position is a car-1 spinner position. The database id of the model at that index selects the
     * variants, which are listed after a label in the same way as the models.
     */
    private void getallvariantformodel(int position) {

        dbhelper = new AmbalDbHelper(getActivity());
        dbhelper.createDatabase();
        dbhelper.openDataBase();
        Cursor variant_cursor = dbhelper.getVariantForModel(listModel.get(position).getId());
        listVariant.clear();
        listVariantName.clear();
        listVariantName.add("SELECT VARIANT");
        if (variant_cursor.moveToFirst()) {
            do {
                VariantBean beanvar = new VariantBean();
                if (variant_cursor.isFirst()) {
                    beanvar.setId(0);
                    beanvar.setName("SELECT VARIANT");
                    listVariant.add(beanvar);
                }
                beanvar.setId(variant_cursor.getInt(0));
                beanvar.setName(variant_cursor.getString(1));
                listVariant.add(beanvar);
                listVariantName.add(variant_cursor.getString(1));
            } while (variant_cursor.moveToNext());
        }
        dbhelper.close();
        variant_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, listVariantName);
        spin_variant1.setAdapter(variant_adapter);
        // The listener is attached again after each new adapter, so car 1's variant choices reach
        // onItemSelected.
        spin_variant1.setOnItemSelectedListener(this);
    }

    /**
     * Requests the brands that car 2 may take for the current car-1 model, then resets car 2's
     * model and variant spinners to their labels. Without a connection, only a toast is shown.
     */
    private void getAll2Brands() {
        if (Utils.checkInternetConnection(getActivity())) {
            // Without a pending preselection, the ids come from the saved car-1 beans. Otherwise
            // they come straight from brand 1 and newCar's model.
            if (bundle == null) {
                new CompareCarAsyncTask(brandselbean1.getId(), modelselbean1.getId(), "rightbraand").execute();
            } else {
                new CompareCarAsyncTask(1, listModel.get(Integer.valueOf(newCar.getModelId())).getId(), "rightbraand").execute();
            }
            // Attaching the listener and resetting the spinners happen right away, before the
            // brand response arrives; the brand adapter itself is replaced in onPostExecute.
            spin_brand2.setOnItemSelectedListener(this);
            spin_brand2.setSelection(0);
            listModel2name.clear();
            listModel2name.add("SELECT MODEL");
            model_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, listModel2name);
            spin_model2.setAdapter(model_adapter);
            listVariant2Name.clear();
            listVariant2Name.add("SELECT VARIANT");
            variant_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, listVariant2Name);
            spin_variant2.setAdapter(variant_adapter);

        } else {
            Toast.makeText(getActivity(), "Please Check Your Data Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the server for car-2 models for the chosen right brand, sending car 1's brand and model
     * as well. The declared exceptions are not thrown by the code shown here.
     */
    private void getallmodels2forbrand2() throws ExecutionException, InterruptedException {
        if (Utils.checkInternetConnection(getActivity())) {
            // The request runs in the background, so the UI thread does not wait for it. The list
            // itself is rebuilt in onPostExecute, which is posted back to the main thread and so
            // runs after this method returns.
            new CompareCarAsyncTask(brandselbean1.getId(), brandselbean2.getId(), modelselbean1.getId()).execute();
            spin_model2.setOnItemSelectedListener(this);
            spin_model2.setSelection(0);
        } else {
            Toast.makeText(getActivity(), "Please Check Your Data Connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Asks the server for the variants of car 2's chosen brand and model.
     */
    private void getallvariant2formodel2() throws ExecutionException, InterruptedException {
        if (Utils.checkInternetConnection(getActivity())) {
            // The variant request runs in the background the same way as the model-2 lookup; the
            // list is rebuilt in onPostExecute.
            new CompareCarAsyncTask(brandselbean2.getId(), modelselbean2.getId()).execute();
            spin_variant2.setOnItemSelectedListener(this);
            spin_variant2.setSelection(0);
        } else {
            Toast.makeText(getActivity(), "Please Check Your Data Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills one car's summary card and switches it from selector to summary. Any value other than
     * "car1", compared without case, fills car 2. Car 1 has no brand text view, so brandName is
     * used only for car 2.
     */
    private void setCarDatas(String brandName, String modelName, String variantName, String image_car, String car) {
        if (car.equalsIgnoreCase("car1")) {
            txt_model1.setText(modelName);
            txt_variant1.setText(variantName);
            // The stored image value is added to the end of a fixed upload path to form the URL.
            image_car1.setImageUrl("http://www.cardealer.example/uploads/model/small/" + image_car);
            selectcar1.setVisibility(View.GONE);
            displaycar1.setVisibility(View.VISIBLE);
            displaycar1.setOnClickListener(this);
        } else {
            txt_brand2.setText(brandName);
            txt_model2.setText(modelName);
            txt_variant2.setText(variantName);
            image_car2.setImageUrl("http://www.cardealer.example/uploads/model/small/" + image_car);
            selectcar2.setVisibility(View.GONE);
            displaycar2.setVisibility(View.VISIBLE);
            displaycar2.setOnClickListener(this);
        }
    }

    /*
     * function : AsyncTasks are used for getting brand, model, variant and
     * specification details from backend.
     */
    public class CompareCarAsyncTask extends AsyncTask<Void, Void, String> {

        /**
         * Only the fields set by the chosen constructor carry values. type decides both which
         * request doInBackground sends and how onPostExecute reads the reply.
         */
        int parent_id;
        int leftbrandId, rightbrandId, leftmodelId, variantId, brandId, modelId, car_site;
        String result;
        String type;

        /**
         * The type is set to rightbrand whatever string is passed in.
         */
        public CompareCarAsyncTask(int leftbrandId, int leftmodelId, String ignoredType) {
            this.leftbrandId = leftbrandId;
            this.leftmodelId = leftmodelId;
            type = "rightbrand";
        }

        /**
         * Request for car-2 models, keyed by both brands and car 1's model.
         */
        public CompareCarAsyncTask(int leftbrandId, int rightbrandId, int leftmodelId) {
            this.leftbrandId = leftbrandId;
            this.rightbrandId = rightbrandId;
            this.leftmodelId = leftmodelId;
            type = "rightmodel";
        }

        /**
         * Request for the variants of one brand and model.
         */
        public CompareCarAsyncTask(int brandId, int modelId) {
            this.brandId = brandId;
            this.modelId = modelId;
            type = "variant";
        }

        /**
         * Request for the specification of one variant.
         */
        public CompareCarAsyncTask(int brandId, int modelId, int variantId, int parent_id, int car_site) {
            this.brandId = brandId;
            this.modelId = modelId;
            this.variantId = variantId;
            this.parent_id = parent_id;
            this.car_site = car_site;
            type = "features";
        }

        public CompareCarAsyncTask() {
        }

        /**
         * Each task shows a progress bar here, and onPostExecute dismisses it.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            UiUtils.showProgressBar(getActivity(), "Loading...");
        }

        /**
         * Sends one POST, chosen by type, and returns the raw reply. If an exception is thrown, it
         * is printed and result keeps its earlier value, null for a new task.
         */
        @Override
        public String doInBackground(Void... p) {
            // Each request carries today's date as yyyy-MM-dd.
            Date date = new Date();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String currentdate = df.format(date);

            Log.e("Compare_Car_details", "date  " + date.toString());

            try {
                if (type.equalsIgnoreCase("rightbrand")) {
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("date", currentdate);
                    param.put("left_brand", String.valueOf(leftbrandId));
                    param.put("left_model", String.valueOf(leftmodelId));
                    resturl = new RestUrl();
                    // Sends car 1's brand and model so the server can return the brands it may be
                    // compared against.
                    result = resturl.queryRESTurlONline(
                            getActivity(), "rightbrand_for_leftmodel/format/json", "post", "External", param);

                    System.err.println(result);

                } else if (type.equalsIgnoreCase("rightmodel")) {
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("date", currentdate);
                    param.put("left_brand", String.valueOf(leftbrandId));
                    param.put("right_brand", String.valueOf(rightbrandId));
                    param.put("left_model", String.valueOf(leftmodelId));
                    resturl = new RestUrl();
                    result = resturl.queryRESTurlONline(
                            getActivity(), "model_from_brand/format/json", "post", "External", param);

                    System.err.println(result);


                } else if (type.equalsIgnoreCase("variant")) {
                    HashMap<String, String> params1 = new HashMap<String, String>();
                    params1.put("date", currentdate);
                    params1.put("brand", String.valueOf(brandId));
                    params1.put("model", String.valueOf(modelId));
                    resturl = new RestUrl();
                    result = resturl.queryRESTurlONline(
                            getActivity(), "variant_from_model/format/json", "post", "External", params1);
                    System.err.println(result);
                } else {
                    // Every type other than the three above takes this branch and posts brand,
                    // model, variant and parent_id to the specification endpoint.
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("date", currentdate);
                    params.put("brand", String.valueOf(brandId));
                    params.put("model", String.valueOf(modelId));
                    params.put("variant", String.valueOf(variantId));
                    params.put("parent_id", String.valueOf(parent_id));
                    resturl = new RestUrl();
                    result = resturl.queryRESTurlONline(
                            getActivity(), "spec_from_variant/format/json", "post", "External", params);
                    Log.e("compare post", String.valueOf(brandId) + " " + String.valueOf(modelId) + " " + String.valueOf(variantId) + " " + String.valueOf(parent_id));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Runs on the main thread and rebuilds car 2's model, brand or variant list from the
         * reply, then sets a new adapter. Any parsing exception is printed, and the spinner keeps
         * its earlier adapter.
         */
        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            UiUtils.dismissProgressBar();
            try {
                // The model lists are cleared only when a reply exists, but the adapter is rebuilt
                // either way.
                if (type.equalsIgnoreCase("rightmodel")) {
                    if (result != null) {
                        System.err.println(result);

                        listModel2.clear();
                        listModel2name.clear();
                        JSONObject object = new JSONObject(result);
                        JSONArray array = object.optJSONArray("models");

                        // The label and placeholder are added on the first pass, so an empty array
                        // leaves both lists empty. For example, 2 models give 3 entries: the
                        // label, then the two models.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject entry;
                            if (i == 0) {
                                ModelBean bean = new ModelBean();
                                bean.setId(0);
                                bean.setName("SELECT MODEL");
                                bean.setImage("Select Image");
                                listModel2name.add("SELECT MODEL");
                                listModel2.add(bean);
                            }
                            entry = array.optJSONObject(i);
                            ModelBean bean = new ModelBean();
                            bean.setId(entry.getInt("id"));
                            bean.setName(entry.getString("right_model_name"));
                            bean.setImage(entry.getString("app_compare_image"));
                            listModel2name.add(entry.getString("right_model_name"));
                            listModel2.add(bean);
                        }

                    }

                    model_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, listModel2name);
                    spin_model2.setAdapter(model_adapter);
                } else if (type.equalsIgnoreCase("rightbrand")) {
                    dbhelper = new AmbalDbHelper(getActivity());
                    dbhelper.createDatabase();
                    dbhelper.openDataBase();
                    // Cleared before the null check, so a missing reply leaves the brand spinner
                    // empty.
                    listBrand2Name.clear();
                    listBrand2.clear();
                    if (result != null) {
                        System.err.println(result);

                        JSONObject object = new JSONObject(result);
                        JSONArray array = object.optJSONArray("brand");

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject entry;
                            if (i == 0) {
                                VariantBean bean = new VariantBean();
                                bean.setId(0);
                                bean.setName("SELECT BRAND");
                                listBrand2Name.add("SELECT BRAND");
                                listBrand2.add(bean);
                            }
                            entry = array.optJSONObject(i);
                            VariantBean bean = new VariantBean();
                            bean.setId(entry.getInt("right_brand"));
                            // Each id is looked up twice, once for the bean and once for the name
                            // list, so the two lists stay in step.
                            bean.setName(dbhelper.getBrandForBrand_Id(entry.getInt("right_brand")));
                            listBrand2Name.add(dbhelper.getBrandForBrand_Id(entry.getInt("right_brand")));
                            listBrand2.add(bean);
                        }
                    }
                    dbhelper.close();

                    // Setting a new adapter replaces the brand choices that the listener attached
                    // in getAll2Brands will report.
                    brand_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, listBrand2Name);
                    spin_brand2.setAdapter(brand_adapter);
                } else if (type.equalsIgnoreCase("variant")) {

                    System.err.println(result);


                    // Cleared before the null check, so a missing reply leaves only an empty
                    // variant list.
                    listVariant2Name.clear();
                    listVariant2.clear();
                    if (result != null) {
                        System.err.println(result);

                        JSONObject object = new JSONObject(result);
                        JSONArray array = object.optJSONArray("variants");

                        // Same layout as the model reply: a label at index 0, then each variant's
                        // id and name.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject entry;
                            if (i == 0) {
                                VariantBean bean = new VariantBean();
                                bean.setId(0);
                                bean.setName("SELECT VARIANT");
                                listVariant2Name.add("SELECT VARIANT");
                                listVariant2.add(bean);
                            }
                            entry = array.optJSONObject(i);
                            VariantBean bean = new VariantBean();
                            bean.setId(entry.getInt("id"));
                            bean.setName(entry.getString("name"));
                            listVariant2Name.add(entry.getString("name"));
                            listVariant2.add(bean);
                        }
                    }
                    // The variant listener was already attached in getallvariant2formodel2, so
                    // choices made from this adapter reach onItemSelected.
                    variant_adapter = new SimpleDropdownadapter(getActivity(), R.layout.snippet_spinner_list_row, listVariant2Name);
                    spin_variant2.setAdapter(variant_adapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
