/*
 * Keeps a local SQLite database that ships pre-populated as an app asset, copies it into the app's
 * database directory on first use, and then works on it through its own SQLiteDatabase handle.
 * Callers are expected to call createDatabase, then openDataBase, before any insert, query or
 * delete method, because all of them go through dbSqlite, which stays null until openDataBase
 * succeeds. The insert methods upsert rows keyed on id, and the delete and update methods prune
 * rows whose status is 0 and stamp modified_on. The query methods build SQL by joining text
 * together and return either a Cursor or a single value read from its first row.
 */
package com.velrofen.ambaldroid.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;

import com.velrofen.ambaldroid.bean.FuelBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends SQLiteOpenHelper mainly to get onUpgrade and a shared close; the getters of the base
 * class are used only once, inside createDB, to make the directory and an empty file before the
 * asset copy.
 */
public class AmbalDbHelper extends SQLiteOpenHelper {

    /**
     * Static and reassigned by every constructor that gets a non-null Context, so all instances
     * share the last directory found; DB_PATH + DB_NAME is the file checked, deleted and opened by
     * the methods below.
     */
    private static String DB_PATH = "/data/data/com.velrofen.ambaldroid/databases/";
    /**
     * Serves both as the asset name read in copyDBFromResource and as the file name inside the
     * database directory, so the two must stay identical.
     */
    private static String DB_NAME = "ambal.sqlite";
    /**
     * Passed to the base class, which compares it with the version stored inside the file whenever
     * its own getters open the database, and calls onUpgrade when the stored one is lower.
     */
    private static int DB_VERSION = 4;//used to check the version
    /**
     * The handle behind every query and write method; openDataBase sets it, and close closes it
     * but leaves the reference in place, so calls made after close fail on a closed database.
     */
    SQLiteDatabase dbSqlite;
    /**
     * copyDBFromResource dereferences this for the assets and the database path, so a copy can
     * only happen on a helper built with a real Context.
     */
    Context context;

    /**
     * Table names, passed straight into the insert calls and also handed by callers to the methods
     * that take a table name, such as getAllColumnsFromTable, getModified_OnFromTable and
     * deleteDataFromTable.
     */
    public static final String APP_ALERTS = "app_alerts";
    public static final String APP_BANNERS = "app_banners";
    public static final String APP_BRAND = "app_brand";
    public static final String APP_CITY = "app_city";
    public static final String APP_COMPARE = "app_compare";
    public static final String APP_FUEL = "app_fuel";
    public static final String APP_HEADER_LABELS = "app_header_labels";
    public static final String APP_LIFESTYLE = "app_lifestyle";
    public static final String APP_MODEL = "app_model";
    public static final String APP_MODEL_DETAILS = "app_model_details";
    public static final String APP_MODEL_SPECIFICATIONS = "app_model_specifications";
    public static final String APP_PRICECHART = "app_pricechart";
    public static final String APP_SERVICE = "app_service";
    public static final String APP_SHOWROOM = "app_showroom";
    public static final String APP_TIPS = "app_tips";
    public static final String APP_TRUEVALUE = "app_truevalue";
    public static final String APP_USEDCARS = "app_usedcars";
    public static final String APP_VARIANT = "app_variant";

    /**
     * Column names used as ContentValues keys; each one must match a column that exists in the
     * table of the copied asset, because the rows are written by name.
     */
    public static final String ID = "id";
    public static final String SUBJECT = "subject";
    public static final String CONTENT = "content";
    public static final String FUEL_TYPE_ID = "fuel_type_id";
    public static final String STATUS = "status";
    public static final String MODIFIED_ON = "modified_on";
    public static final String MODEL_ID = "model_id";
    public static final String MODEL_NAME = "model_name";
    public static final String BRAND_ID = "brand_id";
    public static final String CITY_ID = "city_id";
    public static final String IMAGE = "image";
    public static final String VARIANT_ID = "variant_id";
    public static final String VARIANT_NAME = "variant_name";
    public static final String COMPARE_IMAGE = "compare_image";
    public static final String NAME = "name";
    public static final String FLAG = "flag";
    public static final String CITY = "city";
    public static final String PARENT_ID = "parent_id";
    public static final String YES_IMAGE = "yes_image";
    public static final String NO_IMAGE = "no_image";
    public static final String BLUE_IMAGE = "blue_image";
    public static final String MODEL = "model";
    public static final String VARIANT = "variant";
    public static final String COLOR = "color";
    public static final String MOBILE = "mobile";
    public static final String MODEL_DETAILS_ID = "model_details_id";
    public static final String VALUE = "value";
    public static final String FUEL_TYPE = "fuel_type";
    public static final String BRAND = "brand";
    public static final String AVAILABLE = "available";
    public static final String CERTIFIED = "certified";
    public static final String PRICE = "price";
    public static final String YEAR = "year";
    public static final String KMS_DONE = "kms_done";
    public static final String TRANSMISSION = "transmission";
    public static final String GALLERY = "gallery";
    public static final String TYPE = "type";
    public static final String LATTITUDE = "lattitude";
    public static final String LONGITUDE = "longitude";
    public static final String ADDRESS = "address";
    public static final String NEWCAR_IMAGE = "newcar_image";
    public static final String VIEWCAR_IMAGE = "viewcar_image";
    public static final String COLOR_IMAGE = "color_image";
    public static final String EXTERIOR = "exterior";
    public static final String INTERIOR = "interior";
    public static final String SEQUENCE = "sequence";
    public static final String CAR_SPECIFICATION_LABEL_ID = "car_specification_label_id";
    public static final String EX_SHOWROOM_PRICE = "ex_showroom_price";
    public static final String ON_ROAD_PRICE = "on_road_price";
    public static final String CONSUMER_OFFER = "consumer_offer";
    public static final String EXCHANGE_OFFER = "exchange_offer";
    public static final String LIFESTYLE = "lifestyle";


    private static String CREATE_ALERTS = "create table if not exists " + APP_ALERTS + " ( " +
            "id" + " integer primary key, " +
            "subject" + " text not null, " +
            "content" + " text not null, " +
            "status" + " integer not null ," +
            "modified_on" + " text not null" +
            "flag" + " integer  " +
            ")";

    /**
     * With "if not exists", a statement like this one does nothing when the table is already
     * there, so running it against the copied asset would leave that table's existing rows alone.
     */
    private static String CREATE_BANNER_IMAGE = "create table if not exists " + APP_BANNERS + " ( " +
            "id" + " integer primary key, " +
            "image" + " text not null, " +
            "status" + " integer not null," +
            "modified_on" + " text not null, " +
            "city_id" + " integer not null )";

    private static String CREATE_HOME_COMPARE = "create table if not exists " + APP_COMPARE + " ( " +
            "id" + " integer primary key, " +
            "model_id" + " integer not null ," +
            "variant_id" + " integer not null ," +
            "compare_image" + " text not null ," +
            "status" + " integer not null," +
            "modified_on" + " text not null )";

    private static String CREATE_MAINTAINANCE_TIPS = "create table if not exists " + APP_TIPS + " ( " +
            "id" + " integer primary key, " +
            "content" + " text not null, " +
            "status" + " integer not null ," +
            "modified_on" + " text not null " +
            ")";

    /**
     * The showroom, service and truevalue tables share this exact column set, which is why their
     * three insert methods and three per-city queries differ only in the table name.
     */
    private static String CREATE_SHOWROOM = "create table if not exists " + APP_SHOWROOM + " ( " +
            "id" + " integer primary key, " +
            "name" + " text not null, " +
            "lattitude" + " text not null, " +
            "longitude" + " text not null, " +
            "address" + " text not null, " +
            "city_id" + " integer not null, " +
            "type" + " integer not null, " +
            "status" + " integer not null," +
            "modified_on" + " text not null " +
            ")";

    private static String CREATE_SERVICE = "create table if not exists " + APP_SERVICE + " ( " +
            "id" + " integer primary key, " +
            "name" + " text not null, " +
            "lattitude" + " text not null, " +
            "longitude" + " text not null, " +
            "address" + " text not null, " +
            "city_id" + " integer not null, " +
            "type" + " integer not null, " +
            "status" + " integer not null," +
            "modified_on" + " text not null " +
            ")";

    private static String CREATE_TRUEVALUE = "create table if not exists " + APP_TRUEVALUE + " ( " +
            "id" + " integer primary key, " +
            "name" + " text not null, " +
            "lattitude" + " text not null, " +
            "longitude" + " text not null, " +
            "address" + " text not null, " +
            "city_id" + " integer not null, " +
            "type" + " integer not null, " +
            "status" + " integer not null," +
            "modified_on" + " text not null " +
            ")";


    public AmbalDbHelper(Context context) {
        // A null CursorFactory means the default cursors; the name and version given here are what
        // the base class uses in getWritableDatabase and when deciding on onUpgrade.
        super(context, DB_NAME, null, DB_VERSION);
        // Kept for copyDBFromResource; resetting DB_PATH from getDatabasePath below makes DB_PATH
        // + DB_NAME the same path that copyDBFromResource writes to.
        this.context = context;
        // PriceChart builds one before it is attached (a null context): it keeps the path found before.
        if (context != null)
            DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    /**
     * SQLiteDatabase.deleteDatabase exists only from API 16, hence the lint suppression.
     */
    @SuppressLint("NewApi")
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // deleteDatabase removes the main file together with its journal and WAL side files; the
        // asset is then copied back to the same path, replacing the whole schema and data instead
        // of migrating them.
        SQLiteDatabase.deleteDatabase(new File(DB_PATH + DB_NAME));
        Log.e("ambal db", "database deleting and upgrading");
        copyDBFromResource();
    }

    /**
     * Left empty because the schema comes from the copied asset, not from SQL; when createDB's
     * getWritableDatabase makes a new empty file, this runs and leaves the file empty until the
     * copy overwrites it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    // create a database from the pre-populated asset if it does not exist yet
    public void createDatabase() {
        // Public entry point that copies the asset only when no database file exists yet; call it
        // before openDataBase.
        createDB();
    }

    private void createDB() {
        if (!DBExists()) {
            String myPath = DB_PATH + DB_NAME;
            // Opening through the helper first makes the databases directory and an empty file, so
            // the FileOutputStream in copyDBFromResource has a parent directory to write into.
            this.getWritableDatabase();
            // Overwrites the empty file just made with the asset's bytes, which bring the real
            // tables and rows.
            copyDBFromResource();
            Log.e("AmbalDB_", "Database copyed from pre-populated DB");
        } else {
            Log.e("AmbalDB", "Database already exist");
        }
    }

    /**
     * The answer rests only on File.exists at DB_PATH + DB_NAME; the file is not opened, so a
     * zero-length or partly copied file still counts as present and will not be copied again.
     */
    @NonNull
    private Boolean DBExists() {

        File dbFile = new File(DB_PATH + DB_NAME);
        try {
            String myPath = DB_PATH + DB_NAME;

        } catch (SQLiteException e) {

            Log.e("AmbalSqlHelper", "database not found");

        }
        Log.d("AmbalSqlHelper", "database found " + dbFile.exists());

        return dbFile.exists();
    }

    private void copyDBFromResource() {
        // Takes the path from getDatabasePath rather than DB_PATH; when the constructor had a
        // Context the two point at the same file.
        String dbPath = context.getDatabasePath(DB_NAME).getPath();

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            // Reads the asset whose name equals DB_NAME from the APK's assets folder.
            inputStream = context.getAssets().open(DB_NAME);
            outputStream = new FileOutputStream(dbPath);

            // Copies in 1024-byte chunks until read returns -1; for a 3000-byte asset, the writes
            // are 1024, 1024 and 952 bytes, and then the loop stops.
            byte[] buff = new byte[1024];
            int len;
            while ((len = inputStream.read(buff)) > 0) {
                outputStream.write(buff, 0, len);
            }
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
            // Any IOException is turned into an unchecked Error, so a failed copy ends the app
            // instead of leaving the caller to deal with a half-written file.
            throw new Error("Problem copying database from resource file.");
        }
    }

    public void openDataBase() {
        try {
            String myPath = DB_PATH + DB_NAME;
            // dataDirDbFile points at the top-level data directory, not at DB_PATH, so setWritable has no
            // effect on the file opened on the next line.
            File dataDirDbFile = new File(Environment.getDataDirectory(), DB_NAME);
            dataDirDbFile.setWritable(true);
            // Opens the file directly rather than through the base class, so the version check and
            // onUpgrade are not triggered here; any failure is only printed below and leaves
            // dbSqlite unchanged, null if this is the first open.
            dbSqlite = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
            // Stops SQLite from building temporary indexes for the join-heavy queries below, so
            // those joins run without them on every query.
            dbSqlite.execSQL("PRAGMA automatic_index = off");
            Log.e("Ambal Db", "Open database");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Synchronized to match the base method it overrides; it closes this class's own handle and
     * then lets super.close close the one the base class opened in createDB.
     */
    @Override
    public synchronized void close() {
        if (dbSqlite != null) {
            dbSqlite.close();
        }
        Log.e("Ambal Db", "Db is closed");
        super.close();
    }

    //insert data's to database
    public void insertApp_AlertTableData(int id, String subject, String content, int status, String modified_on, int flag) {
        // Each insert method in this class builds a row and writes it with replace, which SQLite
        // runs as INSERT OR REPLACE; a row with the same id is deleted and inserted again, so
        // calling this twice with id 7 leaves one row holding the second call's values.
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID, id);
        contentValues.put(SUBJECT, subject);
        contentValues.put(CONTENT, content);
        contentValues.put(STATUS, status);
        contentValues.put(MODIFIED_ON, modified_on);
        contentValues.put(FLAG, flag);

        // The empty nullColumnHack only matters when the ContentValues are empty, which never
        // happens here; this needs openDataBase to have set dbSqlite, or it throws a
        // NullPointerException.
        dbSqlite.replace(APP_ALERTS, "", contentValues);
    }

    public void insertApp_TipsData(int id, String content, int status, String modified_on) {
        // Tips carry only content, status and modified_on besides the id.
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID, id);
        contentValues.put(CONTENT, content);
        contentValues.put(STATUS, status);
        contentValues.put(MODIFIED_ON, modified_on);

        dbSqlite.replace(APP_TIPS, "", contentValues);
    }

    public void insertApp_CityData(int id, String name, int status, String modified_on, String mobile, int sequence) {
        // mobile is what getMobileFromCity returns for the city, and sequence is the sort key in
        // getAllColumnsFromApp_City.
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID, id);
        contentValues.put(NAME, name);
        contentValues.put(STATUS, status);
        contentValues.put(MODIFIED_ON, modified_on);
        contentValues.put(MOBILE, mobile);
        contentValues.put(SEQUENCE, sequence);

        dbSqlite.replace(APP_CITY, "", contentValues);
    }

    public void insertApp_fuelData(int id, String name, int status, String modified_on) {
        // The id stored here is what app_model_details.fuel_type_id points to, and name is what
        // getFuelForFuel_Id and getFuelForModel return.
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID, id);
        contentValues.put(NAME, name);
        contentValues.put(STATUS, status);
        contentValues.put(MODIFIED_ON, modified_on);

        dbSqlite.replace(APP_FUEL, "", contentValues);
    }

    public void insertApp_brandData(int id, String name, int status, String modified_on) {
        // name is what getBrandForBrand_Id returns for this id.
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID, id);
        contentValues.put(NAME, name);
        contentValues.put(STATUS, status);
        contentValues.put(MODIFIED_ON, modified_on);

        dbSqlite.replace(APP_BRAND, "", contentValues);
    }

    public void insertApp_ShowroomData(int id, String name, String lattitude, String longitude, String address, int city_id, int type, int status, String modified_on) {
        // lattitude and longitude are stored as text, not numbers, in keeping with the text
        // columns of CREATE_SHOWROOM.
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID, id);
        contentValues.put(NAME, name);
        contentValues.put(LATTITUDE, lattitude);
        contentValues.put(LONGITUDE, longitude);
        contentValues.put(ADDRESS, address);
        contentValues.put(CITY_ID, city_id);
        contentValues.put(TYPE, type);
        contentValues.put(STATUS, status);
        contentValues.put(MODIFIED_ON, modified_on);

        dbSqlite.replace(APP_SHOWROOM, "", contentValues);
    }

    public void insertApp_ServiceData(int id, String name, String lattitude, String longitude, String address, int city_id, int type, int status, String modified_on) {
        // Same column set as the showroom row; only the target table differs.
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID, id);
        contentValues.put(NAME, name);
        contentValues.put(LATTITUDE, lattitude);
        contentValues.put(LONGITUDE, longitude);
        contentValues.put(ADDRESS, address);
        contentValues.put(CITY_ID, city_id);
        contentValues.put(TYPE, type);
        contentValues.put(STATUS, status);
        contentValues.put(MODIFIED_ON, modified_on);

        dbSqlite.replace(APP_SERVICE, "", contentValues);
    }

    public void insertApp_TruevalueData(int id, String name, String lattitude, String longitude, String address, int city_id, int type, int status, String modified_on) {
        // Same column set as the showroom row; only the target table differs.
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID, id);
        contentValues.put(NAME, name);
        contentValues.put(LATTITUDE, lattitude);
        contentValues.put(LONGITUDE, longitude);
        contentValues.put(ADDRESS, address);
        contentValues.put(CITY_ID, city_id);
        contentValues.put(TYPE, type);
        contentValues.put(STATUS, status);
        contentValues.put(MODIFIED_ON, modified_on);

        dbSqlite.replace(APP_TRUEVALUE, "", contentValues);
    }

    public void insertApp_BannerImageData(int id, String image, int status, String modified_on, int city_id) {
        // city_id ties the banner to one city, which is how getAllColumnsFromBanners selects
        // banners.
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID, id);
        contentValues.put(IMAGE, image);
        contentValues.put(STATUS, status);
        contentValues.put(MODIFIED_ON, modified_on);
        contentValues.put(CITY_ID, city_id);

        dbSqlite.replace(APP_BANNERS, "", contentValues);
    }

    public void insertApp_CompareData(int id, int brand_id, int model_id, String model_name, int variant_id, String variant_name, String compare_image, int status, String modified_on) {
        // Writes model and variant names as well as their ids, so the compare row can be shown
        // without joining app_model or app_variant.
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID, id);
        contentValues.put(BRAND_ID, brand_id);
        contentValues.put(MODEL_ID, model_id);
        contentValues.put(MODEL_NAME, model_name);
        contentValues.put(VARIANT_ID, variant_id);
        contentValues.put(VARIANT_NAME, variant_name);
        contentValues.put(COMPARE_IMAGE, compare_image);
        contentValues.put(STATUS, status);
        contentValues.put(MODIFIED_ON, modified_on);

        dbSqlite.replace(APP_COMPARE, "", contentValues);
    }

    public void insertApp_ModelData(int id, String name, int brand, String newcar_image, String viewcar_image, String compare_image, String color_image, String exterior, String interior, int sequence, int status, String modified_on, int lifestyle) {
        // brand holds the brand id matched by getModelForBrand and getNewcarFragmentdetails, and
        // lifestyle is an id matched by the IN list in getNewCarFilterApply; the image, exterior
        // and interior strings come back in the view-my-car queries.
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID, id);
        contentValues.put(NAME, name);
        contentValues.put(BRAND, brand);
        contentValues.put(NEWCAR_IMAGE, newcar_image);
        contentValues.put(VIEWCAR_IMAGE, viewcar_image);
        contentValues.put(COMPARE_IMAGE, compare_image);
        contentValues.put(COLOR_IMAGE, color_image);
        contentValues.put(EXTERIOR, exterior);
        contentValues.put(INTERIOR, interior);
        contentValues.put(SEQUENCE, sequence);
        contentValues.put(STATUS, status);
        contentValues.put(MODIFIED_ON, modified_on);
        contentValues.put(LIFESTYLE, lifestyle);
        dbSqlite.replace(APP_MODEL, "", contentValues);
    }

    public void insertApp_VariantData(int id, int fuel_type_id, String name, int sequence, int status, String modified_on) {
        // Variants are not linked to a model here; that link lives only in app_model_details.
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID, id);
        contentValues.put(FUEL_TYPE_ID, fuel_type_id);
        contentValues.put(NAME, name);
        contentValues.put(SEQUENCE, sequence);
        contentValues.put(STATUS, status);
        contentValues.put(MODIFIED_ON, modified_on);
        dbSqlite.replace(APP_VARIANT, "", contentValues);
    }

    public void insertApp_Model_DetailsData(int id, int model_id, int variant_id, int fuel_type_id, int status, String modified_on) {
        // The link row joining model, variant and fuel type; its id is the model_details_id that
        // price chart and specification rows point to.
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID, id);
        contentValues.put(MODEL_ID, model_id);
        contentValues.put(VARIANT_ID, variant_id);
        contentValues.put(FUEL_TYPE_ID, fuel_type_id);
        contentValues.put(STATUS, status);
        contentValues.put(MODIFIED_ON, modified_on);
        dbSqlite.replace(APP_MODEL_DETAILS, "", contentValues);
    }

    public void insertApp_Header_LabelsData(int id, int parent_id, String name, int status, String yes_image, String no_image, String blue_image, String modified_on) {
        // parent_id groups labels under a header row; the spec queries filter on it, and
        // yes_image, no_image and blue_image are the per-label images they return.
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID, id);
        contentValues.put(PARENT_ID, parent_id);
        contentValues.put(NAME, name);
        contentValues.put(STATUS, status);
        contentValues.put(YES_IMAGE, yes_image);
        contentValues.put(NO_IMAGE, no_image);
        contentValues.put(BLUE_IMAGE, blue_image);
        contentValues.put(MODIFIED_ON, modified_on);
        dbSqlite.replace(APP_HEADER_LABELS, "", contentValues);
    }

    public void insertApp_PricechartData(int id, int model_details_id, int city_id, int ex_showroom_price, int on_road_price, int consumer_offer, int exchange_offer, int status, String modified_on) {
        // Prices are stored as integers; ex_showroom_price is the value that the BETWEEN range in
        // getNewCarFilterApply tests.
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID, id);
        contentValues.put(MODEL_DETAILS_ID, model_details_id);
        contentValues.put(CITY_ID, city_id);
        contentValues.put(EX_SHOWROOM_PRICE, ex_showroom_price);
        contentValues.put(ON_ROAD_PRICE, on_road_price);
        contentValues.put(CONSUMER_OFFER, consumer_offer);
        contentValues.put(EXCHANGE_OFFER, exchange_offer);
        contentValues.put(STATUS, status);
        contentValues.put(MODIFIED_ON, modified_on);
        dbSqlite.replace(APP_PRICECHART, "", contentValues);
    }

    public void insertApp_Model_SpecificationData(int id, int model_details_id, String value, int available, int car_specification_label_id, int status, String modified_on) {
        // car_specification_label_id points to app_header_labels.id, and available is returned
        // next to value by the spec queries.
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID, id);
        contentValues.put(MODEL_DETAILS_ID, model_details_id);
        contentValues.put(VALUE, value);
        contentValues.put(AVAILABLE, available);
        contentValues.put(CAR_SPECIFICATION_LABEL_ID, car_specification_label_id);
        contentValues.put(STATUS, status);
        contentValues.put(MODIFIED_ON, modified_on);
        dbSqlite.replace(APP_MODEL_SPECIFICATIONS, "", contentValues);
    }

    public void insertApp_UsedCarsData(int id, String model, String variant, String fuel_type, String year, String certified, int price, int kms_done, String transmission, String city, String color, String gallery, int status, String brand, String modified_on) {
        // Used-car rows store city, brand, year and certified as strings and keep price and
        // kms_done as integers, which the BETWEEN ranges in getUsedCarFilter compare.
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID, id);
        contentValues.put(MODEL, model);
        contentValues.put(VARIANT, variant);
        contentValues.put(FUEL_TYPE, fuel_type);
        contentValues.put(YEAR, year);
        contentValues.put(CERTIFIED, certified);
        contentValues.put(PRICE, price);
        contentValues.put(KMS_DONE, kms_done);
        contentValues.put(TRANSMISSION, transmission);
        contentValues.put(CITY, city);
        contentValues.put(COLOR, color);
        contentValues.put(GALLERY, gallery);
        contentValues.put(STATUS, status);
        contentValues.put(BRAND, brand);
        contentValues.put(MODIFIED_ON, modified_on);
        dbSqlite.replace(APP_USEDCARS, "", contentValues);
    }

    public void insertApp_lifestyleData(int id, String name, int status, String modified_on) {
        // The id here is what app_model.lifestyle holds for models in this lifestyle.
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID, id);
        contentValues.put(NAME, name);
        contentValues.put(STATUS, status);
        contentValues.put(MODIFIED_ON, modified_on);
        dbSqlite.replace(APP_LIFESTYLE, "", contentValues);
    }


    // Access to data's from database
    public Cursor getAllColumnsFromTable(String tableName) {
        // tableName is pasted into the SQL, so it must be one of the table-name constants; the
        // caller owns the returned Cursor and has to close it.
        return dbSqlite.rawQuery("select * from " + tableName, null);
    }

    public Cursor getAllColumnsFromApp_City() {
        // Cities come back ordered by their sequence value, ascending.
        return dbSqlite.rawQuery("select * from " + APP_CITY + " order by " + SEQUENCE, null);
    }

    public Cursor getAllColumnsFromBanners(int cityId) {
        // The embedded newline is only whitespace to SQLite; this returns every banner whose
        // city_id equals cityId.
        return dbSqlite.rawQuery("select * from  " + APP_BANNERS + "  where \n " + CITY_ID + " = " + cityId, null);
    }

    public String getMobileFromCity(int cityID) {
        // Reads mobile from the first matching city row; when no city has this id, a fixed
        // fallback string is returned in its place.
        Cursor cursor = dbSqlite.rawQuery("select " + MOBILE + " from " + APP_CITY + " where " + ID + "  = " + cityID, null);
        return cursor.moveToFirst() ? cursor.getString(0) : "00000000000";
    }

    public String getModified_OnFromTable(String tableName) {
        // No ORDER BY, so this reads the modified_on of whichever row SQLite returns first, not
        // the latest one; an empty table falls through to the fixed default string below.
        Cursor cursor = dbSqlite.rawQuery("select " + tableName + "." + MODIFIED_ON + " from " + tableName, null);
        String result;
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                result = cursor.getString(0);
            } else {
                result = "2016-06-03";
            }
        } else {
            result = "2016-06-03";
        }
        return result;
    }

    public String getModified_OnFromSpecTable(int modelID) {
        // The WHERE on app_model_details.model_id throws away spec rows with no matching detail
        // row, so this LEFT JOIN behaves like an inner join, and the first spec row of the model
        // supplies the value.
        Cursor cursor = dbSqlite.rawQuery("select `app_model_specifications`.`modified_on` from (`app_model_specifications`) " +
                        "LEFT JOIN `app_model_details` ON `app_model_specifications`.`model_details_id` = `app_model_details`.`id` " +
                        " where `app_model_details`.`model_id` = " + modelID
                , null);
        // Both fallback branches give the same fixed default string, so an empty result and a
        // cursor that cannot move to its first row are handled alike.
        String result;
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                result = cursor.getString(0);
            } else {
                result = "2016-06-03";
            }
        } else {
            result = "2016-06-03";
        }
        return result;
    }

    public Cursor getIdFromSpecTable(int modelID) {
        // Same join and filter as getModified_OnFromSpecTable, returning the id of every
        // specification row that belongs to any detail row of the model.
        return dbSqlite.rawQuery("select `app_model_specifications`.`id` from (`app_model_specifications`) " +
                        "LEFT JOIN `app_model_details` ON `app_model_specifications`.`model_details_id` = `app_model_details`.`id` " +
                        " where `app_model_details`.`model_id` = " + modelID
                , null);
    }

    public Cursor getIdFromPriceTable(int cityID) {
        // Ids of all price-chart rows for one city.
        return dbSqlite.rawQuery("select `id` from `app_pricechart`  where `city_id` = " + cityID
                , null);
    }

    public String getModified_OnFromPriceTable(int cityID) {
        // Same first-row-or-default rule as getModified_OnFromTable, limited to the price-chart
        // rows of one city.
        Cursor cursor = dbSqlite.rawQuery("select `modified_on` from `app_pricechart`  where `city_id` = " + cityID
                , null);
        String result;
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                result = cursor.getString(0);
            } else {
                result = "2016-06-03";
            }
        } else {
            result = "2016-06-03";
        }
        return result;
    }


    public Cursor getModelForBrand(int brandID) {
        // The aliases give the Cursor columns named model_id, model_name and compare_image, which
        // callers read by name; models come back in sequence order.
        return dbSqlite.rawQuery("select id as model_id, name as model_name, compare_image from app_model  where brand = " + brandID + " ORDER BY `sequence` ASC "
                , null);
    }

    public List getModelForBrandList(int brandID) {
        Cursor cursor = dbSqlite.rawQuery("select id as model_id, name as model_name, compare_image from app_model  where brand = " + brandID
                , null);
        List models = new ArrayList();
        if (cursor.moveToFirst()) {
            do {
                cursor.isFirst();
            } while (cursor.moveToNext());
        }
        return models;
    }

    public String getFuelForFuel_Id(int fuel_id) {
        // Returns the fuel's name, or an empty string when no fuel has this id; the model_name
        // alias has no effect because the value is read by index.
        Cursor cursor = dbSqlite.rawQuery("select name as model_name from app_fuel where id = " + fuel_id
                , null);
        return cursor.moveToFirst() ? cursor.getString(0) : "";
    }

    public String getModelForModel_Id(int model_id) {
        // Returns the model's name, or an empty string when the id is unknown.
        Cursor cursor = dbSqlite.rawQuery("select name as model_name from app_model where id = " + model_id
                , null);
        return cursor.moveToFirst() ? cursor.getString(0) : "";
    }

    public String getBrandForBrand_Id(int brand_id) {
        // Returns the brand's name, or an empty string when the id is unknown.
        Cursor cursor = dbSqlite.rawQuery("select name as model_name from app_brand where id = " + brand_id
                , null);
        return cursor.moveToFirst() ? cursor.getString(0) : "";
    }

    public String getVariantForVariant_Id(int model_id, int variant_id) {
        // Finds the variant's name through the link row for this model and variant pair; an empty
        // string means no app_model_details row holds that pair.
        Cursor cursor = dbSqlite.rawQuery("SELECT `app_variant`.`name` FROM " +
                        "(`app_model_details`) " +
                        "LEFT JOIN `app_model` " +
                        "ON `app_model`.`id` = `app_model_details`.`model_id` " +
                        "LEFT JOIN `app_variant` " +
                        "ON `app_variant`.`id` = `app_model_details`.`variant_id` " +
                        "WHERE `app_model_details`.`model_id` = " + model_id + "  AND `app_model_details`.`variant_id` = " + variant_id
                , null);
        return cursor.moveToFirst() ? cursor.getString(0) : "";
    }

    public Cursor getVariantForModel(int model_id) {
        // One row per link row and no DISTINCT, so a variant linked to the same model under two
        // fuel types comes back twice; rows are ordered by variant id.
        return dbSqlite.rawQuery("SELECT `app_variant`.`id`, `app_variant`.`name` FROM " +
                        "(`app_model_details`) " +
                        "LEFT JOIN `app_model` " +
                        "ON `app_model`.`id` = `app_model_details`.`model_id` " +
                        "LEFT JOIN `app_variant` " +
                        "ON `app_variant`.`id` = `app_model_details`.`variant_id` " +
                        "WHERE `app_model_details`.`model_id` = " + model_id + " ORDER BY `app_variant`.`id` ASC"
                , null);
    }

    public Cursor getVariantForModel(int model_id, int cityId) {
        // The WHERE on app_pricechart.city_id keeps only variants that have a price row in that
        // city, which turns that LEFT JOIN into an inner join; more than one price row for the
        // same link row repeats the variant.
        return dbSqlite.rawQuery("SELECT `app_variant`.`id`, `app_variant`.`name` FROM " +
                        "(`app_model_details`) " +
                        "LEFT JOIN `app_model` " +
                        "ON `app_model`.`id` = `app_model_details`.`model_id` " +
                        "LEFT JOIN `app_variant` " +
                        "ON `app_variant`.`id` = `app_model_details`.`variant_id` " +
                        "LEFT JOIN `app_pricechart` " +
                        "ON `app_pricechart`.`model_details_id` = `app_model_details`.`id` " +
                        " WHERE `app_model_details`.`model_id` = " + model_id + " AND `app_pricechart`.`city_id` = " + cityId + " ORDER BY `app_variant`.`id` ASC"
                , null);
    }

    public Cursor getFuelForModel(int model_id) {
        // DISTINCT cuts this down to one row per fuel used by the model, with the columns aliased
        // fuel_id and fuel_name for callers that read them by name.
        return dbSqlite.rawQuery("SELECT  DISTINCT `app_model_details`.`fuel_type_id` as  `fuel_id`, `app_fuel`.name  as  `fuel_name` FROM (`app_model_details`) " +
                "LEFT JOIN `app_model` ON `app_model`.`id` = `app_model_details`.`model_id` " +
                "LEFT JOIN `app_variant` ON`app_variant`.`id` = `app_model_details`.`variant_id` " +
                "LEFT JOIN `app_fuel` ON `app_fuel`.`id` = `app_model_details`.`fuel_type_id` " +
                " WHERE `app_model_details`.`model_id` = " + model_id + " ORDER BY `app_variant`.`id` ASC"
                , null);
    }

    public Cursor getShorroomForCity(int cityID) {
        // The only city-filtered queries here that bind the id as a ? argument; the join to
        // app_city adds no columns, so only id, name and address come back.
        return dbSqlite.rawQuery("SELECT  `app_showroom`.`id`, `app_showroom`.name, `app_showroom`.address FROM (`app_showroom`) LEFT JOIN `app_city` ON `app_city`.`id` = `app_showroom`.`city_id` WHERE `app_showroom`.`city_id` = ?"
                , new String[]{String.valueOf(cityID)});
    }

    public Cursor getServiceForCity(int cityID) {
        // Same shape as getShorroomForCity, but over the service table.
        return dbSqlite.rawQuery("SELECT  `app_service`.`id`, `app_service`.`name`, `app_service`.`address` FROM (`app_service`) LEFT JOIN `app_city` ON `app_city`.`id` = `app_service`.`city_id` WHERE `app_service`.`city_id` = ?"
                , new String[]{String.valueOf(cityID)});
    }

    public Cursor getTruevalueForCity(int cityID) {
        // Same shape as getShorroomForCity, but over the truevalue table.
        return dbSqlite.rawQuery("SELECT  `app_truevalue`.`id`, `app_truevalue`.name, `app_truevalue`.address FROM (`app_truevalue`) LEFT JOIN `app_city` ON `app_city`.`id` = `app_truevalue`.`city_id` WHERE `app_truevalue`.`city_id` = ?"
                , new String[]{String.valueOf(cityID)});
    }

    public Cursor getNewcarFragmentdetails(int brandId) {
        // Full app_model rows for one brand, in sequence order, including every image and exterior
        // and interior column.
        return dbSqlite.rawQuery("select * from app_model where brand = " + brandId + " ORDER BY `sequence` ASC "
                , null);
    }

    public Cursor getSpecsDataForViewMyCar(int modelId, int headerId, int varianttId) {
        // Walks model to detail rows to specification rows to header labels; parent_id limits the
        // result to labels under one header, variant_id limits it to one variant's detail rows,
        // and rows are sorted by label name.
        return dbSqlite.rawQuery("SELECT `value`, `app_header_labels`.`name`, `app_header_labels`.`yes_image` , `app_header_labels`.`no_image` , `app_model`.`interior`,`app_model`.`exterior`,`app_model`.`color_image`  , `app_model_specifications`.`id` , `app_model_specifications`.`available` FROM (`app_model`) " +
                "LEFT JOIN `app_model_details` ON `app_model_details`.`model_id`=`app_model`.`id` " +
                "LEFT JOIN `app_model_specifications` ON `app_model_specifications`.`model_details_id`=`app_model_details`.`id` " +
                "LEFT JOIN `app_header_labels` ON `app_header_labels`.`id`=`app_model_specifications`.`car_specification_label_id` " +
                " WHERE `app_model`.`id` = " + modelId + " AND `parent_id` = " + headerId + " AND `variant_id`= " + varianttId + "  ORDER BY `app_header_labels`.`name` asc"
                , null);
    }

    public Cursor getGalleryDataForViewMyCar(int modelId, int headerId, int varianttId) {
        // Same joins and filters as getSpecsDataForViewMyCar, without the specification id, and
        // ordered by label id instead of label name.
        return dbSqlite.rawQuery("SELECT `value`, `app_header_labels`.`name`, `app_header_labels`.`yes_image` , `app_header_labels`.`no_image` , `app_model`.`interior`,`app_model`.`exterior`,`app_model`.`color_image`, `app_model_specifications`.`available`  FROM (`app_model`) " +
                "LEFT JOIN `app_model_details` ON `app_model_details`.`model_id`=`app_model`.`id`  " +
                "LEFT JOIN `app_model_specifications` ON `app_model_specifications`.`model_details_id`=`app_model_details`.`id` " +
                "LEFT JOIN `app_header_labels` ON `app_header_labels`.`id`=`app_model_specifications`.`car_specification_label_id` " +
                " WHERE `app_model`.`id` = " + modelId + " AND `parent_id` = " + headerId + " AND `variant_id`= " + varianttId + "  ORDER BY `app_header_labels`.`id` asc"
                , null);
    }

    public Cursor getSpecDataForSafteyFeatures(int modelId, int headerId, int varianttId) {
        // Returns blue_image instead of yes_image and drops labels whose no_image is empty; labels
        // with a NULL no_image drop out as well, because NULL <> '' is not true in SQL.
        return dbSqlite.rawQuery("SELECT `value`, `app_header_labels`.`name`, `app_header_labels`.`no_image` , `app_header_labels`.`blue_image` , `app_model`.`interior`,`app_model`.`exterior`,`app_model`.`color_image`, `app_model_specifications`.`available`  FROM (`app_model`) " +
                "LEFT JOIN `app_model_details` ON `app_model_details`.`model_id`=`app_model`.`id`  " +
                "LEFT JOIN `app_model_specifications` ON `app_model_specifications`.`model_details_id`=`app_model_details`.`id` " +
                "LEFT JOIN `app_header_labels` ON `app_header_labels`.`id`=`app_model_specifications`.`car_specification_label_id` " +
                " WHERE `app_model`.`id` = " + modelId + " AND `parent_id` = " + headerId + " AND `app_header_labels`.`no_image` <> '' AND `variant_id`= " + varianttId + " ORDER BY `app_header_labels`.`name` asc"
                , null);
    }

    public Cursor getSpecDataForCompareCar(int modelId, String listOfLongs, int variantId) {
        // listOfLongs is a comma-separated list placed in the IN clause, so "2,5" selects labels
        // under parents 2 and 5, while an empty string gives "in ()", which SQLite takes as
        // matching nothing.
        return dbSqlite.rawQuery("SELECT `app_model_specifications`.`car_specification_label_id`, `app_header_labels`.`name`,`app_model_specifications`.`value`,  `app_header_labels`.`blue_image` , `app_header_labels`.`no_image`,  `app_model_specifications`.`available`   FROM (`app_model`) " +
                "LEFT JOIN `app_model_details` ON `app_model_details`.`model_id`=`app_model`.`id` " +
                "LEFT JOIN `app_model_specifications` ON `app_model_specifications`.`model_details_id`=`app_model_details`.`id` " +
                "LEFT JOIN `app_header_labels` ON `app_header_labels`.`id`=`app_model_specifications`.`car_specification_label_id` " +
                " WHERE `app_model`.`id` = " + modelId + " AND `parent_id` in (" + listOfLongs + ") AND `variant_id`= " + variantId + " ORDER BY `app_header_labels`.`name` asc"
                , null);
    }

    public Cursor getPriceForModelVariantCity(int modelId, int varianttId, Double CityId) {
        // CityId is a Double, so it goes into the SQL as text such as "3.0"; SQLite compares
        // numbers by value, so it still matches an integer city_id of 3.
        return dbSqlite.rawQuery("Select `app_pricechart`.`ex_showroom_price`,`app_pricechart`.`on_road_price` , `app_variant`.`name` , `app_pricechart`.`consumer_offer` , `app_pricechart`.`exchange_offer`, `app_pricechart`.`model_details_id`  from " +
                "(`app_model_details`) " +
                "LEFT JOIN `app_pricechart` ON `app_model_details`.`id` = `app_pricechart`.`model_details_id`  " +
                "LEFT JOIN `app_variant` ON `app_variant`.`id` = `app_model_details`.`variant_id`  " +
                "WHERE `app_model_details`.`model_id` = " + modelId + " AND `app_model_details`.`variant_id` = " + varianttId + " AND `app_pricechart`.`city_id` = " + CityId
                , null);
    }

    public Cursor getfeaturesForFilters() {
        // The table name is in upper case, which works because SQLite identifiers ignore case;
        // this returns labels under parent ids 2 and 5 that have a non-empty no_image.
        return dbSqlite.rawQuery("SELECT * FROM APP_HEADER_LABELS WHERE parent_id in (2,5) AND no_image <> '' "
                , null);
    }

    public Cursor getNewCarFilterApply(int leastAmount, int maximumAmount, String fuels, String lifestyle, String specification, int cityId) {
        // fuels, lifestyle and specification are comma-separated id lists; a model matches when
        // any one of its specs carries a listed label, and the BETWEEN is inclusive, so 500000 to
        // 800000 keeps prices equal to either end, while DISTINCT folds the many joined price and
        // spec rows back into one row per model.
        return dbSqlite.rawQuery("SELECT DISTINCT " +
                        "`app_model`.`id`" +
                        " , " +
                        "`app_model`.`name`, `app_model`.`brand`, `app_model`.`newcar_image`, `app_model`.`viewcar_image`, `app_model`.`compare_image`, `app_model`.`color_image`, `app_model`.`exterior`, `app_model`.`interior` " +
                        "from(app_model_details)\n" +
                        " left join app_model on app_model.id = app_model_details.model_id" +
                        "\nleft join app_pricechart on app_pricechart.model_details_id = app_model_details.id" +
                        "\n LEFT JOIN `app_model_specifications` ON `app_model_specifications`.`model_details_id` = `app_model_details`.`id`" +
                        "\n where app_pricechart.city_id = " + cityId +
                        "\nand app_model_details.fuel_type_id in (" + fuels + ")" +
                        "\n AND `app_model`.`lifestyle` IN (" + lifestyle + ") " +
                        "\n AND `app_model_specifications`.`car_specification_label_id` IN (" + specification + ")" +
                        "\nand app_pricechart.ex_showroom_price  between " + leastAmount + " and " + maximumAmount +
                        "\nORDER BY `app_model`.`sequence` asc"
                , null);
    }


    public Cursor getCityForUsedCar() {
        // Distinct city values across all used cars; the LEFT JOINs add no columns and drop no
        // rows, so they do not change the result.
        return dbSqlite.rawQuery("SELECT  DISTINCT \n" +
                        "`app_usedcars`.`city`\n" +
                        "FROM (`app_usedcars`) \n" +
                        "LEFT JOIN `app_city` ON `app_usedcars`.`city` = `app_city`.`id` \n" +
                        "LEFT JOIN `app_brand` ON `app_brand`.`id` = `app_usedcars`.`brand`\n" +
                        "LEFT JOIN `app_fuel` ON `app_usedcars`.`fuel_type` = `app_fuel`.`id`"
                , null);
    }

    public Cursor getBrandForUsedCars() {
        // Distinct brand values across all used cars, with no city filter.
        return dbSqlite.rawQuery("SELECT  DISTINCT \n" +
                        "`app_usedcars`.`brand`\n" +
                        "FROM (`app_usedcars`) \n" +
                        "LEFT JOIN `app_city` ON `app_usedcars`.`city` = `app_city`.`id` \n" +
                        "LEFT JOIN `app_brand` ON `app_brand`.`id` = `app_usedcars`.`brand`\n" +
                        "LEFT JOIN `app_fuel` ON `app_usedcars`.`fuel_type` = `app_fuel`.`id`"
                , null);
    }

    public Cursor getBrandForUsedCars(int id) {
        // Distinct brands of used cars whose city column equals the given id.
        return dbSqlite.rawQuery("SELECT  DISTINCT \n" +
                        "`app_usedcars`.`brand`\n" +
                        "FROM (`app_usedcars`) \n" +
                        "LEFT JOIN `app_city` ON `app_usedcars`.`city` = `app_city`.`id` \n" +
                        "LEFT JOIN `app_brand` ON `app_brand`.`id` = `app_usedcars`.`brand`\n" +
                        "LEFT JOIN `app_fuel` ON `app_usedcars`.`fuel_type` = `app_fuel`.`id` WHERE `app_usedcars`.`city` = " + id
                , null);
    }

    public String getCityForID(int id) {
        // Returns the city name, or the literal "Select City" when no city has the id, so the
        // result can be shown directly as a picker label.
        Cursor cursor = dbSqlite.rawQuery("select name from app_city where id = " + id
                , null);
        return cursor.moveToFirst() ? cursor.getString(0) : "Select City";
    }


    public ArrayList<String> getModelForUsedCar(String brands, String city) {
        // brands and city are pasted into IN lists, so they must already be SQL list text; the
        // distinct model names are collected from column 0 into a new list, which stays empty when
        // nothing matches.
        Cursor cursor = dbSqlite.rawQuery("SELECT  DISTINCT \n" +
                        "`app_usedcars`.`model`\n" +
                        "FROM (`app_usedcars`) \n" +
                        "LEFT JOIN `app_city` ON `app_usedcars`.`city` = `app_city`.`id` \n" +
                        "LEFT JOIN `app_brand` ON `app_brand`.`id` = `app_usedcars`.`brand`\n" +
                        "LEFT JOIN `app_fuel` ON `app_usedcars`.`fuel_type` = `app_fuel`.`id` " +
                        "WHERE `app_usedcars`.`city` in (" + city + ") AND `app_usedcars`.`brand` in (" + brands + ")"
                , null);
        ArrayList<String> list = new ArrayList<>();
        list.clear();
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        return list;
    }

    public Cursor getFuelForUsedCar(String modelNames) {
        // The model column holds text, so modelNames must hold quoted literals such as "'X','Y'";
        // unquoted names would be read as column names.
        return dbSqlite.rawQuery("SELECT  DISTINCT  \n" +
                        "`app_usedcars`.`fuel_type`\n" +
                        " FROM (`app_usedcars`) \n" +
                        "LEFT JOIN `app_city` ON `app_usedcars`.`city` = `app_city`.`id` \n" +
                        "LEFT JOIN `app_brand` ON `app_brand`.`id` = `app_usedcars`.`brand` \n" +
                        "LEFT JOIN `app_fuel` ON `app_usedcars`.`fuel_type` = `app_fuel`.`id` \n" +
                        "WHERE `app_usedcars`.`model` in (" + modelNames + ")"
                , null);
    }

    public ArrayList<String> getTransmissionforUsedCar() {
        // Distinct transmission values across every used car, with no filter; the list keeps them
        // in the order the cursor returns them.
        Cursor cursor = dbSqlite.rawQuery("SELECT  DISTINCT \n" +
                        "`app_usedcars`.`transmission`\n" +
                        "FROM (`app_usedcars`) \n" +
                        "LEFT JOIN `app_city` ON `app_usedcars`.`city` = `app_city`.`id` \n" +
                        "LEFT JOIN `app_brand` ON `app_brand`.`id` = `app_usedcars`.`brand` \n" +
                        "LEFT JOIN `app_fuel` ON `app_usedcars`.`fuel_type` = `app_fuel`.`id`"
                , null);
        ArrayList<String> list = new ArrayList<>();
        list.clear();
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        return list;
    }

    public ArrayList<String> getCretifiedForUsedCar() {
        // Distinct certified values across every used car, not narrowed by any earlier choice.
        Cursor cursor = dbSqlite.rawQuery("SELECT  DISTINCT \n" +
                        "`app_usedcars`.`certified`\n" +
                        "FROM (`app_usedcars`) \n" +
                        "LEFT JOIN `app_city` ON `app_usedcars`.`city` = `app_city`.`id` \n" +
                        "LEFT JOIN `app_brand` ON `app_brand`.`id` = `app_usedcars`.`brand` \n" +
                        "LEFT JOIN `app_fuel` ON `app_usedcars`.`fuel_type` = `app_fuel`.`id`"
                , null);
        ArrayList<String> list = new ArrayList<>();
        list.clear();
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        return list;
    }

    public ArrayList<String> getYearForUsedCar() {
        // Distinct year values across every used car, returned as strings.
        Cursor cursor = dbSqlite.rawQuery("SELECT  DISTINCT \n" +
                        "`app_usedcars`.`year`\n" +
                        "FROM (`app_usedcars`) \n" +
                        "LEFT JOIN `app_city` ON `app_usedcars`.`city` = `app_city`.`id` \n" +
                        "LEFT JOIN `app_brand` ON `app_brand`.`id` = `app_usedcars`.`brand` \n" +
                        "LEFT JOIN `app_fuel` ON `app_usedcars`.`fuel_type` = `app_fuel`.`id`"
                , null);
        ArrayList<String> list = new ArrayList<>();
        list.clear();
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        return list;
    }

    public Cursor getUsedCarFilter(String cityIDs, String brandIds, String modelName, String fuels, String transmission, String year, String certified, int mileageLow, int mileageHigh, int leastAmount, int maximumAmount) {
        // Each list argument fills its own IN clause and all conditions are ANDed, so any empty
        // list gives no rows; the kms_done and price ranges are inclusive, and text columns such
        // as year, certified and model need quoted values.
        return dbSqlite.rawQuery("SELECT `app_usedcars`.id,\n" +
                        "`app_usedcars`.`model` ,\n" +
                        "`app_usedcars`.`variant` ,\n" +
                        "`app_usedcars`.`fuel_type` ,\n" +
                        "`app_usedcars`.`year` ,\n" +
                        "`app_usedcars`.`certified`, \n" +
                        "`app_usedcars`.`price` ,\n" +
                        "`app_usedcars`.`kms_done` ,\n" +
                        "`app_usedcars`.`transmission` ,\n" +
                        "`app_usedcars`.`city` ,\n" +
                        "`app_usedcars`.`color` ,\n" +
                        "`app_usedcars`.`gallery` ,\n" +
                        "`app_usedcars`.`status` ,\n" +
                        "`app_usedcars`.`brand` ,\n" +
                        "`app_usedcars`.`modified_on` \n" +
                        "From (`app_usedcars`) \n" +
                        "LEFT JOIN `app_city` ON `app_usedcars`.`city` = `app_city`.`id` \n" +
                        "LEFT JOIN `app_brand` ON `app_brand`.`id` = `app_usedcars`.`brand`\n" +
                        "LEFT JOIN `app_fuel` ON `app_usedcars`.`fuel_type` = `app_fuel`.`id`\n" +
                        "WHERE `app_usedcars`.`city` in (" + cityIDs + ") \n" +
                        "AND `app_usedcars`.`brand` in (" + brandIds + ") \n" +
                        "AND `app_usedcars`.`model` in (" + modelName + ") \n" +
                        "AND `app_usedcars`.`fuel_type` in (" + fuels + ")\n" +
                        "AND `app_usedcars`.`transmission` in (" + transmission + ")\n" +
                        "AND `app_usedcars`.`year` in (" + year + ")\n" +
                        "AND `app_usedcars`.`certified` in (" + certified + ")\n" +
                        "AND (`app_usedcars`.`kms_done` BETWEEN   " + mileageLow + "  AND  " + mileageHigh + ")\n" +
                        "AND (`app_usedcars`.`price` BETWEEN " + leastAmount + " AND " + maximumAmount + ")"
                , null);
    }

    /**
     * The count of alerts whose flag is 0 is carried back in the bean's id field; for example,
     * three unread alerts give an id of 3.
     */
    public FuelBean getNotificationAlerts() {
        final FuelBean bean = new FuelBean();
        // COUNT with no GROUP BY yields exactly one row, so moveToFirst succeeds even on an empty
        // table, and the count is then 0.
        Cursor cursor = dbSqlite.rawQuery("SELECT COUNT(flag) From app_alerts where flag = 0"
                , null);
        if (cursor.moveToFirst()) {

            bean.setId(cursor.getInt(0));
            Log.e("alert notify", String.valueOf(cursor.getInt(0)));
        } else {
            bean.setId(0);
        }

        return bean;
    }

    /**
     * Returns every price-chart column for all the model's detail rows in one city; cityID is a
     * Double and matches an integer city_id by numeric value.
     */
    public Cursor getPricechartForModelIDCityID(Integer modelID, Double cityID) {

        return dbSqlite.rawQuery("Select app_pricechart.*\n" +
                        "from app_pricechart\n" +
                        "left join app_model_details on app_model_details.id = app_pricechart.model_details_id \n" +
                        "where app_model_details.model_id = " + modelID +
                        " \nand app_pricechart.city_id = " + cityID + " "
                , null);

    }

    public void updateAlertsNotify(int id) {
        // Setting flag to 1 removes this alert from the flag = 0 count in getNotificationAlerts;
        // the id is pasted into the SQL text directly.
        String sql = "UPDATE app_alerts SET flag = 1 where id = " + id;
        dbSqlite.execSQL(sql);
        Log.e("Ambal notifyUP", sql);
    }

    public void UpdateDateFromSpecTable(String tableName, String date, int id) {
        // Updates modified_on on the single row with this id in whichever table is named; the date
        // is bound through ContentValues, so it needs no quoting.
        ContentValues cv = new ContentValues();
        cv.put(MODIFIED_ON, date);
        dbSqlite.update(tableName, cv, "id = " + id, null);
    }


    public void deleteDataFromTable(String tableName) {
        // Removes only the rows whose status is 0 and leaves every other row in place.
        dbSqlite.delete(tableName, "status = 0", null);
    }

    public void deleteAndUpdateDataFromTable(String tableName, String date) {
        String sq = "UPDATE  " + tableName + " SET modified_on = " + date;
        // Deletes the status 0 rows first, and then the update with a null where clause sets
        // modified_on to date on every row that is left.
        dbSqlite.delete(tableName, "status = 0", null);
        ContentValues cv = new ContentValues();
        cv.put(MODIFIED_ON, date);
        dbSqlite.update(tableName, cv, null , null);
    }

    public void deleteTable(String table) {
        // A null where clause deletes every row while keeping the table and its schema.
        dbSqlite.delete(table, null, null);
    }

}
