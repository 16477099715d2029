/*
 * Hosts the app's single content frame and its navigation drawer, and swaps fragments into
 * frame_container when the user taps the drawer, the action bar or the profile popup, and when
 * fragments call the string-keyed setadaptertitle methods through AdapterInterface. At start-up
 * with a connection, GetBannerImages refreshes the local reference tables from the server, and its
 * onPostExecute then builds the drawer and shows Dashboard. Without a connection, onCreate runs
 * that same setup at once on the cached data. Screens share state through the
 * APPLIACATION_PREFERENCE SharedPreferences (city, login and view flags) and through the static
 * fragment field, which the date and time picker callbacks use to send a picked value to the
 * screen that opened them. AddMileageTask posts locally stored mileage entries to the server in
 * the background and marks each accepted one as synced.
 */
package com.velrofen.ambaldroid.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velrofen.ambaldroid.Common.Constants;
import com.velrofen.ambaldroid.Common.DatePickerFragment;
import com.velrofen.ambaldroid.Common.RestUrl;
import com.velrofen.ambaldroid.Common.TimePickerFragment;
import com.velrofen.ambaldroid.Common.UiUtils;
import com.velrofen.ambaldroid.Common.async.GetWeatherReport;
import com.velrofen.ambaldroid.Fragments.Aboutdnm;
import com.velrofen.ambaldroid.Fragments.AddCarDetail;
import com.velrofen.ambaldroid.Fragments.Alertss;
import com.velrofen.ambaldroid.Fragments.AllAlerts;
import com.velrofen.ambaldroid.Fragments.AstroDetail;
import com.velrofen.ambaldroid.Fragments.BookCar;
import com.velrofen.ambaldroid.Fragments.BookedCarHistory2;
import com.velrofen.ambaldroid.Fragments.CarExterior;
import com.velrofen.ambaldroid.Fragments.CarInterior;
import com.velrofen.ambaldroid.Fragments.CarSafetyFeatures;
import com.velrofen.ambaldroid.Fragments.CarSpecVideos;
import com.velrofen.ambaldroid.Fragments.CarSpecification;
import com.velrofen.ambaldroid.Fragments.ChangePassWord;
import com.velrofen.ambaldroid.Fragments.CompareCars;
import com.velrofen.ambaldroid.Fragments.CompareCarsDetails;
import com.velrofen.ambaldroid.Fragments.Dashboard;
import com.velrofen.ambaldroid.Fragments.EditMileageDetails;
import com.velrofen.ambaldroid.Fragments.EditMyCarDetails;
import com.velrofen.ambaldroid.Fragments.EmiCalculatorFragment;
import com.velrofen.ambaldroid.Fragments.Enquiry;
import com.velrofen.ambaldroid.Fragments.Finance;
import com.velrofen.ambaldroid.Fragments.GalleryFragment;
import com.velrofen.ambaldroid.Fragments.InsuranceFragment;
import com.velrofen.ambaldroid.Fragments.InsuranceHistory;
import com.velrofen.ambaldroid.Fragments.InsuranceNonRegister;
import com.velrofen.ambaldroid.Fragments.InsurancePay;
import com.velrofen.ambaldroid.Fragments.InsuranceSelectFragment;
import com.velrofen.ambaldroid.Fragments.LiveTrafficFragment;
import com.velrofen.ambaldroid.Fragments.LocateUs;
import com.velrofen.ambaldroid.Fragments.LocateUsDetails;
import com.velrofen.ambaldroid.Fragments.LoginFragment;
import com.velrofen.ambaldroid.Fragments.MileageList;
import com.velrofen.ambaldroid.Fragments.MileageWalletForm;
import com.velrofen.ambaldroid.Fragments.MyCarDetailsView;
import com.velrofen.ambaldroid.Fragments.MyCarList;
import com.velrofen.ambaldroid.Fragments.NewCarDetailFragment;
import com.velrofen.ambaldroid.Fragments.NewCarFilter;
import com.velrofen.ambaldroid.Fragments.NewCarFragment;
import com.velrofen.ambaldroid.Fragments.NewCarGallery;
import com.velrofen.ambaldroid.Fragments.OnRoadPriceFragment;
import com.velrofen.ambaldroid.Fragments.PriceChart;
import com.velrofen.ambaldroid.Fragments.Profile;
import com.velrofen.ambaldroid.Fragments.RegistrationFragment;
import com.velrofen.ambaldroid.Fragments.ServiceBooking;
import com.velrofen.ambaldroid.Fragments.ServiceBookingDetails;
import com.velrofen.ambaldroid.Fragments.ServiceHistory;
import com.velrofen.ambaldroid.Fragments.TestDriveBooking;
import com.velrofen.ambaldroid.Fragments.TipsDetailFragment;
import com.velrofen.ambaldroid.Fragments.TipsFragment;
import com.velrofen.ambaldroid.Fragments.UsedCarDetail;
import com.velrofen.ambaldroid.Fragments.UsedCarFilter;
import com.velrofen.ambaldroid.Fragments.UsedCarGallery;
import com.velrofen.ambaldroid.Fragments.WeatherReportFragment;
import com.velrofen.ambaldroid.MainActivity;
import com.velrofen.ambaldroid.ParentFragmentActivity;
import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.adapters.NavDrawerListAdapter;
import com.velrofen.ambaldroid.adapters.SmipleListAdapter;
import com.velrofen.ambaldroid.bean.AlertDetail;
import com.velrofen.ambaldroid.bean.AstroObj;
import com.velrofen.ambaldroid.bean.BookNewCarDetails;
import com.velrofen.ambaldroid.bean.CompareCarsDtls;
import com.velrofen.ambaldroid.bean.CompareNewCar;
import com.velrofen.ambaldroid.bean.ComparedCarsdtls2;
import com.velrofen.ambaldroid.bean.EnquiryBean;
import com.velrofen.ambaldroid.bean.FuelBean;
import com.velrofen.ambaldroid.bean.Mileage;
import com.velrofen.ambaldroid.bean.MyCarDetails;
import com.velrofen.ambaldroid.bean.NavDrawerItem;
import com.velrofen.ambaldroid.bean.NewCarFilterBean;
import com.velrofen.ambaldroid.bean.ServiceBookingDtls;
import com.velrofen.ambaldroid.bean.TestDriveBook;
import com.velrofen.ambaldroid.bean.Tips;
import com.velrofen.ambaldroid.database.AmbalDbHelper;
import com.velrofen.ambaldroid.database.DbHandler;
import com.velrofen.ambaldroid.interfaces.AdapterInterface;
import com.velrofen.ambaldroid.utilities.CustomImageView;
import com.velrofen.ambaldroid.utilities.UploadOfflineData;
import com.velrofen.ambaldroid.utilities.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the two picker listener interfaces so that DatePickerFragment and TimePickerFragment
 * can call back into the activity. The activity then passes the value to whichever screen is held
 * in the static fragment field.
 */
public class SliderView extends ParentFragmentActivity implements
		AdapterInterface, OnClickListener, TimePickerFragment.PickTime,
		DatePickerFragment.DateListener {

	View actionBarView;
	/**
	 * Holds the support action bar, whose custom navigationbar view init installs. Every setTitle
	 * overload changes child views of that layout.
	 */
	ActionBar actionBar;
	/**
	 * Assigned only once the drawer has been built. onBackPressed reads its back stack count to
	 * decide between popping a screen and going home.
	 */
	FragmentManager fm;
	private DrawerLayout mDrawerLayout;
	private LinearLayout slider_menu;
	ImageView menuIcon;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	public ImageView filter_img;
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	Context ctx;
	private ArrayList<NavDrawerItem> navDrawerItems;
	private NavDrawerListAdapter adapter;
	/**
	 * Set by displayView and by most setadaptertitle branches to the fragment they just committed.
	 * returnDate and returnTime choose the target screen by this object's type. Several branches,
	 * such as "Dashboard", "New Car" and the gallery screens, commit a new instance without
	 * storing it here, so the field can still refer to an earlier screen.
	 */
	public static Fragment fragment;
	private TextView txt_weather;
	private CustomImageView img_climate;
	LinearLayout layout_Weather;
	TextView txt_userName;
	private Dialog dialog;
	private View cityDivider;
	private TextView txt_CityName;
	private GridView gridView;
	/**
	 * Refers to the APPLIACATION_PREFERENCE store, which is re-fetched in onPause and in
	 * GetBannerImages.onPostExecute. It must be set before init runs, because init reads and
	 * rewrites userName through it.
	 */
	SharedPreferences myAppPreference;
	public static ArrayList<String> models = new ArrayList<String>();
	private Spinner spin_city;
	/**
	 * Filled in step with listCityName from the same cursor rows in init, so spinner position i
	 * maps to listCity.get(i) for the city id and name that the selection listener saves.
	 */
	private ArrayList<FuelBean> listCity = new ArrayList<FuelBean>();
	private ArrayList<String> listCityName = new ArrayList<String>();
	/**
	 * A single editor field that each writer replaces with a fresh edit() before putting values
	 * and committing. No editor is kept across calls.
	 */
	SharedPreferences.Editor edit;
	private boolean doublePressed = false;
	/**
	 * Created in onCreate before either background task starts, because both AddMileageTask and
	 * GetBannerImages call queryRESTurlONline on it from their worker threads.
	 */
	private RestUrl resturl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated first, because init looks up drawer_layout, list_slidermenu,
		// city_selection and the weather views in it.
		setContentView(R.layout.sliderview);
		ctx = this;

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Loaded before the network branch because both branches use it: AddMileageTask reads
		// userId in the background, and init rewrites userName.
		myAppPreference = ctx.getSharedPreferences("APPLIACATION_PREFERENCE",
				Context.MODE_PRIVATE);

		resturl = new RestUrl();
		// if device not connected to internet, user gets results from Local DB
		if (Utils.checkInternetConnection(ctx)) {
			// When online, building the drawer and showing Dashboard are deferred to
			// GetBannerImages.onPostExecute. Until that task finishes, gridView, navMenuTitles and
			// fm are still unset.
			new GetBannerImages().execute();
			// Starts the upload of offline data alongside the banner refresh; its work is handled
			// inside UploadOfflineData.
			new UploadOfflineData(ctx).syncDataWithServer();
			// Starts the mileage upload. Its result only resets the mycarDetails preference and
			// does not touch any view.
			new AddMileageTask(ctx).execute();
		} else {
			Toast.makeText(ctx, "Turn On your Data for latest updates",
					Toast.LENGTH_SHORT).show();
			Log.e("Sliderview", "Pause ");
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			myAppPreference = ctx.getSharedPreferences(
					"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
			edit = myAppPreference.edit();
			// Resets the stored model position to 0 on every start, so later screens begin from
			// the first model entry.
			edit.putInt("modelposition", 0);
			edit.commit();
			Log.e("Sliderview", "Pause end");
			// A fresh list is needed before the loop below. Reusing an old list would append a
			// second copy of every drawer entry.
			navDrawerItems = new ArrayList<NavDrawerItem>();
			new GetWeatherReport(this).FetchWeather(1, 0, 0);
			// Must run before the loop, because init loads navMenuTitles and navMenuIcons. The
			// loop would throw on a null navMenuTitles if the order were swapped.
			init();

			// adding nav slider menu items
			for (int i = 0; i < navMenuTitles.length; i++) {
				// Titles and icons are paired by index. getResourceId returns the -1 default when
				// entry i is not a resource, and the item is then built with -1 as its icon.
				navDrawerItems.add(new NavDrawerItem(navMenuTitles[i],
						navMenuIcons.getResourceId(i, -1), true));
			}
			AmbalDbHelper dbhelper = new AmbalDbHelper(ctx);
			// The order matters: createDatabase runs first, then openDataBase, then the query,
			// then close. The same order is used for each database access in this class.
			dbhelper.createDatabase();
			dbhelper.openDataBase();
			// The count of unread alerts read from the local database is passed to the
			// drawer adapter as a string.
			String notificationCount = String.valueOf(dbhelper
					.getNotificationAlerts().getId());
			dbhelper.close();
			// Runs after the item list is filled and after init has set gridView. For example, a
			// stored value of 4 reaches the adapter as "4" and the badge preference as 4.
			updateNavDrawer(notificationCount);

			fm = getSupportFragmentManager();
			// commitAllowingStateLoss lets the first screen be placed even if the activity state
			// has already been saved. Without it, commit would throw in that case.
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.frame_container, new Dashboard())
					.commitAllowingStateLoss();

			// Makes sure the first thing the user sees is the Dashboard content, not an open
			// drawer.
			mDrawerLayout.closeDrawer(slider_menu);
		}
	}

	/**
	 * Rebuilds the drawer adapter with the given notification count (the unread alerts count, also
	 * stored for the Dashboard's alerts badge). It needs gridView and
	 * navDrawerItems, so it must run after init and after the item list is filled.
	 */
	public void updateNavDrawer(String notificationCount) {
		// parseInt turns the string back into an int for the Dashboard badge. Both callers pass
		// String.valueOf of the alert query result, so "3" is stored as 3. Any non-numeric text
		// would throw NumberFormatException before the adapter is rebuilt.
		myAppPreference.edit().putInt("AlertsBadgeValue", Integer.parseInt(notificationCount)).commit();

		// Each call replaces the adapter with a new one that carries the new count, so the count
		// shown in the drawer is fixed when the adapter is built.
		adapter = new NavDrawerListAdapter(getApplicationContext(),
				navDrawerItems, notificationCount);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// The click listener is attached again on every rebuild. It lives on the GridView, so one
		// listener is always active.
		gridView.setOnItemClickListener(new DrawerItemClickListener());
	}

	/**
	 * Connects a tap on a drawer cell to displayView. The cell position must match the order of
	 * R.array.nav_drawer_items.
	 */
	private class DrawerItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Clears the "open" flags before switching screens, as onPause and onDestroy do, so
			// the new screen starts with them reset.
			edit = myAppPreference.edit();
			edit.putBoolean("open", false);
			edit.putString("OPEN", "");
			edit.commit();
			displayView(position);
		}
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		Log.v("ONRESUME FRAGMENSTS", ".........................>>>>>>>");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v("Destroy", ".........................>>>>>>>");
		// Clears the same two open flags on destroy, so a later launch does not start with a stale
		// value.
		edit = myAppPreference.edit();
		edit.putBoolean("open", false);
		edit.putString("OPEN", "");
		edit.commit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Re-fetches the preferences through ctx before writing, then clears the open flags each
		// time the activity leaves the foreground.
		myAppPreference = ctx.getSharedPreferences("APPLIACATION_PREFERENCE",
				Context.MODE_PRIVATE);
		edit = myAppPreference.edit();
		edit.putBoolean("open", false);
		edit.putString("OPEN", "");
		edit.commit();
	}

	@Override
	public void onBackPressed() {
		// Back handling depends on the static flags in Constants that the screens set. Home exits,
		// inner new car screens pop their stack, other new car and used car screens jump to home,
		// and all other screens pop. Any exception is caught and ignored, so a back press never
		// crashes the activity.
		try {
			if (!Constants.homefragmentCheck) {// fragment other than home
				if (Constants.fragmentMode == 1) { // newcar case

					if (Constants.fragmentInnerViewCheck) {// newcar gallery,newcar
															// details
						if (fm.getBackStackEntryCount() == 0) {
							// back pressed will lead to footer tabs
							Constants.fragmentMode = 0;
							Constants.homefragmentCheck = true;
							// disableViews runs before displayView(0). Case 0 then resets the same
							// Constants flags and clears the whole back stack.
							disableViews();
							displayView(0);
						} else {
							// back pressed will lead to appropriate page
							super.onBackPressed();
						}
					} else {// usedcar ,used gallery,tips,myprofile cases
						// back pressed will lead to footer tabs
						Constants.fragmentMode = 0;
						Constants.homefragmentCheck = true;
						disableViews();
						displayView(0);
					}

				} else {// other than newcar,usedCar case
					// With an empty back stack, the default behaviour finishes the activity.
					if (fm.getBackStackEntryCount() == 0) {
						super.onBackPressed();
					} else {
						// back pressed will lead to appropriate page
						try {
							// If popping throws IllegalArgumentException, the catch below resets
							// the Constants flags to home and starts a new SliderView. It also
							// clears the stack in this instance through displayView(0).
							super.onBackPressed();
						} catch (IllegalArgumentException e) {
							Constants.fragmentMode = 0;
							Constants.homefragmentCheck = true;
							e.printStackTrace();
							startActivity(new Intent(SliderView.this,
									SliderView.class));
							disableViews();
							displayView(0);
						}

					}
				}
			} else {
				super.onBackPressed();// exit case
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Wires the action bar header, the drawer, the weather strip and the city spinner. It needs
	 * setContentView and myAppPreference already done, and must run before any setTitle overload
	 * or updateNavDrawer, which use the views it finds. Both start-up paths call it once.
	 */
	public void init() {
		mTitle = mDrawerTitle = getTitle();
		actionBar = getSupportActionBar();
		actionBarView = getLayoutInflater().inflate(R.layout.navigationbar,
				null);
		actionBar.setCustomView(actionBarView);
		// DISPLAY_SHOW_CUSTOM alone shows only the navigationbar layout in the bar, which is where
		// all the title, logo, city and filter views live.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.white));

		menuIcon = (ImageView) actionBarView.findViewById(R.id.menuicon);
		// Found in actionBarView, not in the activity layout. The setTitle overloads switch these
		// icons between GONE and VISIBLE.
		maruthiIcon = (ImageView) actionBarView.findViewById(R.id.maruti_image);
		ambalIcon = (ImageView) actionBarView.findViewById(R.id.ambal_image);
		txt_userName = (TextView) actionBarView.findViewById(R.id.txt_username);
		txt_CityName = (TextView) actionBarView
				.findViewById(R.id.txt_city_action);

		filter_img = (ImageView) actionBarView
				.findViewById(R.id.action_filter);

		cityDivider = (View) actionBarView.findViewById(R.id.action_view);

		edit = myAppPreference.edit();
		// Stores userName again in capitalised form from Constants.CapitalWords. When the key is
		// missing, the "" default is passed in. showProfilePopup displays this stored value.
		edit.putString("userName",
				Constants.CapitalWords(myAppPreference.getString("userName",
						"")));
		edit.commit();
		// The menu icon and the weather layout share this activity's onClick, which tells them
		// apart by view id.
		menuIcon.setOnClickListener(this);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		slider_menu = (LinearLayout) findViewById(R.id.slide_menu);

		gridView = (GridView) findViewById(R.id.list_slidermenu);

		spin_city = (Spinner) findViewById(R.id.city_selection);

		mDrawerLayout.setFitsSystemWindows(true);
		mDrawerLayout.setStatusBarBackgroundColor(Color.parseColor("#ffffff"));
		// navMenuTitles and navMenuIcons are read in step by index, both when building drawer
		// items and when displayView sets the title.
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

		txt_weather = (TextView) findViewById(R.id.txt_weather);
		layout_Weather = (LinearLayout) findViewById(R.id.weather_layout);

		layout_Weather.setOnClickListener(this);

		AmbalDbHelper dbHelper = new AmbalDbHelper(ctx);
		dbHelper.createDatabase();
		dbHelper.openDataBase();
		// Column 0 of each row is read as the city id and column 1 as its name. The spinner lists
		// cities in the order the cursor returns them.
		Cursor cursor = dbHelper.getAllColumnsFromApp_City();
		listCity.clear();
		listCityName.clear();
		// An empty city table leaves both lists empty, so the spinner has nothing to select and
		// the listener below never saves a city.
		if (cursor.moveToFirst()) {
			do {
				FuelBean cityVO = new FuelBean();
				cityVO.setId(cursor.getInt(0));
				cityVO.setName(cursor.getString(1));
				listCityName.add(cursor.getString(1));
				listCity.add(cityVO);
			} while (cursor.moveToNext());
		}
		dbHelper.close();
		spin_city.setAdapter(new SmipleListAdapter(this,
				R.layout.snippet_spinner_list_row_white_1, listCityName));
		// Position 0, the first row returned by getAllColumnsFromApp_City, becomes the initial
		// city.
		spin_city.setSelection(0);

		spin_city
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View v,
							int position, long itemId) {
						// Saves City_Position, City_Id and City_Name, then refreshes the visible
						// screen according to City_Flag. Flag 1 redraws the title with the city,
						// flag 2 adds the filter button leading to New Car Filter, flag 5 reloads
						// Dashboard, and flags 6 to 9 push a detail screen again. For example,
						// flag 7 with a stored title T calls setTitle(T, true) and then pushes
						// CarSpecification. Any other flag only saves the city, and any exception
						// is logged and ignored.
						try {
							edit = myAppPreference.edit();
							edit.putInt("City_Position", position);
							edit.putInt("City_Id",
									listCity.get(position).getId());
							edit.putString("City_Name",
									listCity.get(position).getName());
							edit.commit();

							if (myAppPreference.getInt("City_Flag", 0) == 1) {
								setTitle(myAppPreference.getString(
										"City_Flag_Title", ""), true);
							} else if (myAppPreference.getInt("City_Flag", 0) == 2) {
								setTitle(myAppPreference.getString(
										"City_Flag_Title", ""), true,
										"New Car Filter", true);
							} else if (myAppPreference.getInt("City_Flag", 0) == 5) {
								// For flag 5 the Dashboard replaces the current content without a
								// back stack entry, so back does not return to the screen that was
								// there before.
								getSupportFragmentManager()
										.beginTransaction()
										.replace(R.id.frame_container,
												new Dashboard()).commit();
								mDrawerLayout.closeDrawer(slider_menu);
							} else if (myAppPreference.getInt("City_Flag", 0) == 6) {
								setTitle(myAppPreference.getString(
										"City_Flag_Title", ""), true);
								setadaptertitle("New Car Details");
							} else if (myAppPreference.getInt("City_Flag", 0) == 7) {
								setTitle(myAppPreference.getString(
										"City_Flag_Title", ""), true);
								setadaptertitle("Car Specification");
							} else if (myAppPreference.getInt("City_Flag", 0) == 8) {
								setTitle(myAppPreference.getString(
										"City_Flag_Title", ""), true);
								setadaptertitle("Car Safetyfeatures");
							} else if (myAppPreference.getInt("City_Flag", 0) == 9) {
								setTitle(myAppPreference.getString(
										"City_Flag_Title", ""), true);
								setadaptertitle("New Car Gallery");
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Saves true under "Enable Views". In this class, the branches that open user data forms call
	 * it, such as ChangePassWord, Profile, AddCarDetail and MyCarList, and the else branch of the
	 * Tips overload.
	 */
	private void enableViews() {
		edit = myAppPreference.edit();
		edit.putBoolean("Enable Views", true);
		edit.commit();
	}

	/**
	 * Saves false under "Enable Views". Each drawer entry and most catalogue screens call it
	 * before they switch.
	 */
	private void disableViews() {
		edit = myAppPreference.edit();
		edit.putBoolean("Enable Views", false);
		edit.commit();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Positions match the order of R.array.nav_drawer_items. Position 2 opens the browser instead
	 * of a fragment and leaves the current screen as it is.
	 */
	public void displayView(int position) {
		// update the main content by replacing fragments
		switch (position) {
		case 0:
			// Resetting these flags is what makes onBackPressed treat the Dashboard as home and
			// let the next back press exit.
			Constants.fragmentMode = 0;
			Constants.homefragmentCheck = true;
			fragment = new Dashboard();
			disableViews();
			break;
		case 1:
			fragment = new NewCarFragment();
			disableViews();
			break;
		case 2:
			String url = "https://www.onlinesbi.com/prelogin/icollecthome.htm?corpID=YOUR_CORP_ID";

			Uri web = Uri.parse((!url.startsWith("http://") && !url
					.startsWith("https://")) ? "http://" + url : url);
			// Without a connection, only a toast is shown. The browser is not started, and the
			// current screen stays.
			if (Utils.checkInternetConnection(SliderView.this)) {
				startActivity(new Intent(Intent.ACTION_VIEW, web));
			} else {
				Toast.makeText(SliderView.this,
						"Please Check Your Data Connection", Toast.LENGTH_SHORT)
						.show();
			}
			disableViews();
			mDrawerLayout.closeDrawer(slider_menu);
			// This return skips the fragment handling below, so the static fragment, the checked
			// drawer cell and the title keep their earlier values.
			return;
		case 3:
			fragment = new PriceChart();
			disableViews();
			break;
		case 4:
			fragment = new ServiceBooking();
			disableViews();
			break;
		case 5:
			fragment = new TestDriveBooking();
			disableViews();
			break;
		case 6:
			fragment = new InsuranceFragment();
			disableViews();
			break;
		case 7:
			fragment = new CompareCars();
			disableViews();
			break;
		case 8:
			fragment = new LocateUsDetails();
			disableViews();
			break;
		case 9:
			EnquiryBean bean = new EnquiryBean();
			bean.setUsedcar_id("");
			bean.setNewcar_model_id("");

			// Drawer Enquiry is opened with an EnquiryBean whose used car and new car model ids
			// are both "". Enquiry.newInstance receives this bean when opened from the drawer.
			fragment = Enquiry.newInstance(bean);
			disableViews();

			break;
		case 10:
			fragment = new Alertss();
			disableViews();
			break;
		case 11:
			fragment = new TipsFragment();
			disableViews();
			break;
		case 12:
			fragment = new Aboutdnm();
			disableViews();
			break;

		default:
			break;
		}

		if (fragment != null) {
			// A position past the end of navMenuTitles only closes the drawer, which also keeps
			// navMenuTitles[position] below in range.
			if (position < navMenuTitles.length) {

				// Home clears the back stack and replaces without adding to it, so back from it
				// leaves the app. All other entries add to it, so back returns through them.
				if (position == 0) {
					// popBackStack with a null name and POP_BACK_STACK_INCLUSIVE removes every
					// entry. It is queued before the replace, so the Dashboard ends up as the only
					// screen.
					getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.frame_container, fragment).commit();

					// update selected item and title, then close the drawer
					gridView.setItemChecked(position, true);
					gridView.setSelection(position);
					// The comparison ignores case, so a drawer title spelled "Pay Online" in any
					// case leaves the header unchanged.
					if (!navMenuTitles[position].equalsIgnoreCase("PAY ONLINE"))
						setTitle(navMenuTitles[position]);

					mDrawerLayout.closeDrawer(slider_menu);

				} else {
					// Each drawer screen other than home adds a back stack entry, so repeated
					// drawer taps stack up and back walks through them in reverse.
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.frame_container, fragment)
							.addToBackStack(null).commit();

					// update selected item and title, then close the drawer
					gridView.setItemChecked(position, true);
					gridView.setSelection(position);
					if (!navMenuTitles[position].equalsIgnoreCase("PAY ONLINE"))
						setTitle(navMenuTitles[position]);
					mDrawerLayout.closeDrawer(slider_menu);
				}

			} else {
				mDrawerLayout.closeDrawer(slider_menu);
			}
		} else {
			mDrawerLayout.closeDrawer(slider_menu);
			Log.e("this is mainActivity", "Error in else case");
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		txt_userName.setText(title);
		txt_userName.setAllCaps(true);
		maruthiIcon.setVisibility(View.GONE);
		ambalIcon.setVisibility(View.GONE);
		txt_userName.setVisibility(View.VISIBLE);
		filter_img.setVisibility(View.GONE);
		cityDivider.setVisibility(View.GONE);
		txt_CityName.setVisibility(View.GONE);
	}

	/**
	 * Same as the plain header, but it also shows the divider and the City_Name stored by the
	 * spinner listener. This is the form the listener uses for City_Flag 1 and 6 to 9.
	 */
	public void setTitle(CharSequence title, boolean iscity) {
		mTitle = title;
		txt_userName.setText(title);
		txt_userName.setAllCaps(true);
		txt_CityName.setText(myAppPreference.getString("City_Name", ""));
		maruthiIcon.setVisibility(View.GONE);
		ambalIcon.setVisibility(View.GONE);
		txt_userName.setVisibility(View.VISIBLE);
		filter_img.setVisibility(View.GONE);
		cityDivider.setVisibility(View.VISIBLE);
		txt_CityName.setVisibility(View.VISIBLE);
	}

	/**
	 * Logo header: it hides the title text and shows only ambalIcon. mTitle is left unchanged.
	 */
	public void setTitle(boolean isambalDrid) {
		txt_userName.setVisibility(View.GONE);
		txt_userName.setAllCaps(true);
		filter_img.setVisibility(View.GONE);
		maruthiIcon.setVisibility(View.GONE);
		ambalIcon.setVisibility(View.VISIBLE);
		cityDivider.setVisibility(View.GONE);
		txt_CityName.setVisibility(View.GONE);
	}

	/**
	 * Title header with an optional filter button. The button's listener is set whether or not it
	 * is shown, and a click calls setadaptertitle with AdapterTitle. For example, "New Car Filter"
	 * pushes NewCarFilter.
	 */
	public void setTitle(CharSequence title, Boolean b_Filter,
			final String AdapterTitle) {
		mTitle = title;
		txt_userName.setText(title);
		txt_userName.setAllCaps(true);
		txt_userName.setVisibility(View.VISIBLE);
		maruthiIcon.setVisibility(View.GONE);
		ambalIcon.setVisibility(View.GONE);
		cityDivider.setVisibility(View.GONE);
		txt_CityName.setVisibility(View.GONE);
		if (b_Filter) {
			filter_img.setVisibility(View.VISIBLE);
		} else {
			filter_img.setVisibility(View.GONE);
		}
		filter_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				disableViews();
				setadaptertitle(AdapterTitle);
			}
		});
	}

	/**
	 * Combines the city header with the filter button. The spinner listener uses it for City_Flag
	 * 2, so after a city change the title keeps its filter button leading to "New Car Filter".
	 */
	public void setTitle(CharSequence title, Boolean b_Filter,
			final String AdapterTitle, Boolean citymanage) {
		mTitle = title;
		txt_userName.setText(title);
		txt_userName.setAllCaps(true);
		txt_CityName.setText(myAppPreference.getString("City_Name", ""));
		txt_userName.setVisibility(View.VISIBLE);
		maruthiIcon.setVisibility(View.GONE);
		ambalIcon.setVisibility(View.GONE);
		cityDivider.setVisibility(View.VISIBLE);
		txt_CityName.setVisibility(View.VISIBLE);
		if (b_Filter) {
			filter_img.setVisibility(View.VISIBLE);
		} else {
			filter_img.setVisibility(View.GONE);
		}
		filter_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				disableViews();
				setadaptertitle(AdapterTitle);
			}
		});
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// super is not called, so no instance state is saved
	}

	@Override
	public void setadaptertitle(String adapterTitle) {
		switch (adapterTitle) {
		case "Dashboard":
			disableViews();
			// Unlike displayView(0), this route adds the Dashboard as a new back stack entry and
			// leaves the Constants home flags unchanged.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, new Dashboard())
					.addToBackStack(null).commit();
			break;
		case "New Car":
			disableViews();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, new NewCarFragment())
					.addToBackStack(null).commit();
			break;
		case "New Car Filter":
			disableViews();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, new NewCarFilter())
					.addToBackStack(null).commit();
			break;
		case "Login":
			fragment = new LoginFragment();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, fragment).addToBackStack(null)
					.commit();
			break;

		case "Register":
			fragment = new RegistrationFragment();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, fragment).addToBackStack(null)
					.commit();
			break;

		case "Change Password":
			enableViews();
			fragment = new ChangePassWord();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, fragment).addToBackStack(null)
					.commit();
			break;
		case "Profile Settings":
			enableViews();
			fragment = new Profile();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, fragment).addToBackStack(null)
					.commit();
			break;
		case "AlertsFragment":
			// Login gate: when loginFirstTime is false or missing, the login screen is pushed
			// instead of Alertss, and enableViews is skipped.
			if (!myAppPreference.getBoolean("loginFirstTime", false)) {
				fragment = new MainActivity();
			} else {
				enableViews();
				fragment = new Alertss();
			}
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, fragment).addToBackStack(null)
					.commit();
			break;

		case "Tips":
			if (!myAppPreference.getBoolean("loginFirstTime", false)) {
				fragment = new MainActivity();
			} else {
				enableViews();
				fragment = new TipsFragment();
			}
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, fragment).addToBackStack(null)
					.commit();
			break;

		case "INTERIOR Gallery":
			disableViews();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, new CarInterior())
					.addToBackStack(null).commit();
			break;

		case "EXTERIOR Gallery":
			disableViews();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, new CarExterior())
					.addToBackStack(null).commit();
			break;
		case "Gallery":
			disableViews();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, new GalleryFragment())
					.addToBackStack(null).commit();
			break;
		case "New Car Gallery":
			disableViews();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, new NewCarGallery())
					.addToBackStack(null).commit();
			break;

		case "Used Car Gallery":
			disableViews();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, new UsedCarGallery())
					.addToBackStack(null).commit();
			break;

		case "New Car Details":
			disableViews();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, new NewCarDetailFragment())
					.addToBackStack(null).commit();
			break;

		// Only resets the view flag. No screen change happens for this label.
		case "Pay Online":
			disableViews();
			break;

		case "Used Car Filter":
			disableViews();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, new UsedCarFilter())
					.addToBackStack(null).commit();
			break;

		case "On Road Price":
			disableViews();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, new OnRoadPriceFragment())
					.addToBackStack(null).commit();
			break;

		case "EMI Calculator":
			disableViews();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, new EmiCalculatorFragment())
					.addToBackStack(null).commit();
			break;

		case "Refresh":
			// NEW_TASK together with CLEAR_TASK starts a fresh SliderView in a cleared task.
			// finish then ends this one, so start-up, including the online sync, runs again.
			Intent intent = new Intent(this, SliderView.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();

			break;

		case "MainActivity":
			fragment = new MainActivity();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, fragment).addToBackStack(null)
					.commit();
			break;

		case "Enquiry":
			fragment = new Enquiry();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, fragment).addToBackStack(null)
					.commit();
			break;

		case "Booked Car History2":
			disableViews();
			fragment = new BookedCarHistory2();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, fragment).addToBackStack(null)
					.commit();
			// The header text is written straight after the commit is queued, without changing
			// which header views are visible.
			txt_userName.setText("Booked Car History");
			break;
		case "Service History":
			disableViews();
			fragment = new ServiceHistory();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, fragment).addToBackStack(null)
					.commit();
			txt_userName.setText("Service History");
			break;

		case "Insurance History":
			disableViews();
			fragment = new InsuranceHistory();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, fragment).addToBackStack(null)
					.commit();
			txt_userName.setText("Insurance History");
			break;

		case "Used Car Detail":
			disableViews();
			fragment = new UsedCarDetail();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, fragment).addToBackStack(null)
					.commit();
			break;
		case "Service Booking":
			disableViews();
			fragment = new ServiceBooking();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, fragment).addToBackStack(null)
					.commit();
			break;
		case "Test Drive Booking":
			disableViews();
			fragment = new TestDriveBooking();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, fragment).addToBackStack(null)
					.commit();
			break;

		// Both labels open the same InsuranceFragment with no car details. The MyCarDetails
		// overload opens it with details.
		case "Insurance Register":
		case "Insurance Booking":
			disableViews();
			fragment = new InsuranceFragment();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, fragment).addToBackStack(null)
					.commit();
			break;

		case "Finance Process & Documents":
			disableViews();
			fragment = new Finance();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, fragment).addToBackStack(null)
					.commit();
			break;

		case "Locate Us":
			disableViews();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, new LocateUs())
					.addToBackStack(null).commit();
			break;

		case "Add Car Details":
			enableViews();
			fragment = new AddCarDetail();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, fragment).addToBackStack(null)
					.commit();
			break;

		case "My Cars":
			if (!myAppPreference.getBoolean("loginFirstTime", false)) {
				fragment = new MainActivity();
			} else {
				enableViews();
				fragment = new MyCarList();
			}
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, fragment).addToBackStack(null)
					.commit();
			break;
		case "Add Mileage Form":
			enableViews();
			fragment = new MileageWalletForm();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, fragment).addToBackStack(null)
					.commit();
			break;
		case "Milage Wallet":
			if (!myAppPreference.getBoolean("loginFirstTime", false)) {
				fragment = new MainActivity();
			} else {
				enableViews();
				fragment = new MileageList();
			}
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, fragment).addToBackStack(null)
					.commit();
			break;

		case "About dnm":
			disableViews();
			fragment = new Aboutdnm();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, fragment).addToBackStack(null)
					.commit();
			txt_userName.setText("About dnm");
			break;

		case "Car Specification":
			disableViews();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, new CarSpecification())
					.addToBackStack(null).commit();
			break;

		case "Car Safetyfeatures":
			disableViews();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, new CarSafetyFeatures())
					.addToBackStack(null).commit();
			break;
		case "Price Chart":
			disableViews();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, new PriceChart())
					.addToBackStack(null).commit();
			break;
		case "Compare Cars":
			disableViews();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, new CompareCars())
					.addToBackStack(null).commit();
			break;
		case "Compare Car Details":
			disableViews();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, new CompareCarsDetails())
					.addToBackStack(null).commit();
			break;

		case "Insurance Select":

			if (!myAppPreference.getBoolean("loginFirstTime", false)) {
				fragment = new MainActivity();
			} else {
				enableViews();
				fragment = new InsuranceSelectFragment();
			}
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, fragment).addToBackStack(null)
					.commit();

			break;
		case "Insurance Non Register":
			if (!myAppPreference.getBoolean("loginFirstTime", false)) {
				fragment = new MainActivity();
			} else {
				enableViews();
				fragment = new InsuranceNonRegister();
			}
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, fragment).addToBackStack(null)
					.commit();
			break;

		case "Insurance Pay":
			if (!myAppPreference.getBoolean("loginFirstTime", false)) {
				fragment = new MainActivity();
			} else {
				enableViews();
				fragment = new InsurancePay();
			}
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, fragment).addToBackStack(null)
					.commit();
			break;
		case "Car Specification Videos":
			disableViews();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, new CarSpecVideos())
					.addToBackStack(null).commit();
			break;
		case "Book Car":
			disableViews();
			fragment = new BookCar();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, fragment)
					.addToBackStack(null).commit();
			break;

		case "LiveTraffic_Fragment":
			disableViews();
			getSupportFragmentManager().beginTransaction()
			.replace(R.id.frame_container, new LiveTrafficFragment())
			.addToBackStack(null).commit();
			break;

		case "WeatherReport_Fragment":
			disableViews();
			getSupportFragmentManager().beginTransaction()
			.replace(R.id.frame_container, new WeatherReportFragment())
			.addToBackStack(null).commit();
			break;

		}
	}

	@Override
	public void setadaptertitle(String adapterTitle, CompareNewCar carDetail) {
		// The adapterTitle argument is not checked here. Any call with a CompareNewCar opens
		// CompareCars for that car.
		disableViews();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		fragment = CompareCars.newInstance(carDetail);
		transaction.replace(R.id.frame_container, fragment).addToBackStack(null)
				.commit();
	}

	@Override
	public void setadaptertitle(String adapterTitle, NewCarFilterBean filterBean) {

		// Only the exact labels "New Car" and "Used Car" act. The same filter bean goes to
		// NewCarFragment or to UsedCarDetail, and any other label does nothing.
		if (adapterTitle.equals("New Car")) {

			disableViews();
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			fragment = NewCarFragment.newInstance(filterBean);
			transaction.replace(R.id.frame_container, fragment)
					.addToBackStack(null).commit();
		} else if (adapterTitle.equals("Used Car")) {
			disableViews();
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			fragment = UsedCarDetail.newInstance(filterBean);
			transaction.replace(R.id.frame_container, fragment)
					.addToBackStack(null).commit();
		}

	}

	@Override
	public void setadaptertitle(String adapterTitle, EnquiryBean enquirybean) {

		// Checked with equalsIgnoreCase, so "enquiry" also matches. This differs from the
		// case-sensitive String switch in the single-argument router.
		if (adapterTitle.equalsIgnoreCase("Enquiry")) {
			disableViews();
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			fragment = Enquiry.newInstance(enquirybean);
			transaction.replace(R.id.frame_container, fragment)
					.addToBackStack(null).commit();
		}
	}

	@Override
	public void setadaptertitle(String adapterTitle, Tips tip) {
		// Both branches open TipsDetailFragment for the tip. They differ only in the flag: "Auto
		// News Detail" disables views and any other label enables them.
		if (adapterTitle.equals("Auto News Detail")) {
			disableViews();
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			fragment = TipsDetailFragment.newInstance(tip);
			transaction.replace(R.id.frame_container, fragment)
					.addToBackStack(null).commit();
		} else {
			enableViews();
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			fragment = TipsDetailFragment.newInstance(tip);
			transaction.replace(R.id.frame_container, fragment)
					.addToBackStack(null).commit();
		}
	}

	@Override
	public void setadaptertitle(String adapterTitle, MyCarDetails details) {
		// The checks are independent ifs with distinct labels, so at most one runs. None of these
		// paths changes the "Enable Views" flag.
		if (adapterTitle.equals("Edit MyCar Details")) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			fragment = EditMyCarDetails.newInstance(details);
			transaction.replace(R.id.frame_container, fragment)
					.addToBackStack(null).commit();
		}
		if (adapterTitle.equals("MyCar Details")) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			fragment = MyCarDetailsView.newInstance(details);
			transaction.replace(R.id.frame_container, fragment)
					.addToBackStack(null).commit();
		}
		if (adapterTitle.equals("Service Booking")) {
			// The details are not passed on here. This label goes through the string router, which
			// opens a plain ServiceBooking.
			setadaptertitle("Service Booking");
		}
		if (adapterTitle.equals("Insurance Register")) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			fragment = InsuranceFragment.newInstance(details);
			transaction.replace(R.id.frame_container, fragment)
			.addToBackStack(null).commit();
		}
	}

	@Override
	public void setadaptertitle(String adapterTitle, Mileage mileage) {
		// The label is not checked. Any Mileage passed in opens the edit screen with the view flag
		// enabled.
		enableViews();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		fragment = EditMileageDetails.newInstance(mileage);
		transaction.replace(R.id.frame_container, fragment).addToBackStack(null)
				.commit();
	}

	@Override
	public void setadaptertitle(String adapterTitle, AstroObj obj) {
		disableViews();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		fragment = AstroDetail.newInstance(obj);
		transaction.replace(R.id.frame_container, fragment).addToBackStack(null)
				.commit();
	}

	@Override
	public void setadaptertitle(String adapterTitle, AlertDetail details) {
		// The label is not checked, and the view flag is left as it was before the alert detail
		// opens.
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		fragment = AllAlerts.newInstance(details);
		transaction.replace(R.id.frame_container, fragment).addToBackStack(null)
				.commit();
	}

	@Override
	public void setadaptertitle(String adapterTitle, BookNewCarDetails details) {
		// Only the exact label "Book Car" opens BookCar with the given details. Other labels do
		// nothing.
		if (adapterTitle.equals("Book Car")) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			fragment = BookCar.newInstance(details);
			transaction.replace(R.id.frame_container, fragment)
					.addToBackStack(null).commit();
		}

	}

	@Override
	public void setadaptertitle(String adapterTitle,
			ServiceBookingDtls serviceBooking) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		fragment = ServiceBookingDetails.newInstance(serviceBooking);
		transaction.replace(R.id.frame_container, fragment).addToBackStack(null)
				.commit();
	}

	@Override
	public void setadaptertitle(String adapterTitle,
			CompareCarsDtls newCarCompare, ComparedCarsdtls2 carsdtls2) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		fragment = CompareCarsDetails.newInstance(newCarCompare,
				carsdtls2);
		transaction.replace(R.id.frame_container, fragment).addToBackStack(null)
		.commit();
	}

	@Override
	public void onClick(View v) {
		// Handles the menu icon and weather strip registered in init, and the popup rows
		// registered in showProfilePopup. Views are told apart by id, and an unmatched id does
		// nothing.
		switch (v.getId()) {
		case R.id.img_my_profile:
			showProfilePopup(this);
			break;
		case R.id.menuicon:
			// Toggles the drawer: a visible drawer is closed and a hidden one is opened from the
			// start edge.
			if (mDrawerLayout.isDrawerVisible(slider_menu))
				mDrawerLayout.closeDrawers();
			else
				mDrawerLayout.openDrawer(Gravity.START);

			break;
		case R.id.txt_popup_profile:
			// Popup rows dismiss the dialog first. They rely on the dialog field that
			// showProfilePopup set when it created the popup.
			dialog.dismiss();
			// Without a login, the login screen is shown with views disabled. Otherwise the router
			// opens Profile Settings, which enables them.
			if (!myAppPreference.getBoolean("loginFirstTime", false)) {
				disableViews();
				FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction();
				fragment = new MainActivity();
				transaction.replace(R.id.frame_container, fragment)
						.addToBackStack(null).commit();
			} else {
				setadaptertitle("Profile Settings");
			}
			break;
		case R.id.txt_popup_ownedcars:
			dialog.dismiss();
			setadaptertitle("My Cars");
			break;
		case R.id.txt_popup_booked_car_hstry:
			dialog.dismiss();
			setadaptertitle("Booked Car History2");
			break;

		case R.id.txt_popup_service_history:
			dialog.dismiss();
			setadaptertitle("Service History");
			break;
		case R.id.txt_popup_insurance_history:
			dialog.dismiss();
			setadaptertitle("Insurance History");
			break;

		case R.id.img_popup_addcar:
			dialog.dismiss();
			setadaptertitle("Add Car Details");
			break;

		case R.id.weather_layout:
			setadaptertitle("WeatherReport_Fragment");
			break;
		case R.id.txt_traffic:
			setadaptertitle("LiveTraffic_Fragment");
			break;
		}

	}

	private void showProfilePopup(Context context) {

		// A new Dialog is built on every call and stored in the dialog field, so onClick always
		// dismisses the popup most recently shown.
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_myprofile);
		dialog.setCancelable(true);
		// The window layout is set after setContentView, so the popup spans the full width and
		// only as much height as its rows need.
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// This local txt_userName shadows the action bar field of the same name, so the popup's
		// name is set without touching the header.
		TextView txt_userName = (TextView) dialog
				.findViewById(R.id.txt_popup_username);
		TextView txt_edit_profile = (TextView) dialog
				.findViewById(R.id.txt_popup_profile);
		TextView txt_owned_cars = (TextView) dialog
				.findViewById(R.id.txt_popup_ownedcars);
		TextView txt_book_car_hstry = (TextView) dialog
				.findViewById(R.id.txt_popup_booked_car_hstry);
		TextView txt_service_history = (TextView) dialog
				.findViewById(R.id.txt_popup_service_history);
		TextView txt_insurance_history = (TextView) dialog
				.findViewById(R.id.txt_popup_insurance_history);
		ImageView img_add_car = (ImageView) dialog
				.findViewById(R.id.img_popup_addcar);

		// Shows the capitalised name that init saved, or "" when no name is stored.
		txt_userName.setText(myAppPreference.getString("userName", ""));

		txt_edit_profile.setOnClickListener(this);
		txt_book_car_hstry.setOnClickListener(this);
		txt_owned_cars.setOnClickListener(this);
		txt_service_history.setOnClickListener(this);
		txt_insurance_history.setOnClickListener(this);
		img_add_car.setOnClickListener(this);

		dialog.show();

	}

	@Override
	public void returnTime(String time) {
		if (fragment instanceof TestDriveBooking) {
			((TestDriveBooking) fragment).setTimet(time);
		}
	}

	@Override
	public void returnDate(String date) throws ParseException {

		// The first instanceof match in this chain gets the picked date. If the current fragment
		// is none of these types, the date is dropped. This works only if the screen that opened
		// the picker is the one held in the static fragment field.
		if (fragment instanceof TestDriveBooking) {
			((TestDriveBooking) fragment).setDated(date);
		} else if (fragment instanceof ServiceBooking) {
			((ServiceBooking) fragment).setDated(date);
		} else if (fragment instanceof InsuranceFragment) {
			((InsuranceFragment) fragment).setDated(date);
		} else if (fragment instanceof AddCarDetail) {
			((AddCarDetail) fragment).setDated(date);
		} else if (fragment instanceof EditMyCarDetails) {
			((EditMyCarDetails) fragment).setDated(date);
		} else if (fragment instanceof MileageWalletForm) {
			((MileageWalletForm) fragment).setDated(date);
		} else if (fragment instanceof EditMileageDetails) {
			((EditMileageDetails) fragment).setDated(date);
		} else if (fragment instanceof Profile) {
			((Profile) fragment).setDated(date);
		} else if (fragment instanceof BookCar) {
			((BookCar) fragment).setDated(date);
		} else if (fragment instanceof InsuranceNonRegister) {
			((InsuranceNonRegister) fragment).setDated(date);
		}

	}

	/**
	 * Assigned in init. The logo-only setTitle shows it, and every other header form hides it.
	 */
	private ImageView ambalIcon;

	ImageView maruthiIcon;

	/**
	 * Runs in the background and posts each stored mileage entry that is not yet marked synced to
	 * add_mileage_wallet. It records the server id of each accepted entry in the local database.
	 */
	private class AddMileageTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Holds the most recently parsed server reply. onPostExecute only checks whether any reply
		 * was parsed at all.
		 */
		TestDriveBook uploadReply;
		Context mycontext = null;

		AddMileageTask(Context context) {
			mycontext = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// One map is reused for every entry. All eight keys are written again for each entry,
			// so no value carries over from the previous one.
			HashMap<String, String> inputParams = new HashMap<String, String>();
			DbHandler database = new DbHandler(mycontext);
			database.open();
			// Only the entries for the stored userId are read. If the key is missing, "" is passed
			// as the user id.
			ArrayList<Mileage> listMileage = database
					.getMileageList(myAppPreference.getString("userId", ""));
			database.close();

			for (int i = 0; i < listMileage.size(); i++) {
				try {
					// An entry is sent when its sync value is null or anything other than "false",
					// compared ignoring case. After success, updateMileageSync stores "false" with
					// the server id. For example, an entry with sync "true" is posted, becomes
					// "false", and is skipped on the next run.
					if (listMileage.get(i).getSync() == null
							|| !listMileage.get(i).getSync()
									.equalsIgnoreCase("false")) {
						inputParams.put("date", listMileage.get(i).getDate());
						inputParams.put("start_reading", listMileage.get(i)
								.getStart());
						inputParams.put("end_reading", listMileage.get(i)
								.getEnd());
						inputParams.put("car_model", listMileage.get(i)
								.getModel());
						inputParams.put("fuel_qty",
								listMileage.get(i).getFuel());
						inputParams.put("mileage",
								listMileage.get(i).getActualMileage());
						inputParams
								.put("kilometers", listMileage.get(i).getKms());
						inputParams
								.put("userid", listMileage.get(i).getUserId());
						Log.e("ADD Mileage", inputParams.toString());

						// A synchronous POST on this worker thread. Entries are sent one at a
						// time, in list order.
						String json = resturl.queryRESTurlONline(mycontext,
								"add_mileage_wallet/format/json", "post",
								"internal", inputParams);
						System.err.println(json);
						Log.e("ABC", json);
						// A null or empty reply skips this entry and leaves its sync value as it
						// was, so it is tried again on a later start.
						if (json != null && !json.equals("")) {
							JSONObject jsonObject = new JSONObject(json);
							uploadReply = new TestDriveBook();
							// Any status other than "success" keeps the errors text on uploadReply
							// and leaves the local entry unsynced.
							if (jsonObject.getString("status").equals("success")) {
								uploadReply.setStatus(jsonObject
										.getString("status"));
								database.open();
								database.updateMileageSync(listMileage.get(i)
										.getId(), "false",
										jsonObject.getString("id"));
								database.close();
							} else {
								uploadReply.setStatus(jsonObject
										.getString("status"));
								uploadReply
										.setErrors(jsonObject
												.getString("errors"));
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {

				// uploadReply is set only after at least one server reply was parsed, so the
				// preference reset runs only if some upload got an answer.
				if (uploadReply != null) {
					// Runs on the UI thread after the uploads. It resets mycarDetails only when at
					// least one reply was parsed.
					edit = myAppPreference.edit();
					edit.putBoolean("mycarDetails", false);
					edit.commit();

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * class to Get the Banners every time when it hits the Main Site .. on
	 * starting of the app...
	 */

	private class GetBannerImages extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress bar shows before the background work starts. onPostExecute always
			// dismisses it, even when the download failed.
			UiUtils.showProgressBar(SliderView.this, "Loading...");
		}

		@Override
		protected Void doInBackground(Void... params) {

			AmbalDbHelper dbHelper = new AmbalDbHelper(ctx);
			Log.e("Sliderview", "db initialized");

			dbHelper.createDatabase();
			Log.e("Sliderview", "db created");
			dbHelper.openDataBase();
			Log.e("Sliderview", "db opened");
			String json = null;

			HashMap<String, String> inputParams = new HashMap<String, String>();
			// The stored modified_on value of the app_banners table is sent as the date parameter
			// of the home request.
			inputParams.put("date",
					dbHelper.getModified_OnFromTable("app_banners"));
			Log.e("Sliderview", " "
					+ dbHelper.getModified_OnFromTable("app_banners"));

			try {
				json = resturl.queryRESTurlONline(ctx, "home/format/json",
						"post", "internal", inputParams);

				// Parsing JSON
				if (json != null) {
					JSONObject jsonObject = new JSONObject(json);
					// getString throws JSONException when modified_on is missing. The outer catch
					// then stops the whole refresh before any table is written.
					Log.e("Sliderview", " "+jsonObject.getString("modified_on"));

					JSONArray ambal_banners = jsonObject
							.optJSONArray("app_banners");
					// Banners are replaced outright: the table is cleared and then refilled, but
					// only when the array has at least one element. An absent or empty array keeps
					// the old rows.
					if (ambal_banners != null && !ambal_banners.toString().equalsIgnoreCase("")
							&& ambal_banners.length() != 0) {
						dbHelper.deleteTable("app_banners");
						for (int i = 0; i < ambal_banners.length(); i++) {
							JSONObject subjsonObject = ambal_banners
									.optJSONObject(i);
							dbHelper.insertApp_BannerImageData(
									subjsonObject.getInt("id"),
									subjsonObject
											.getString("app_image"),
									subjsonObject.getInt("status"),
									jsonObject.getString("modified_on"),
									subjsonObject.getInt("city_id"));
						}
						Log.e("Ambal banners", ambal_banners.toString());
					}
					// For banners this call runs even when the array was absent or empty. For each
					// other table it runs only inside that table's if block.
					dbHelper.deleteAndUpdateDataFromTable(
									"app_banners",
									jsonObject
											.getString("modified_on"));

					JSONArray app_compare = jsonObject
							.optJSONArray("app_compare");
					// A present JSONArray's toString is at least "[]", so this test passes for any
					// array that exists. An empty one inserts nothing and still reaches
					// deleteAndUpdateDataFromTable.
					if (app_compare != null && !app_compare.toString().equalsIgnoreCase("")) {
						for (int i = 0; i < app_compare.length(); i++) {
							JSONObject subjsonObject = app_compare
									.optJSONObject(i);
							// Each row is stamped with the top-level modified_on of the response,
							// not a per-row date. The same holds for every table below.
							dbHelper.insertApp_CompareData(
									subjsonObject.getInt("id"),
									subjsonObject
											.getInt("brand_id"),
									subjsonObject
											.getInt("model_id"),
									subjsonObject
											.getString("model_name"),
									subjsonObject
											.getInt("variant_id"),
									subjsonObject
											.getString("variant_name"),
									subjsonObject
											.getString("app_compare_image"),
									subjsonObject.getInt("status"),
									jsonObject.getString("modified_on"));
						}
						Log.e("Ambal app_compare", app_compare.toString());
						dbHelper.deleteAndUpdateDataFromTable(
								"app_compare",
								jsonObject.getString("modified_on"));

					}

					JSONArray app_brand = jsonObject
							.optJSONArray("app_brand");
					if (app_brand != null && !app_brand.toString().equalsIgnoreCase("")) {
						for (int i = 0; i < app_brand.length(); i++) {
							JSONObject subjsonObject = app_brand.optJSONObject(i);
							dbHelper.insertApp_brandData(
									subjsonObject.getInt("id"),
									subjsonObject.getString("name"),
									subjsonObject.getInt("status"),
									jsonObject.getString("modified_on"));
						}
						Log.e("Ambal app_brand", app_brand.toString());
						dbHelper.deleteAndUpdateDataFromTable("app_brand", jsonObject
								.getString("modified_on"));

					}

					JSONArray app_city = jsonObject
							.optJSONArray("app_city");
					if (app_city != null && !app_city.toString().equalsIgnoreCase("")) {
						for (int i = 0; i < app_city.length(); i++) {
							JSONObject subjsonObject = app_city.optJSONObject(i);
							// The city rows written here are what init later reads, column 0 as id
							// and column 1 as name, to fill the city spinner.
							dbHelper.insertApp_CityData(
									subjsonObject.getInt("id"),
									subjsonObject.getString("name"),
									subjsonObject.getInt("status"),
									jsonObject.getString("modified_on"),
									subjsonObject.getString("mobile"),
									subjsonObject.getInt("sequence"));
							Log.e("Ambal app_city", ""+subjsonObject.getInt("sequence"));
						}
						Log.e("Ambal app_city", app_city.toString());
						dbHelper.deleteAndUpdateDataFromTable("app_city", jsonObject
								.getString("modified_on"));

					}

					JSONArray app_fuel = jsonObject
							.optJSONArray("app_fuel");
					if (app_fuel != null && !app_fuel.toString().equalsIgnoreCase("")) {
						for (int i = 0; i < app_fuel.length(); i++) {
							JSONObject subjsonObject = app_fuel.optJSONObject(i);
							dbHelper.insertApp_fuelData(
									subjsonObject.getInt("id"),
									subjsonObject.getString("name"),
									subjsonObject.getInt("status"),
									jsonObject.getString("modified_on"));
						}
						Log.e("Ambal app_fuel", app_fuel.toString());
						dbHelper.deleteAndUpdateDataFromTable("app_fuel", jsonObject
								.getString("modified_on"));

					}

					JSONArray app_lifestyle = jsonObject
							.optJSONArray("app_lifestyle");
					if (app_lifestyle != null && !app_lifestyle.toString().equalsIgnoreCase("")) {
						for (int i = 0; i < app_lifestyle.length(); i++) {
							JSONObject subjsonObject = app_lifestyle.optJSONObject(i);
							dbHelper.insertApp_lifestyleData(
									subjsonObject.getInt("id"),
									subjsonObject.getString("name"),
									subjsonObject.getInt("status"),
									jsonObject.getString("modified_on"));
						}
						Log.e("Ambal app_lifestyle", app_lifestyle.toString());
						dbHelper.deleteAndUpdateDataFromTable("app_lifestyle", jsonObject
								.getString("modified_on"));

					}

					JSONArray app_alerts = jsonObject.optJSONArray("app_alerts");
					if (app_alerts != null && !app_alerts.toString().equalsIgnoreCase("")) {
						for (int i = 0; i < app_alerts.length(); i++) {
							JSONObject subjsonObject = app_alerts.optJSONObject(i);
							// Each alert is inserted with a trailing literal 0, passed to
							// insertApp_AlertTableData.
							dbHelper.insertApp_AlertTableData(
									subjsonObject.getInt("id"),
									subjsonObject.getString("subject"),
									subjsonObject.getString("content"),
									subjsonObject.getInt("status"),
									jsonObject.getString("modified_on"),0);
						}
						Log.e("Ambal_app_alerts", app_alerts.toString());

						dbHelper.deleteAndUpdateDataFromTable("app_alerts", jsonObject
								.getString("modified_on"));

					}

					JSONArray app_tips = jsonObject
							.optJSONArray("app_tips");
					if (app_tips != null && !app_tips.toString().equalsIgnoreCase("")) {
						for (int i = 0; i < app_tips.length(); i++) {
							JSONObject subjsonObject = app_tips.optJSONObject(i);
							dbHelper.insertApp_TipsData(
									subjsonObject.getInt("id"),
									subjsonObject.getString("content"),
									subjsonObject.getInt("status"),
									jsonObject.getString("modified_on"));
						}
						Log.e("Ambal_app_tips", app_tips.toString());

						dbHelper.deleteAndUpdateDataFromTable("app_tips", jsonObject
								.getString("modified_on"));

					}

					JSONArray app_showroom = jsonObject
							.optJSONArray("app_showroom");
							// Showroom, service and truevalue rows use separate insert methods and
							// pass fixed literals 1, 2 and 3 respectively. The address is stored
							// joined to the pincode, so address A with pincode B is stored as "A -
							// B".
							if (app_showroom != null && !app_showroom.toString().equalsIgnoreCase("")) {
								for (int i = 0; i < app_showroom.length(); i++) {
							JSONObject subjsonObject = app_showroom.optJSONObject(i);
							dbHelper.insertApp_ShowroomData(
									subjsonObject.getInt("id"),
									subjsonObject.getString("name"),
									subjsonObject.getString("latitude"),
									subjsonObject.getString("longitude"),
									subjsonObject.getString("address")+" - "+subjsonObject.getString("pincode"),
									subjsonObject.getInt("city_id"),
									1,
									subjsonObject.getInt("status"),
									jsonObject.getString("modified_on"));
						}
						Log.e("Ambal app_showroom", app_showroom.toString());

						dbHelper.deleteAndUpdateDataFromTable("app_showroom", jsonObject
								.getString("modified_on"));

					}

					JSONArray app_service = jsonObject
							.optJSONArray("app_service");
					if (app_service != null && !app_service.toString().equalsIgnoreCase("")) {
						for (int i = 0; i < app_service.length(); i++) {
							JSONObject subjsonObject = app_service.optJSONObject(i);
							dbHelper.insertApp_ServiceData(
									subjsonObject.getInt("id"),
									subjsonObject.getString("name"),
									subjsonObject.getString("latitude"),
									subjsonObject.getString("longitude"),
									subjsonObject.getString("address")+" - "+subjsonObject.getString("pincode"),
									subjsonObject.getInt("city_id"),
									2,
									subjsonObject.getInt("status"),
									jsonObject.getString("modified_on"));
						}
						Log.e("Ambal app_service", app_service.toString());

						dbHelper.deleteAndUpdateDataFromTable("app_service", jsonObject
								.getString("modified_on"));

					}

					JSONArray app_truevalue = jsonObject.optJSONArray("app_truevalue");
					if (app_truevalue != null && !app_truevalue.toString().equalsIgnoreCase("")) {
						for (int i = 0; i < app_truevalue.length(); i++) {
							JSONObject subjsonObject = app_truevalue.optJSONObject(i);
							dbHelper.insertApp_TruevalueData(
									subjsonObject.getInt("id"),
									subjsonObject.getString("name"),
									subjsonObject.getString("latitude"),
									subjsonObject.getString("longitude"),
									subjsonObject.getString("address")+" - "+subjsonObject.getString("pincode"),
									subjsonObject.getInt("city_id"),
									3,
									subjsonObject.getInt("status"),
									jsonObject.getString("modified_on"));
						}
						Log.e("Ambal_app_truevalue", app_truevalue.toString());

						dbHelper.deleteAndUpdateDataFromTable("app_truevalue", jsonObject
								.getString("modified_on"));

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("SliderView ","Async Error "+e.getMessage());
				dbHelper.close();
			}

			dbHelper.close();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread, so it can build the views. It repeats the offline start-up of
			// onCreate on the freshly refreshed tables: reset the model position, call init, fill
			// the drawer, set the badge and show the Dashboard.
			super.onPostExecute(result);

			UiUtils.dismissProgressBar();

			try {
				Log.e("Sliderview", "Pause ");
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
				myAppPreference = ctx.getSharedPreferences(
						"APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
				edit = myAppPreference.edit();
				edit.putInt("modelposition", 0);
				edit.commit();
				Log.e("Sliderview", "Pause end");
				navDrawerItems = new ArrayList<NavDrawerItem>();
				new GetWeatherReport(SliderView.this).FetchWeather(1, 0, 0);
				// init reads the app_city table again here, so cities just downloaded appear in
				// the spinner.
				init();

				// adding nav slider menu items
				for (int i = 0; i < navMenuTitles.length; i++) {
					navDrawerItems.add(new NavDrawerItem(navMenuTitles[i],
							navMenuIcons.getResourceId(i, -1), true));
				}
				AmbalDbHelper dbhelper = new AmbalDbHelper(ctx);
				dbhelper.createDatabase();
				dbhelper.openDataBase();
				String notificationCount = String.valueOf(dbhelper
						.getNotificationAlerts().getId());
				dbhelper.close();
				updateNavDrawer(notificationCount);

				// fm is set only at this point on the online path. Back presses before the task
				// finishes go through onBackPressed with fm still unset.
				fm = getSupportFragmentManager();
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.frame_container, new Dashboard())
						.commitAllowingStateLoss();

				mDrawerLayout.closeDrawer(slider_menu);

			} catch (Exception e) {
				// If any setup step throws, the error is only logged. The drawer or the Dashboard
				// may then stay unset until the next start.
				e.printStackTrace();
				Log.e("Sliderview", "" + e.getMessage());
			}
		}
	}
}
