/*
 * Installs and opens a prepackaged SQLite database shipped in the app's assets as autoapp.sqlite.
 * createDataBase checks whether the file exists under DB_PATH and compares a version number kept
 * in shared preferences with DB_VERSION. On a first install or a version mismatch it copies the
 * asset over the file, adds the car and mileage tables if the asset lacks them, and records the
 * version. DB_PATH is static and set by the constructor, so a helper must be built before any
 * path-based method runs. open and openDatabase fill mDatabase, which close releases along with
 * the helper's own connection.
 */
package com.velrofen.ambaldroid.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Extends SQLiteOpenHelper for its connection handling; the schema comes from the copied asset and
 * copyDatabase, not from onCreate.
 */
public class DatabaseHelper extends SQLiteOpenHelper{
		
	/**
	 * Constant to be used when accessing name column in database
	 */
	public static final String KEY_MYCARS_userid = "uidMyCars";
	
	public static final String KEY_MYCARS_image= "imageMyCars";
	
	public static final String KEY_MYCARS_id = "idMyCars";
	
	public static final String KEY_MYCARS_sync = "syncMyCars";
	
	public static final String KEY_MYCARS_RowID = "myCarID";
	
	public static final String KEY_MYCARS_RNo= "rNo";
	
	public static final String KEY_MYCARS_ModelName = "modelName";
	
	public static final String KEY_MYCARS_FuelType = "fuelType";
	
	public static final String KEY_MYCARS_Year = "year";
	
	public static final String KEY_MYCARS_IExpDate = "iExpDate";
	
	public static final String KEY_MYCARS_EngineNo = "engineNo";
	
	public static final String KEY_MYCARS_ChaseNo = "chassis";
	
	/**
	 * Constants to be used when accessing data in Mileage database table 
	 */
	public static final String KEY_Mileage_RowID = "mileageID";
	
	public static final String KEY_Mileage_DATE = "Date";
	
	public static final String KEY_Mileage_FUEL_QTY = "fuelQty";
	
	public static final String KEY_Mileage_RUNKMS = "runKms";
	
	public static final String KEY_Mileage_AMILEAGE = "AcMileage";
	
	public static final String KEY_Mileage_MODEL = "mileageModel";
	
	public static final String KEY_Mileage_START = "startReading";
	
	public static final String KEY_Mileage_END = "endReading";
	
	public static final String KEY_Mileage_STD_MILEGE = "stdMileage";
	
	public static final String KEY_Mileage_userid = "uidMileage";
	
	public static final String KEY_Mileage_id = "idMileage";
	
	public static final String KEY_Mileage_sync = "syncMileage";
	
	public static final String KEY_Mileage_delete = "deleteMilege";
	
	/**
	 * Constant represent the database table name
	 */
	public static final String MYCAR_TABLE = "MyCarDetails";
	
	public static final String MILEAGE_TABLE = "MileageDetails";
	
	public static final String Alaram_TABLE = "AlaramDetails";
	
	/** 
	 * Database variables
	 */
	public static int DB_VERSION = 2;
	
	/**
	 * Same file name as the asset read in copyDatabase and the file CopyDbData attaches; both
	 * helpers declare version 2.
	 */
	private static String DB_NAME = "autoapp.sqlite"; 

	/**
	 * Database creation SQL statement for database table
	 */
	public static final String MYCAR_CREATE = "create table if not exists "
		+	MYCAR_TABLE + "("
		+ 	KEY_MYCARS_RowID	+ " integer primary key autoincrement, "
		+	KEY_MYCARS_RNo	+ " text not null, "
		+	KEY_MYCARS_ModelName + " text not null, "
		+	KEY_MYCARS_FuelType + " text not null, "
		+	KEY_MYCARS_Year + " text not null, "
		+	KEY_MYCARS_IExpDate + " text not null, "
		+	KEY_MYCARS_EngineNo + " text not null, " 
		+	KEY_MYCARS_ChaseNo + " text not null, " 
		+	KEY_MYCARS_sync + " text not null, "
		+	KEY_MYCARS_id + " text not null,"
		+	KEY_MYCARS_userid + " text not null,"
		+	KEY_MYCARS_image + " text not null);";
	
	/**
	 * Database creation SQL statement for Mileage  table
	 */
	public static final String MILEAGE_CREATE = "create table if not exists "
		+	MILEAGE_TABLE + "("
		+ 	KEY_Mileage_RowID	+ " integer primary key autoincrement, "
		+	KEY_Mileage_DATE	+ " text not null, "
		+	KEY_Mileage_FUEL_QTY + " text not null, "
		+	KEY_Mileage_RUNKMS + " text not null, "
		+	KEY_Mileage_AMILEAGE + " text not null, "
		+	KEY_Mileage_MODEL + " text not null, "
		+	KEY_Mileage_START + " text not null, " 
		+	KEY_Mileage_END + " text not null, "
		+	KEY_Mileage_delete + " text not null, "
		+	KEY_Mileage_STD_MILEGE + " text not null, "
		+	KEY_Mileage_sync + " text not null, "
		+	KEY_Mileage_id + " text not null,"
		+	KEY_Mileage_userid + " text not null);";
	
	
	
	/**
	 * Projection of car and mileage columns
	 */
	public static final String[] PROJECTION = new String[] { KEY_MYCARS_RowID,
			KEY_MYCARS_RNo, KEY_MYCARS_ModelName, KEY_MYCARS_FuelType,
			KEY_MYCARS_Year,KEY_MYCARS_IExpDate,KEY_MYCARS_EngineNo,
			KEY_Mileage_RowID,KEY_Mileage_DATE,KEY_Mileage_FUEL_QTY,
			KEY_Mileage_RUNKMS,KEY_Mileage_AMILEAGE,KEY_Mileage_STD_MILEGE};
	
	/** 
	 * Constant used for logging
	 */
	private static String TAG = "Databasehelper";
	
	/**
	 * Static and empty until a helper is constructed; each constructor rewrites it with the app's
	 * databases directory, ending in a slash so DB_PATH + DB_NAME forms the file path.
	 */
	private static String DB_PATH = "";

	/**
	 * Set by open or openDatabase and closed in close; it stays null until one of them succeeds.
	 */
	private SQLiteDatabase mDatabase;

	private final Context mContext;
	
	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		// From API 17 the data directory comes from ApplicationInfo; older releases build the
		// /data/data/<package>/databases/ path by hand.
		if (Build.VERSION.SDK_INT >= 17)
			DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
		else
			DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
		this.mContext = context;
	}
	
	@Override
    public void onCreate(SQLiteDatabase db) 
    {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
    {
    }

	public void createDataBase() throws IOException
	{
	
		
		// Existence is judged by the file at DB_PATH + DB_NAME alone, not by opening it.
		boolean dbExist = checkDatabase();
		SharedPreferences settings = mContext.getSharedPreferences("APPLIACATION_PREFERENCE", Context.MODE_PRIVATE);
		if (dbExist)
		{
			
			// A stored 0 (never written) or any value other than DB_VERSION forces a fresh copy;
			// for example a stored 1 with DB_VERSION 2 deletes and recopies, while a stored 2
			// leaves the file alone.
			int autoappSqlite = settings.getInt("autoAppsqlite", 0);
			
			if (autoappSqlite != DB_VERSION)
			{
				// If deletion returns false the old file stays and the stored version is not
				// changed, so the next call tries again.
				boolean result = mContext.deleteDatabase(DB_NAME);
				
				
				if (result == false)
				{
					Log.v(TAG, "Unable to update database");
				}
				else
				{
					Log.v(TAG, "database deleted and updating new database");
					try
					{
						// Opening through the helper creates the databases directory and an empty
						// file, so the FileOutputStream in copyDatabase has a place to write; the
						// copy then overwrites it.
						this.getReadableDatabase();
						try
						{
							this.copyDatabase();
							
							// The version is stored only after the copy succeeds; a failed copy
							// here is just printed, leaving the old number so the next call
							// retries.
							settings.edit().putInt("autoAppsqlite", DB_VERSION).commit();
							
							
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		else
		{
			// On a first install the copy's version is written too, so a later call keeps the file.
			this.getReadableDatabase();
			try
			{
				this.copyDatabase();
				settings.edit().putInt("autoAppsqlite", DB_VERSION).commit();
			}
			catch (IOException e)
			{
				// Unlike the upgrade branch, a failed first copy is fatal: the IOException becomes
				// an Error and the version is never stored.
				throw new Error("Error copying database");
			}
		}
		// Closes both mDatabase and the helper's connection, so callers reopen with open or
		// openDatabase afterwards.
		this.close();
	}
	
		   /**
		    * True when the file is present, even if it is empty or not a valid database.
		    */
		   private boolean checkDatabase()
		   {
		       File dbFile = new File(DB_PATH+ DB_NAME);
		       return dbFile.exists();
		   }
		   
		   private void copyDatabase() throws IOException
		   {
		       Log.e(TAG, "mInput");

		  	 // Streams the bundled asset of the same name over the database file in 1 KB chunks;
		  	 // read returns -1 at the end, which stops the loop.
		  	 InputStream mInput = mContext.getAssets().open(DB_NAME);
		  	        
		  	     Log.e(TAG, "InputStream copied");

		       String outFileName = DB_PATH + DB_NAME;

		       // FileOutputStream truncates the existing file, so the empty database made before
		       // the call is replaced, not appended to.
		       OutputStream mOutput = new FileOutputStream(outFileName);
		       Log.e(TAG, "outputStream created");
		       
		       byte[] mBuffer = new byte[1024];
		       int mLength;
		       while ((mLength = mInput.read(mBuffer)) > 0)
		       {
		           mOutput.write(mBuffer, 0, mLength);
		       }
		       mOutput.flush();
		       mOutput.close();
		       mInput.close();

		   
		   // The file is reopened through the helper so both tables can be added if the asset
		   // lacks them; create table if not exists leaves existing tables and their rows
		   // untouched, and the statements match MYCAR_CREATE and MILEAGE_CREATE.
		   this.open();
		   
		   
		   mDatabase.execSQL("create table if not exists " +
			MYCAR_TABLE + "("
			+ 	KEY_MYCARS_RowID	+ " integer primary key autoincrement, "
			+	KEY_MYCARS_RNo	+ " text not null, "
			+	KEY_MYCARS_ModelName + " text not null, "
			+	KEY_MYCARS_FuelType + " text not null, "
			+	KEY_MYCARS_Year + " text not null, "
			+	KEY_MYCARS_IExpDate + " text not null, "
			+	KEY_MYCARS_EngineNo + " text not null, " 
			+	KEY_MYCARS_ChaseNo + " text not null, " 
			+	KEY_MYCARS_sync + " text not null, "
			+	KEY_MYCARS_id + " text not null,"
			+	KEY_MYCARS_userid + " text not null,"
			+	KEY_MYCARS_image + " text not null);");
	
			   /*MileageModel*/
			   
			mDatabase.execSQL("create table if not exists " +
			MILEAGE_TABLE + "("
			+ 	KEY_Mileage_RowID	+ " integer primary key autoincrement, "
			+	KEY_Mileage_DATE	+ " text not null, "
			+	KEY_Mileage_FUEL_QTY + " text not null, "
			+	KEY_Mileage_RUNKMS + " text not null, "
			+	KEY_Mileage_AMILEAGE + " text not null, "
			+	KEY_Mileage_MODEL + " text not null, "
			+	KEY_Mileage_START + " text not null, " 
			+	KEY_Mileage_END + " text not null, "
			+	KEY_Mileage_delete + " text not null, "
			+	KEY_Mileage_STD_MILEGE + " text not null, "
			+	KEY_Mileage_sync + " text not null, "
			+	KEY_Mileage_id + " text not null,"
			+	KEY_Mileage_userid + " text not null);");
		      this.close();
		   
		      
		   }
	   
		   /**
		    * When the database can be opened for writing, getReadableDatabase returns that same
		    * open connection, so mDatabase ends up writable; returning this allows chained calls.
		    */
		   public DatabaseHelper open() throws SQLException {
		  	 
			mDatabase = this.getWritableDatabase();
			mDatabase = this.getReadableDatabase();

			return this;
		   }
		   
		   /**
		    * Opens the file directly, bypassing the helper, and only if it exists and is not a
		    * directory; the result reports whether mDatabase is set, which can be true from an
		    * earlier open even when the file is missing.
		    */
		   public boolean openDatabase() throws SQLException {
				String myPath = DB_PATH + DB_NAME;
				
				
				
				File dbFile = new File(myPath);
				if(dbFile.exists() && !dbFile.isDirectory()) {
					
					mDatabase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
				}
				
			
				return mDatabase != null;
			}

		   /**
		    * Closes mDatabase first, whether it came from open or openDatabase, then the helper's
		    * cached connection through super.close.
		    */
		   @Override
		   public synchronized void close() {

				if(mDatabase != null)
				{
				    mDatabase.close();
				}
			    super.close();
		   }}
