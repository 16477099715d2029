/*
 * Builds the home screen fragment. onCreateView inflates the layout, binds and sizes the tiles in
 * init, builds the sales and service grid lists in functionalities, and resets several preference
 * flags. It then starts a background fetch of model names into the static models list and reads
 * banner file names, the helpline number and up to two comparison rows from the local database.
 * The banners feed an auto-scrolling pager whose dot row follows the selected page. Tile clicks
 * write an "open" flag to shared preferences and pass a screen title to the host activity, which
 * does the navigation.
 */
package com.velrofen.ambaldroid.Fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ListUtils;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.Common.Constants;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.Common.UiUtils;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.GridViewItemsAdapter;
import com.velrofen.ambaldroid.adapters.ImagePagerAdapter;
import com.velrofen.ambaldroid.bean.CompareCarsDtls;
import com.velrofen.ambaldroid.bean.ComparedCarsdtls2;
import com.velrofen.ambaldroid.bean.GridViewItems;
import com.velrofen.ambaldroid.bean.HomeBannerImageBean;
import com.velrofen.ambaldroid.bean.NewCars;
import com.velrofen.ambaldroid.bean.NewCarsFeedDetails;
import com.velrofen.ambaldroid.bean.TestDriveBook;
import com.velrofen.ambaldroid.database.AmbalDbHelper;
import com.velrofen.ambaldroid.database.DbHandler;
import com.velrofen.ambaldroid.gcm.GCMHelper;
import com.velrofen.ambaldroid.interfaces.AdapterInterface;
import com.velrofen.ambaldroid.utilities.CustomImageView;
import com.velrofen.ambaldroid.utilities.Utils;
import com.jakewharton.salvage.AutoScrollViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Dashboard extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Of these typed arrays only salesIcons and serviceIcons are assigned in this class;
	 * functionalities obtains them and recycles them once their resource ids are copied into the
	 * grid items.
	 */
	private TypedArray profileIcons, salesIcons, serviceIcons, followIcons, financeIcons, icons_24_7;
	private String[] profileTitles, followTitles, financeTitles, titles_24_7, salesTitles, serviceTitles;
	private GridViewItemsAdapter adapter;
	private ArrayList<ImageView> dots;
	/**
	 * Grid items for the sales and service menus, rebuilt by functionalities; both lists are
	 * cleared before refilling so a recreated view does not double them.
	 */
	private ArrayList<GridViewItems> list_sales = new ArrayList<GridViewItems>();
	private ArrayList<GridViewItems> list_service = new ArrayList<GridViewItems>();
	private FragmentActivity myContext;
	private TestDriveBook testDrive;
	private RestUrl resturl;

	/**
	 * Returned by getAnimationDuration; nothing in this class changes it after its initial 430.
	 */
	private int animationDuration = 430;
	private Button btn_badge, btn_badgeAlerts;
	/**
	 * Opened in onCreateView before init runs, because init already reads badge and banner flags
	 * from it; edit is re-obtained from it for every write.
	 */
	private SharedPreferences myAppPreference;
	private SharedPreferences.Editor edit;
	private AmbalDbHelper dbHelper;
	/**
	 * Static, so it is shared by every Dashboard instance; GetModelListTask clears and refills it
	 * on a background thread.
	 */
	public static ArrayList<String> models = new ArrayList<String>();
	/**
	 * Static list of full banner image URLs, rebuilt on each onCreateView; the pager adapter,
	 * addDots and selectDot all size themselves from it, so its length must not change between
	 * building the dots and selecting one.
	 */
	public static ArrayList<String> list_banners = new ArrayList<String>();

	private NewCarsFeedDetails newDetails = null;
	HomeBannerImageBean banners = new HomeBannerImageBean();
	private String number;
	/**
	 * Filled from the first two rows of app_compare in onCreateView and passed to the activity
	 * when the compare-details tile is clicked; with fewer rows the unmatched bean keeps its
	 * freshly constructed state.
	 */
	private CompareCarsDtls compbean1  = new CompareCarsDtls();
	private ComparedCarsdtls2 compbean2 = new ComparedCarsdtls2();
	private String curent = "";
	private int currentHeight = 0;
	LinearLayout home_new_car, home_pay_online, home_compare_car, home_service, home_test_drive, home_help_line,
			home_compare_car_details, home_price_chart,home_insurance;
	  View rootView;

	private TextView help_line;
	ImageView img_alerts,img_new_car,img_used_car,img_blog,img_help_line,img_accessorie,img_compare_cars,img_price_chart,
	img_showrooms,img_sales,img_services,img_insurance,img_mds,img_follow_us,
			img_contact_us, img_talk_coo , img_my_profile , img_about_us , img_left_arrow, img_right_arrow;
	FrameLayout home_emi_cal;
	private HorizontalScrollView horizontalScrollview;
	private CustomImageView img_com_1 ,img_com_2;
	private ScrollView scroll_dashboard;
	private ImageView img_banner;
	private AutoScrollViewPager viewPager;
	int height;
	int width;
	/**
	 * Read by init to choose between a scroll-change listener (API 23 and up) and a touch listener
	 * for the tile strip arrows.
	 */
	int currentapiVersion = Build.VERSION.SDK_INT;
	String deviceId;
	ImageView dot;
	FragmentManager fm;
	/**
	 * Base file name for the sound written by saveas, giving e.g. "dealer.ogg".
	 */
	String name = "dealer";
	private DbHandler myDb_mycar;

	/**
	 * Message from the launching intent's "notificationMsg" extra; null when the activity was not
	 * started with that extra.
	 */
	String notificationAlertMsg="";
	public int getAnimationDuration() {
		return animationDuration;
	}

	private ArrayList<NewCars> list_cars = new ArrayList<NewCars>();
	private ArrayList<String> list_banners2 = new ArrayList<String>();

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The whole setup sits in one try that catches Throwable, so a failed cast, database error
        // or file error is printed and whatever rootView holds is still returned.
        try {


    		((SliderView) getActivity()).setTitle(true);
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
		// Must be assigned before init, which reads "Banner Enable" and the badge counts from it.
		myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);

		// init binds help_line and the compare image views, which later steps in this method write
		// to, so it has to run first.
		init(rootView);
		functionalities();

		notificationAlertMsg = getActivity().getIntent().getStringExtra("notificationMsg");
		// The alert only appears when the notification extra is present.
		if(notificationAlertMsg!=null){
			showAlert("Example Motors", notificationAlertMsg);
		}

		// These values are overwritten on every view creation: views disabled, userName re-saved
		// with capitalised words, City_Flag 5 and emi 0; commit writes synchronously.
		edit = myAppPreference.edit();
		edit.putBoolean("Enable Views", false );
		edit.putString("userName", Constants.CapitalWords(myAppPreference.getString("userName", "")));
		edit.putInt("City_Flag", 5);
		edit.putInt("emi",0);
		edit.commit();


		gcmRegisteration();
		resturl =new RestUrl();
		// resturl is assigned on the line above because the task reads it from its background
		// thread.
		new GetModelListTask().execute();


		// Full display size in pixels, kept in height and width.
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;
		width = metrics.widthPixels;

		viewPager = (AutoScrollViewPager) rootView.findViewById(R.id.viewpager_newcar);

		// This local helper shadows the dbHelper field; createDatabase is called before
		// openDataBase so the database exists before it is opened.
		AmbalDbHelper dbHelper = new AmbalDbHelper(getActivity());
		dbHelper.createDatabase();
		Log.e("Dashboard", "db initialized");
		dbHelper.openDataBase();
		// When no City_Id is stored the banner lookup uses city 8.
		int cityId = myAppPreference.getInt("City_Id", 8);
		Log.e("banners", "city_id "+cityId);
		Cursor c = dbHelper.getAllColumnsFromBanners(cityId);
		Log.e("banners", String.valueOf(c.getCount()));
		// Cleared first so recreating the view does not append duplicates; each row's second
		// column is a file name joined to a fixed image base path.
		list_banners.clear();
		if(c.moveToFirst()){

			do {
				list_banners.add("http://www.dealer-site.example/uploads/images/full/"+c.getString(1));
				Log.e("banners", "http://www.dealer-site.example/uploads/images/full/"+c.getString(1));
			} while (c.moveToNext());
		}

		// The helpline number kept here is also what the helpline tile dials.
		number = dbHelper.getMobileFromCity(myAppPreference.getInt("City_Id", 7));
		help_line.setText("HELPLINE NO: "+number);

		// Row 0 fills compbean1 from image column 4, model id column 2 and variant id column 3,
		// resolving the names through the helper and using a fixed brand; row 1 fills compbean2
		// with brand from column 0 and names read directly from columns 7 and 8.
		Cursor cCompare = dbHelper.getAllColumnsFromTable("app_compare");
		int count = cCompare.getCount();
		if(cCompare.moveToFirst()){
			// The cursor is stepped by hand with moveToNext; rows after the second are walked but
			// nothing reads them.
			for( int i=0;i<count;i++){
				if(i==0){
					img_com_1.setImageUrl("http://www.dealer-site.example/uploads/model/small/"+cCompare.getString(4));
					compbean1.setMbleImg(cCompare.getString(4));
					compbean1.setBrand_id("1");
					compbean1.setBrand_name("Maruti Suzuki");
					compbean1.setModelId(String.valueOf(cCompare.getInt(2)));
					compbean1.setCModelName(dbHelper.getModelForModel_Id(cCompare.getInt(2)));
					compbean1.setVariantId(String.valueOf(cCompare.getInt(3)));
					compbean1.setVariantName(dbHelper.getVariantForVariant_Id(cCompare.getInt(2), cCompare.getInt(3)));
				}
				if(i==1){
					img_com_2.setImageUrl("http://www.dealer-site.example/uploads/model/small/"+cCompare.getString(4));
					compbean2.setMbleImg2(cCompare.getString(4));
					compbean2.setBrand_id2(String.valueOf(cCompare.getInt(0)));
					compbean2.setBrand_name2(dbHelper.getBrandForBrand_Id(cCompare.getInt(0)));
					compbean2.setModelId2(String.valueOf(cCompare.getInt(2)));
					compbean2.setVariantId2(String.valueOf(cCompare.getInt(3)));
					compbean2.setVariantName2(cCompare.getString(8));
					compbean2.setCModelName2(cCompare.getString(7));
				}
				cCompare.moveToNext();
			}
		}
		// Closed only after every lookup that needs the open database has run.
		dbHelper.close();

		Log.d("banners_list",String.valueOf(list_banners.size()));
		// With no banners the pager gets no adapter and never auto-scrolls.
		if (list_banners.size() > 0) {
			ImagePagerAdapter adapter = new ImagePagerAdapter(getActivity(),  list_banners);

			// setInfiniteLoop returns the adapter itself, which lets it be chained into
			// setAdapter.
			viewPager.setAdapter(adapter.setInfiniteLoop(true));
			viewPager.setInterval(6000);
			// The starting item is Integer.MAX_VALUE / 2 = 1073741823 rounded down to a multiple
			// of the banner count: with 4 banners 1073741823 % 4 = 3, so paging starts at
			// 1073741820, which maps to banner 0 and leaves about a billion pages of swiping room
			// each way.
			viewPager.startAutoScroll();

			// start in the middle of the infinite loop, aligned to the first banner
			if (list_banners.size() > 0)
				viewPager.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % ListUtils.getSize( list_banners));
		}

		// Adds one dot per banner; with an empty list no dots are added.
		addDots(rootView);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// The pager reports huge virtual positions, so the modulo maps them back to a banner:
			// with 4 banners position 1073741821 selects dot 1.
			@Override public void onPageSelected(int position) {
				// The size check keeps the modulo from dividing by zero.
				if (list_banners.size() != 0)
					selectDot(position % list_banners.size());
			}

			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override public void onPageScrollStateChanged(int state) {

			}
		});

		// replace swaps a fresh EmiCalculatorFragment into the frame each time the view is built,
		// using the child manager so the embedded fragment follows this fragment's lifecycle.
		getChildFragmentManager().beginTransaction().replace(R.id.home_emi_framelayout, new EmiCalculatorFragment()).addToBackStack(null).commit();

		// The raw sound is copied out and registered as the default alarm sound every time this
		// view is created; it runs last, so a failure there leaves the rest of the screen built.
		saveas(RingtoneManager.TYPE_ALARM);

     }catch (Throwable e) {
         // Errors are only printed; the screen is left as far as it was built.
         e.printStackTrace();
     }

		// May be null if inflation itself failed inside the try.
		return rootView;
	}

	/**
	 * Posts a request with a fixed "date" field to the newcar endpoint and copies each app_model
	 * entry's "name" into the static models list; onPostExecute does no UI work, so nothing on
	 * screen reacts when it finishes.
	 */
	private class GetModelListTask extends AsyncTask<Void, Void, Void> {

		@Override protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override protected Void doInBackground(Void... params) {

			HashMap<String, String> nameValuePair = new HashMap<String, String>();

			nameValuePair.put("date", "2016-05-24");

			try {
				// A null response leaves models untouched.
				String s = resturl.queryRESTurlONline(getActivity(), "newcar/format/json", "post", "internal", nameValuePair);
				if (s != null) {

					// Expects a JSON array whose first object holds an "app_model" array; any
					// parse failure is caught below.
					JSONObject json = new JSONArray(s).getJSONObject(0);
					// Cleared before the loop, so a failure partway through leaves only the names
					// parsed so far.
					models.clear();
					JSONArray jArray = json.getJSONArray("app_model");
					for (int i = 0; i < jArray.length(); i++) {
						// optString returns an empty string when an entry has no "name", rather
						// than throwing.
						models.add(jArray.getJSONObject(i).optString("name"));
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Creates one unselected dot per banner and rebuilds the dots list, which selectDot indexes by
	 * the same banner positions.
	 */
	public void addDots(View v){
		dots = new ArrayList<ImageView>();

		LinearLayout dotll = (LinearLayout)v.findViewById(R.id.dots);
		for(int i=0;i<list_banners.size();i++){
			dot = new ImageView(getActivity());
			dot.setPadding(4, 2, 4, 2);
			dot.setImageDrawable(getResources().getDrawable(R.drawable.dot_sel));
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			dotll.addView(dot, params);
			dots.add(dot);
		}
	}

	/**
	 * The pager callback can fire after the fragment is detached, and getResources then throws, so
	 * the dots are only updated while it is added; the dot at idx gets dot_sel2 and every other
	 * dot gets dot_sel.
	 */
	public void selectDot(int idx){
		if (isAdded()) {
			Resources res = getResources();
			for(int i = 0; i < list_banners.size(); i++){
				int drawableID = (i == idx) ? (R.drawable.dot_sel2) : (R.drawable.dot_sel);
				Drawable drawable = res.getDrawable(drawableID);
				dots.get(i).setImageDrawable(drawable);
			}
		} }
	/**
	 * Shows a simple dialog whose single neutral button dismisses it.
	 */
	public void showAlert(String title, String message) {
 
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message).setNeutralButton("Ok",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
 
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
    	
        // show it
        alertDialog.show();
    }
	

	/**
	 * Hands the stored mobileNumber (empty when none is saved) and the device-token endpoint path
	 * to GCMHelper, runs its registration, and stores the value it returns in deviceId.
	 */
	public void gcmRegisteration(){
		String urlPath = "update_devicetoken/format/json";
		String mobile = myAppPreference.getString("mobileNumber", "");
		GCMHelper gcm = new GCMHelper(getActivity(), urlPath, mobile);
		gcm.gcmRegisteration();
		deviceId = gcm.sendRegistrationIdVariableToBackend();
	}
	/**
	 * Copies the raw sound into the public ringtones folder, registers it with MediaStore and
	 * makes it the default sound for the given RingtoneManager type; it returns false if reading
	 * the resource or writing the file fails and true once the media steps have run.
	 */
	public boolean saveas(int type) {

		  InputStream myInput = getActivity().getBaseContext().getResources().openRawResource(R.raw.kalyani);

		  byte[] buffer;
		try {
			// The buffer is sized from available() and filled with a single read.
			buffer = new byte[myInput.available()];
			myInput.read(buffer);
			myInput.close();
		} catch (IOException e) {

			return false;
		}

		  // mkdirs also creates any missing parent folders of the ringtones path.
		  String outDirectory = Environment.getExternalStorageDirectory().getPath() + "/media/audio/ringtones/";
		  //directory existence check
		  if (!new File(outDirectory).exists()) {
		    new File(outDirectory).mkdirs();
		  }

		  String outFileName = name + ".ogg";
		  // The file lands at external storage plus "/media/audio/ringtones/dealer.ogg".
		  String outFile = outDirectory + outFileName;

		  FileOutputStream myOutput;
		try {
			myOutput = new FileOutputStream(outFile);
			myOutput.write(buffer);
			myOutput.flush();
			myOutput.close();
		} catch (FileNotFoundException e) {
			
			return false;
		} catch (IOException e) {
			
			return false;
		}

		  //Now add the media scanner, take out if media scanner is not desired.
		  getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + outFile)));

		  // DATA, TITLE and MIME type describe the copied file for the media provider row.
		  File file = new File(outDirectory, outFileName);
		  ContentValues values = new ContentValues();
		  values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath()); //file path
		  values.put(MediaStore.MediaColumns.TITLE, outFileName); //file name
		  values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg"); //file type

		  // Exactly one flag is set for ringtone, notification or alarm; any other type gets no
		  // flag.
		  if (RingtoneManager.TYPE_RINGTONE == type) {
		    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		  } else if (RingtoneManager.TYPE_NOTIFICATION == type) {
		    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		  } else if (RingtoneManager.TYPE_ALARM == type) {
		    values.put(MediaStore.Audio.Media.IS_ALARM, true);
		  }

		  // getContentUriForPath picks the internal or external audio table based on where the
		  // file path lies.
		  Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
		  // Any row already pointing at the same path is deleted first, so repeated calls replace
		  // the entry rather than adding to it.
		  getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + file.getAbsolutePath() + "\"", null);

		  Uri newUri = getActivity().getContentResolver().insert(uri, values);

		  // The URI from the insert becomes the system default for the requested type.
		  RingtoneManager.setActualDefaultRingtoneUri(getActivity(), type, newUri);
		  getActivity().getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);

		  return true;
		}

	/**
	 * Pairs each sales and service title with the icon at the same index of its typed array;
	 * getResourceId yields -1 where no resource is defined.
	 */
	private void functionalities() {
		salesTitles = getResources().getStringArray(R.array.salesArray);
		serviceTitles = getResources().getStringArray(R.array.serviceArray);
		salesIcons = getResources().obtainTypedArray(R.array.salesArray_icons);
		serviceIcons = getResources().obtainTypedArray(R.array.serviceArray_icons);
		list_service.clear();
		list_sales.clear();

		for (int i = 0; i < salesTitles.length; i++) {
			GridViewItems items = new GridViewItems();
			items.setName(salesTitles[i]);
			items.setIcon(salesIcons.getResourceId(i, -1));
			list_sales.add(items);
		}

		for (int i = 0; i < serviceTitles.length; i++) {
			GridViewItems items = new GridViewItems();
			items.setName(serviceTitles[i]);
			items.setIcon(serviceIcons.getResourceId(i, -1));
			list_service.add(items);
		}

		// The typed arrays must not be used after recycle; everything needed has already been
		// copied into the grid items.
		salesIcons.recycle();
		serviceIcons.recycle();
		}

	/**
	 * The lint suppression covers setOnScrollChangeListener, which needs API 23 and is only
	 * reached behind the version check below.
	 */
	@SuppressLint("NewApi")
	private void init(View v) {

			help_line = (TextView) v.findViewById(R.id.helpline_no);
			home_new_car = (LinearLayout) v.findViewById(R.id.home_new_car_layout);
			home_pay_online = (LinearLayout) v.findViewById(R.id.home_pay_online_layout);
			home_compare_car = (LinearLayout) v.findViewById(R.id.home_compare_car_layout);
			home_service  = (LinearLayout) v.findViewById(R.id.home_service_layout);
			home_price_chart  = (LinearLayout) v.findViewById(R.id.home_price_chart);
			home_test_drive = (LinearLayout) v.findViewById(R.id.home_test_drive);
			home_insurance = (LinearLayout) v.findViewById(R.id.home_insurance);
			home_help_line = (LinearLayout) v.findViewById(R.id.home_help_line);
			home_compare_car_details = (LinearLayout) v.findViewById(R.id.home_compare_car_details);
			home_emi_cal = (FrameLayout) v.findViewById(R.id.home_emi_framelayout);

			img_services = (ImageView) v.findViewById(R.id.img_service);
			img_insurance = (ImageView) v.findViewById(R.id.img_insurance);
			img_alerts = (ImageView) v.findViewById(R.id.img_alerts);
			img_my_profile = (ImageView) v.findViewById(R.id.img_my_profile);
			img_follow_us = (ImageView) v.findViewById(R.id.img_follow_us);
			img_com_1 = (CustomImageView) v.findViewById(R.id.compare_img_1);
			img_com_2 = (CustomImageView) v.findViewById(R.id.compare_img_2);
			img_showrooms = (ImageView) v.findViewById(R.id.img_showrooms);
			img_about_us = (ImageView) v.findViewById(R.id.img_about_us);
			img_contact_us = (ImageView) v.findViewById(R.id.img_contact_us);
			img_help_line = (ImageView) v.findViewById(R.id.help_line);
			img_blog = (ImageView) v.findViewById(R.id.img_blog);
			img_left_arrow = (ImageView) v.findViewById(R.id.left_arrow);
			img_right_arrow = (ImageView) v.findViewById(R.id.right_arrow);
			img_banner = (ImageView) v.findViewById(R.id.imageView_banner);

			scroll_dashboard = (ScrollView) v.findViewById(R.id.scroll_dashboard);
			btn_badgeAlerts = (Button) v.findViewById(R.id.btn_home_alerts);

			horizontalScrollview = (HorizontalScrollView) v.findViewById(R.id.home_horz_scroll);


			home_new_car.setOnClickListener(this);
			home_pay_online.setOnClickListener(this);
			home_compare_car.setOnClickListener(this);
			home_service.setOnClickListener(this);
			home_price_chart.setOnClickListener(this);
			home_test_drive.setOnClickListener(this);
			home_insurance.setOnClickListener(this);
			home_help_line.setOnClickListener(this);
			home_compare_car_details.setOnClickListener(this);
			home_emi_cal.setOnClickListener(this);
			img_my_profile.setOnClickListener((SliderView) getActivity());
			img_alerts.setOnClickListener(this);
			img_services.setOnClickListener(this);
			img_insurance.setOnClickListener(this);
			img_showrooms.setOnClickListener(this);
			img_about_us.setOnClickListener(this);

			// Each tile is a quarter of the screen width, e.g. 1080 px gives 270 px tiles, so four
			// fit on screen and the rest are reached by scrolling the strip.
			int screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
			int tileWidth = screenWidth / 4;
			home_new_car.setLayoutParams(new	LinearLayout.LayoutParams(tileWidth, LinearLayout.LayoutParams.MATCH_PARENT));
			home_pay_online.setLayoutParams(new	LinearLayout.LayoutParams(tileWidth, LinearLayout.LayoutParams.MATCH_PARENT));
			home_compare_car.setLayoutParams(new LinearLayout.LayoutParams(tileWidth, LinearLayout.LayoutParams.MATCH_PARENT));
			home_service.setLayoutParams(new LinearLayout.LayoutParams(tileWidth, LinearLayout.LayoutParams.MATCH_PARENT));
			home_price_chart.setLayoutParams(new LinearLayout.LayoutParams(tileWidth, LinearLayout.LayoutParams.MATCH_PARENT));
			home_insurance.setLayoutParams(new LinearLayout.LayoutParams(tileWidth, LinearLayout.LayoutParams.MATCH_PARENT));
			home_test_drive.setLayoutParams(new LinearLayout.LayoutParams(tileWidth, LinearLayout.LayoutParams.MATCH_PARENT));

			// The left arrow is hidden while the first tile is visible.
			if (home_new_car.getVisibility() == View.VISIBLE){
				img_left_arrow.setVisibility(View.GONE);
			} else {
				img_left_arrow.setVisibility(View.VISIBLE);
			}

			if (home_insurance.getVisibility() == View.VISIBLE){
				img_right_arrow.setVisibility(View.VISIBLE);
			} else {
				img_right_arrow.setVisibility(View.VISIBLE);
			}

			ImageView img_millege_wallet = (ImageView) v.findViewById(R.id.img_milige_wallet);
			img_millege_wallet.setOnClickListener(this);

			System.out.println("Banner Enable" + myAppPreference.getBoolean("Banner Enable", false));
			// When "Banner Enable" has not been set, the banner is hidden and the flag is written
			// as true after 5000 ms, so later creations skip this delayed write.
			if(!myAppPreference.getBoolean("Banner Enable", false)){
				img_banner.setVisibility(View.GONE);
				// The Handler is created on the main thread, so the Runnable also runs there and
				// may touch img_banner.
				new Handler().postDelayed(new Runnable() {

					@Override public void run() {


						img_banner.setVisibility(View.GONE);
						edit = myAppPreference.edit();
						edit.putBoolean("Banner Enable", true);
						edit.commit();
						System.out.println("Banner Enable" + myAppPreference.getBoolean("Banner Enable", false));

					}
				}, 5000);
			}


			// The value is overwritten by AlertsBadgeValue two lines below, so only the alerts
			// count decides the badge.
			int badgeAlerts = myAppPreference.getInt("TipsBadgeValue", 0);
			System.out.println("badge dashboard" + myAppPreference.getInt("TipsBadgeValue", 0));
			badgeAlerts = myAppPreference.getInt("AlertsBadgeValue", 0);

			System.out.println("badge dashboard alerts" + myAppPreference.getInt("AlertsBadgeValue", 0));


		// The badge is filled and shown only for a positive count; otherwise it keeps whatever
		// visibility the layout gives it.
		if (badgeAlerts > 0) {
			btn_badgeAlerts.setText(String.valueOf(badgeAlerts));
			btn_badgeAlerts.setVisibility(View.VISIBLE);
		}

			// Arrow visibility follows the strip's horizontal offset: on API 23+ the left arrow
			// shows from 110 px and the right arrow hides past 280 px, so at scrollX 200 both
			// arrows show.
			if (currentapiVersion >= Build.VERSION_CODES.M){
				horizontalScrollview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
					@Override public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

						if (scrollX < 110){
							img_left_arrow.setVisibility(View.GONE);
						} else {
							img_left_arrow.setVisibility(View.VISIBLE);
						}

						if (scrollX > 280){
							img_right_arrow.setVisibility(View.GONE);
						} else {
							img_right_arrow.setVisibility(View.VISIBLE);
						}
					}
				});
			} else {
				// Older versions have no scroll-change callback, so the offset is sampled on each
				// touch, using 150 px and 240 px as the limits.
				horizontalScrollview.setOnTouchListener(new View.OnTouchListener() {
					@Override public boolean onTouch(View v, MotionEvent event) {

						Log.e("ScrollView", "scrollX_ "+horizontalScrollview.getScrollX() + " IscrollX_ "+home_insurance.getScrollX());
						if (horizontalScrollview.getScrollX() < 150){
							img_left_arrow.setVisibility(View.GONE);
						} else {
							img_left_arrow.setVisibility(View.VISIBLE);
						}

						if (horizontalScrollview.getScrollX() > 240){
							img_right_arrow.setVisibility(View.GONE);
						} else {
							img_right_arrow.setVisibility(View.VISIBLE);
						}

						// Returning false leaves the touch unconsumed so the scroll view still
						// scrolls.
						return false;
					}
				});

			}

		}

	/**
	 * Handles taps on grid items: each tile case sets "open" to true and "OPEN" to "service" for
	 * the service tile or "sales" for the others, then asks the host activity to show the screen
	 * for a title.
	 */
	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's items must be GridViewItems with a non-null name, or this cast or trim
		// throws.
		String title = ((GridViewItems) parent.getItemAtPosition(position)).getName().trim();

		switch (view.getId()) {

		case R.id.home_new_car_layout:
			edit = myAppPreference.edit();
			edit.putBoolean("open", true);
			edit.putString("OPEN", "sales");
			edit.commit();
			((AdapterInterface) getActivity()).setadaptertitle("New Car");
			break;

		case R.id.home_pay_online_layout:
			edit = myAppPreference.edit();
			edit.putBoolean("open", true);
			edit.putString("OPEN", "sales");
			edit.commit();
			// The pay-online case opens the payment page in a browser when a connection exists,
			// otherwise shows a toast.
			Uri uri = Uri.parse("https://www.onlinesbi.com/prelogin/icollecthome.htm?corpID=YOUR_CORP_ID");
			if(!uri.toString().startsWith("http://") && !uri.toString().startsWith("https://"))
			{
			   uri = Uri.parse("http://"+ "https://www.onlinesbi.com/prelogin/icollecthome.htm?corpID=YOUR_CORP_ID");
			}
			// Utils.checkInternetConnection gates the browser launch so an offline tap only shows
			// a toast.
			if(Utils.checkInternetConnection(getActivity())){
				startActivity(new Intent(Intent.ACTION_VIEW,uri));

			} else {
				Toast.makeText(getActivity(),"Please Check Your Data Connection",Toast.LENGTH_SHORT).show();
			}
			 
			break;

		case R.id.home_compare_car_layout:
			edit = myAppPreference.edit();
			edit.putBoolean("open", true);
			edit.putString("OPEN", "sales");
			edit.commit();
			((AdapterInterface) getActivity()).setadaptertitle("Compare Car Details");
			break;

		case R.id.home_service_layout:
			edit = myAppPreference.edit();
			edit.putBoolean("open", true);
			edit.putString("OPEN", "service");
			edit.commit();
			((AdapterInterface) getActivity()).setadaptertitle("Service Booking");
			break;

		case R.id.home_price_chart:
			edit = myAppPreference.edit();
			edit.putBoolean("open", true);
			edit.putString("OPEN", "sales");
			edit.commit();
			((AdapterInterface) getActivity()).setadaptertitle("Price Chart");
			break;

		case R.id.home_test_drive:
			edit = myAppPreference.edit();
			edit.putBoolean("open", true);
			edit.putString("OPEN", "sales");
			edit.commit();
			((AdapterInterface) getActivity()).setadaptertitle("Test Drive Booking");
			break;

			case R.id.home_insurance:
				edit = myAppPreference.edit();
				edit.putBoolean("open", true);
				edit.putString("OPEN", "sales");
				edit.commit();
				((AdapterInterface) getActivity()).setadaptertitle("Insurance Booking");
				break;
		default:

			break;
		}
	}

	/**
	 * Direct taps first store "open" as false, the opposite of onItemClick, so the flag records
	 * which handler last ran before the activity switches screens.
	 */
	@Override public void onClick(View v) {
		edit = myAppPreference.edit();
		edit.putBoolean("open", false);
		edit.commit();

		switch (v.getId()) {

			case R.id.home_new_car_layout:
				((AdapterInterface) getActivity()).setadaptertitle("New Car");
				break;

			case R.id.home_pay_online_layout:
				Uri uri = Uri.parse("https://www.onlinesbi.com/prelogin/icollecthome.htm?corpID=YOUR_CORP_ID");
				if(!uri.toString().startsWith("http://") && !uri.toString().startsWith("https://"))
				{
				   uri = Uri.parse("http://"+ "https://www.onlinesbi.com/prelogin/icollecthome.htm?corpID=YOUR_CORP_ID");
				}
				if(Utils.checkInternetConnection(getActivity())){
					startActivity(new Intent(Intent.ACTION_VIEW,uri));

				} else {
					Toast.makeText(getActivity(),"Please Check Your Data Connection",Toast.LENGTH_SHORT).show();
				}
				
				break;

			case R.id.home_compare_car_layout:
				((AdapterInterface) getActivity()).setadaptertitle("Compare Cars");
				break;

			case R.id.home_service_layout:
				((AdapterInterface) getActivity()).setadaptertitle("Service Booking");
				break;

			case R.id.home_price_chart:
				((AdapterInterface) getActivity()).setadaptertitle("Price Chart");
				break;

			case R.id.home_test_drive:
				((AdapterInterface) getActivity()).setadaptertitle("Test Drive Booking");
				break;
			// Asks for confirmation before dialling; ACTION_CALL places the call directly, needs
			// the CALL_PHONE permission, and uses the number read from the database in
			// onCreateView.
			case R.id.home_help_line:
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage("Do you want to call helpline number")
				       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				           @Override
				           public void onClick(DialogInterface dialog, int id) {
				        	   Intent callIntent = new Intent(Intent.ACTION_CALL);
				        	   callIntent.setData(Uri.parse("tel:" + number));
				        	   startActivity(callIntent);
				               
				           }
				       })
				       .setNegativeButton("No", new DialogInterface.OnClickListener() {
				           @Override
				           public void onClick(DialogInterface dialog, int id) {

				               dialog.cancel();
				           }
				       });
				AlertDialog alert = builder.create();
				alert.setTitle("Alert");
				alert.show();
				break;
			// Passes both comparison beans built in onCreateView, but only when a connection is
			// available.
			case R.id.home_compare_car_details:
				if(Utils.checkInternetConnection(getActivity())){
					((AdapterInterface) getActivity()).setadaptertitle("", compbean1, compbean2);
				} else {
					Toast.makeText(getActivity(),"Please Check Your Data Connection",Toast.LENGTH_SHORT).show();
				}

				break;

			case R.id.home_insurance:
				((AdapterInterface) getActivity()).setadaptertitle("Insurance Booking");
				break;
			case R.id.img_milige_wallet:
				((AdapterInterface) getActivity()).setadaptertitle("Milage Wallet");
				break;
			case R.id.img_alerts:
				((AdapterInterface) getActivity()).setadaptertitle("AlertsFragment");
				break;
			case R.id.img_service:
				((AdapterInterface) getActivity()).setadaptertitle("Service Booking");
				break;
			case R.id.img_insurance:
				((AdapterInterface) getActivity()).setadaptertitle("Insurance Select");
				break;
			// Showrooms is opened by position through SliderView.displayView rather than by title.
			case R.id.img_showrooms:
				((SliderView) getActivity()).displayView(8);
				break;
			case R.id.img_about_us:
				((AdapterInterface) getActivity()).setadaptertitle("About dnm");
				break;

		default:
			break;
		}
	}


	/**
	 * Shows a progress bar, then in the background sends the stored modified-on date of
	 * app_banners to the home endpoint and parses the reply as a JSON object, closing the database
	 * afterwards; onPostExecute removes the progress bar.
	 */
	private class GetBannerImages extends AsyncTask<Void, Void, Void> {

		@Override protected void onPreExecute() {
			super.onPreExecute();
			UiUtils.showProgressBar(getActivity(), "Loading...");
		}

		@Override protected Void doInBackground(Void... params) {

			HashMap<String, String> nameValuePair = new HashMap<String, String>();

			// Assigns the dbHelper field from the background thread and opens it before the date
			// is read.
			dbHelper = new AmbalDbHelper(getActivity());
			dbHelper.createDatabase();
			dbHelper.openDataBase();
			nameValuePair.put("date", dbHelper.getModified_OnFromTable("app_banners"));
			Log.e("Dashboard", " "+dbHelper.getModified_OnFromTable("app_banners"));

			try {
				String s = resturl.queryRESTurlONline(getActivity(), "home/format/json", "post", "internal", nameValuePair);
				if (s != null) {
					// The reply is only parsed as a JSON object; a malformed reply ends up in the
					// catch block.
					new JSONObject(s);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("Home Page ", "Home Page Async Error");
				dbHelper.close();
			}
			dbHelper.close();
			return null;
		}

		@Override protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismissed whether the request succeeded or not, since doInBackground catches its own
			// errors.
			UiUtils.dismissProgressBar();
		}
	}

}
