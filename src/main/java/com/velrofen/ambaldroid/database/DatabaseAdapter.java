/*
 * Wraps one SQLite database, reached through DatabaseHelper, and holds the app's reads and writes
 * on it. It covers bulk sync of catalogue rows from a feed, create/update/delete of the user's
 * mileage and own-car records, adding missing columns to those two tables, and lookups over model,
 * variant, specification, showroom and fuel tables. Callers construct it, call createDatabase,
 * then open before anything else, because every query goes through mDb, which only open assigns.
 * Sync runs insertAllTableDetails into insertOneRow and updateOneRow, which turn string maps into
 * ContentValues and pick the match key by table name. Each lookup builds SQL, reads the first row
 * or all rows from a Cursor, closes it, and logs then rethrows SQLException.
 */
package com.velrofen.ambaldroid.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velrofen.ambaldroid.bean.CarHeaders;
import com.velrofen.ambaldroid.bean.CarSpecificationNames;
import com.velrofen.ambaldroid.bean.ContactDetails;
import com.velrofen.ambaldroid.bean.LabelValues;
import com.velrofen.ambaldroid.bean.Mileage;
import com.velrofen.ambaldroid.bean.MyCarDetails;
import com.velrofen.ambaldroid.bean.NewCarSync;
import com.velrofen.ambaldroid.bean.NewCars;
import com.velrofen.ambaldroid.bean.NewCarsFeedDetails;
import com.velrofen.ambaldroid.bean.SafetyValues;
import com.velrofen.ambaldroid.bean.VariantsList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DatabaseAdapter {
	private final Context mcontext;
	/**
	 * Created in the constructor and reused for create, open and close, so one adapter owns one
	 * helper.
	 */
	private DatabaseHelper mDbHelper;
	/**
	 * Null until open() runs; every query and write below dereferences it, so calling any of them
	 * before open() fails.
	 */
	private SQLiteDatabase mDb;
	private static final String TAG = "DatabaseAdapter";
	DatabaseUtils.InsertHelper insertHelper;

	/**
	 * Only builds the helper; no database file is created or opened here.
	 */
	public DatabaseAdapter(Context context) {
		this.mcontext = context;
		mDbHelper = new DatabaseHelper(mcontext);
	}

	/**
	 * Delegates to the helper and returns this for chaining. An IOException is logged and turned
	 * into an Error, so a caller that only catches SQLException or Exception will not catch it.
	 */
	public DatabaseAdapter createDatabase() throws SQLException {
		try {
			mDbHelper.createDataBase();
		} catch (IOException mIOException) {
			Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
			throw new Error("UnableToCreateDatabase");
		}
		return this;
	}

	/**
	 * Calls the helper's openDatabase and close first, then takes the handle used by every other
	 * method from getReadableDatabase. A failure is logged and rethrown unchanged; on success this
	 * is returned for chaining.
	 */
	public DatabaseAdapter open() throws SQLException {
		try {
			mDbHelper.openDatabase();
			mDbHelper.close();
			mDb = mDbHelper.getReadableDatabase();
		} catch (SQLException mSQLException) {
			Log.e(TAG, "open>>" + mSQLException.toString());
			throw mSQLException;
		}
		return this;
	}

	/**
	 * Closes through the helper; mDb keeps its old reference, so open() must run again before
	 * further use.
	 */
	public void close() {
		mDbHelper.close();
	}

	/**
	 * For each sync group, every new row goes through insertOneRow and then every changed row
	 * through updateOneRow, both against that group's table. Inserts run before updates, so an
	 * update can target a row added earlier in the same group. For example, one group with 3 new
	 * rows and 1 update gives 4 calls. An exception from insertOneRow stops the whole loop, while
	 * updateOneRow swallows its own failures.
	 */
	public void insertAllTableDetails(NewCarsFeedDetails feedDetail) {
		ArrayList<NewCarSync> list_newCars = feedDetail.getList_newCars();
		String table_name;
		System.out.println("liscars" + list_newCars.size());
		for (int i = 0; i < list_newCars.size(); i++) {
			table_name = list_newCars.get(i).getTable_name();
			for (int j = 0; j < list_newCars.get(i).getList_new().size(); j++) {
				insertOneRow(list_newCars.get(i).getList_new().get(j),
						table_name);
			}

			for (int k = 0; k < list_newCars.get(i).getList_update().size(); k++) {
				updateOneRow(list_newCars.get(i).getList_update().get(k),
						table_name);
			}

		}
	}

	/**
	 * Upserts one row: it checks whether a row with the table's key already exists, then either
	 * inserts it or updates it in place. The key is a composite one for km_car_to_specification,
	 * label_id for km_label_to_model, and id for any other table.
	 */
	public void insertOneRow(HashMap<String, String> oneRowEntry, String tName) {
		ContentValues values = new ContentValues();

		// Column names are quoted so any map key becomes a valid identifier. Values that parse as
		// int are stored as Integer and all others as String: "42" becomes 42, while "4.5", "" and
		// "3000000000" stay text. A null value fails isInt and is put as a null String.
		for (Map.Entry<String, String> entry : oneRowEntry.entrySet()) {
			String key = quoteIdentifier(entry.getKey());
			String value = entry.getValue();
			if (DatabaseAdapter.isInt(entry.getValue()))
				values.put(key, Integer.parseInt(value));
			else
				values.put(key, value);

		}
		String quotedTable = quoteIdentifier(tName);

		// The composite check and the composite WHERE of the update use the same two map entries,
		// so the row found is the row rewritten.
		if (tName.equals("km_car_to_specification")) {

			try {
				if (!CheckIsDataAlreadyInDBorNotkm_car_to_specification(tName,
						oneRowEntry.get("car_id"),
						oneRowEntry.get("car_specification_label_id"))) {

					// insertOrThrow raises SQLException on a constraint failure instead of
					// returning -1, and the catch below passes it on.
					mDb.insertOrThrow(quotedTable, null, values);
					Log.e("DataBaseAdapter", "Inserting " + values
							+ "Table name km_car_to_specification");
				} else {

					mDb.update(quotedTable, values,
							"car_id = ? AND car_specification_label_id = ?",
							new String[] { oneRowEntry.get("car_id"),
									oneRowEntry.get("car_specification_label_id") });
					Log.e("DataBaseAdapter", "Updating " + values
							+ "Table name km_car_to_specification");

				}
			} catch (Exception e) {
				// Rethrown as is, so the failure reaches insertAllTableDetails and ends the sync
				// loop.
				throw e;
			}

		} else if (tName.equals("km_label_to_model")) {
			try {
				if (!CheckIsDataAlreadyInDBorNot(tName, "label_id",
						oneRowEntry.get("label_id"))) {
					mDb.insertOrThrow(quotedTable, null, values);
				} else {
					mDb.update(quotedTable, values, "label_id = ?",
							new String[] { oneRowEntry.get("label_id") });
				}
			} catch (Exception e) {
				throw e;
			}
		} else {

			try {

				if (!CheckIsDataAlreadyInDBorNot(tName, "id",
						oneRowEntry.get("id"))) {
					mDb.insertOrThrow(quotedTable, null, values);
				} else {
					mDb.update(quotedTable, values, "id = ?",
							new String[] { oneRowEntry.get("id") });
				}

			} catch (Exception e) {
				throw e;
			}
		}

	}

	/**
	 * Returns true when at least one row has the given value in the given column. Table and column
	 * are quoted identifiers and the value is a bound argument. The cursor is closed on both paths
	 * before returning.
	 */
	public boolean CheckIsDataAlreadyInDBorNot(String TableName,
			String dbfield, String fieldValue) {
		String Query = "Select * from " + quoteIdentifier(TableName) + " where "
				+ quoteIdentifier(dbfield) + " = ?";
		Log.d("QUERY", Query);
		Cursor cursor = mDb.rawQuery(Query, new String[] { fieldValue });
		if (cursor.getCount() <= 0) {
			cursor.close();
			return false;
		} else {
			cursor.close();
			return true;
		}

	}

	/**
	 * Same existence test, but matching both car_id and car_specification_label_id, the composite
	 * key insertOneRow uses for that table.
	 */
	public boolean CheckIsDataAlreadyInDBorNotkm_car_to_specification(
			String TableName, String car_id, String car_specification_label_id) {
		String Query = "Select * from " + quoteIdentifier(TableName)
				+ " where car_id = ? AND car_specification_label_id = ?";
		Cursor cursor = mDb.rawQuery(Query, new String[] { car_id,
				car_specification_label_id });
		if (cursor.getCount() <= 0) {
			cursor.close();
			return false;
		} else {
			cursor.close();
			return true;
		}

	}

	/**
	 * Wraps a name in double quotes and doubles any embedded quote, so my"col becomes "my""col".
	 * Reserved words and names with spaces then work as column or table names.
	 */
	private static String quoteIdentifier(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	/**
	 * True only when Integer.parseInt accepts the string. "-7" is true, while " 7", "2147483648"
	 * and null are false, the last because parseInt throws NumberFormatException for null.
	 */
	static boolean isInt(String checkValue) {
		try {
			Integer.parseInt(checkValue);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}

	}

	/**
	 * Uses the same value typing and per-table match key as insertOneRow, but only updates. A row
	 * that does not exist yet is left absent, because the update simply matches zero rows.
	 * Exceptions in all three branches are caught and dropped, so a failed update does not stop
	 * insertAllTableDetails.
	 */
	public void updateOneRow(HashMap<String, String> newRowEntry, String tName) {
		ContentValues values = new ContentValues();

		for (Map.Entry<String, String> entry : newRowEntry.entrySet()) {
			String key = quoteIdentifier(entry.getKey());
			String value = entry.getValue();
			if (DatabaseAdapter.isInt(entry.getValue()))
				values.put(key, Integer.parseInt(value));
			else
				values.put(key, value);
		}
		String quotedTable = quoteIdentifier(tName);

		if (tName.equals("km_car_to_specification")) {

			try {
				mDb.update(quotedTable, values,
						"car_id = ? AND car_specification_label_id = ?",
						new String[] { newRowEntry.get("car_id"),
								newRowEntry.get("car_specification_label_id") });
			} catch (Exception e) {

			}

		} else if (tName.equals("km_label_to_model")) {
			try {
				mDb.update(quotedTable, values, "label_id = ?",
						new String[] { newRowEntry.get("label_id") });
			} catch (Exception e) {

			}
		} else {

			try {
				mDb.update(quotedTable, values, "id = ?",
						new String[] { newRowEntry.get("id") });
				mDb.setTransactionSuccessful();
				mDb.endTransaction();
			} catch (Exception e) {

			}
		}

	}

	/**
	 * Stores every argument as text under its column. mileageID is not written, so its value is
	 * left to the table. Returns the new row id, or -1 if SQLiteDatabase.insert fails.
	 */
	public long insertMileageDetails(String date, String mileageModel, String fuelQty, String runKms, String AcMileage,
										String stdMileage, String startReading, String endReading, String deleteMilege, String uidMileage, String syncMileage, String idMileage) {

		ContentValues initialValues = new ContentValues();
		initialValues.put("Date", date);
		initialValues.put("fuelQty", fuelQty);
		initialValues.put("runKms", runKms);
		initialValues.put("AcMileage", AcMileage);
		initialValues.put("stdMileage", stdMileage);
		initialValues.put("mileageModel", mileageModel);
		initialValues.put("startReading", startReading);
		initialValues.put("endReading", endReading);
		initialValues.put("deleteMilege", deleteMilege);
		initialValues.put("uidMileage", uidMileage);
		initialValues.put("syncMileage", syncMileage);
		initialValues.put("idMileage", idMileage);
		System.out.println("insert" + initialValues.toString());
		return mDb.insert("MileageDetails", null, initialValues);
	}

	/**
	 * Matches on mileageID, which is pasted directly into the WHERE text, so it must be a numeric
	 * literal such as 12 for the clause to parse as a comparison. mileageID itself is not among
	 * the values written. Returns the number of rows changed.
	 */
	public long updateMileageDetails(String mileageID, String date, String mileageModel, String fuelQty, String runKms, String AcMileage,
									 String stdMileage, String startReading, String endReading, String deleteMilege, String uidMileage, String syncMileage, String idMileage) {

		ContentValues initialValues = new ContentValues();
		initialValues.put("Date", date);
		initialValues.put("fuelQty", fuelQty);
		initialValues.put("runKms", runKms);
		initialValues.put("AcMileage", AcMileage);
		initialValues.put("stdMileage", stdMileage);
		initialValues.put("mileageModel", mileageModel);
		initialValues.put("startReading", startReading);
		initialValues.put("endReading", endReading);
		initialValues.put("deleteMilege", deleteMilege);
		initialValues.put("uidMileage", uidMileage);
		initialValues.put("syncMileage", syncMileage);
		initialValues.put("idMileage", idMileage);
		System.out.println("update" + initialValues.toString());
		return mDb.update("MileageDetails", initialValues, "mileageID =" + mileageID, null);
	}

	/**
	 * Same column set, but it matches rows by idMileage and does not rewrite idMileage itself. The
	 * value is spliced into the WHERE text like the mileageID variant.
	 */
	public long updateMileageDetailsWithMId(String date, String mileageModel, String fuelQty, String runKms, String AcMileage,
									 String stdMileage, String startReading, String endReading, String deleteMilege, String uidMileage, String syncMileage, String idMileage) {

		ContentValues initialValues = new ContentValues();
		initialValues.put("Date", date);
		initialValues.put("fuelQty", fuelQty);
		initialValues.put("runKms", runKms);
		initialValues.put("AcMileage", AcMileage);
		initialValues.put("stdMileage", stdMileage);
		initialValues.put("mileageModel", mileageModel);
		initialValues.put("startReading", startReading);
		initialValues.put("endReading", endReading);
		initialValues.put("deleteMilege", deleteMilege);
		initialValues.put("uidMileage", uidMileage);
		initialValues.put("syncMileage", syncMileage);
		System.out.println("update with MID" + initialValues.toString());
		return mDb.update("MileageDetails", initialValues, "idMileage = " + idMileage, null);
	}

	/**
	 * Builds the statement by concatenation, so mileageID must be a numeric literal. execSQL
	 * returns nothing, so callers cannot tell whether a row was removed.
	 */
	public void deleteMileageRecord(String mileageID) {
		String query = "DELETE FROM MileageDetails WHERE " + "mileageID"
				+ "=" + mileageID;
		System.out.println(query);
		mDb.execSQL(query);
	}

	/**
	 * Changes only the sync flag of one record and leaves every other column as it is. Returns the
	 * affected row count.
	 */
	public long updateMileageSync(String mileageID, String syncMileage) {

		ContentValues initialValues = new ContentValues();
		initialValues.put("syncMileage", syncMileage);

		return mDb.update("MileageDetails", initialValues, "mileageID =" + mileageID, null);
	}

	/**
	 * Both values are bound, and String.valueOf turns a null argument into the text "null" rather
	 * than SQL NULL. Returns true only if at least one car row matches both the registration and
	 * the user.
	 */
	public boolean checkRegNo(String rNo, String uidMyCars) {
		String selectQuery = "SELECT  * FROM MyCarDetails where " + "rNo" + " = ? and "
				+ "uidMyCars" + " = ?";
		System.err.println(selectQuery);
		Cursor cursor = mDb.rawQuery(selectQuery,
				new String[] { String.valueOf(rNo), String.valueOf(uidMyCars) });
		if (cursor != null) {
			if (cursor.moveToFirst() && cursor.getCount() != 0) {
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}

	/**
	 * Returns every mileage row of one user, in no stated order, or an empty list when there are
	 * none. The WHERE clause needs the uidMileage column, which existsColumnInTable adds to tables
	 * that lack it, so that method must run first on such a table.
	 */
	public ArrayList<Mileage> getMileageList(String uidMileage) {
		ArrayList<Mileage> mileageList = new ArrayList<Mileage>();
		// Select All Query
		System.out.println("user id" + uidMileage);

		String selectQuery = "SELECT  * FROM MileageDetails WHERE uidMileage = ?";

		System.err.println(selectQuery);
		Cursor cursor = mDb.rawQuery(selectQuery, new String[] { uidMileage });
		if (cursor.moveToFirst()) {
			do {
				Mileage mileage = new Mileage();
				// Column positions are looked up by name for each row, so the mapping does not
				// depend on the table's column order.
				int mileageID = cursor.getColumnIndex("mileageID");
				int datemileage = cursor.getColumnIndex("Date");
				int fuel = cursor.getColumnIndex("fuelQty");
				int runkms = cursor.getColumnIndex("runKms");
				int actualmileage = cursor.getColumnIndex("AcMileage");
				int stdMileage = cursor.getColumnIndex("stdMileage");
				int mileagemodel = cursor.getColumnIndex("mileageModel");
				int startreading = cursor.getColumnIndex("startReading");
				int endreading = cursor.getColumnIndex("endReading");
				int delete = cursor.getColumnIndex("deleteMilege");
				int uid = cursor.getColumnIndex("uidMileage");
				int sync = cursor.getColumnIndex("syncMileage");
				int mi_id = cursor.getColumnIndex("idMileage");

				mileage.setId(cursor.getString(mileageID));
				mileage.setDate(cursor.getString(datemileage));
				mileage.setFuel(cursor.getString(fuel));
				mileage.setKms(cursor.getString(runkms));
				mileage.setActualMileage(cursor.getString(actualmileage));
				mileage.setStdMileage(cursor.getString(stdMileage));
				mileage.setModel(cursor.getString(mileagemodel));
				mileage.setStart(cursor.getString(startreading));
				mileage.setEnd(cursor.getString(endreading));
				mileage.setDelete(cursor.getString(delete));
				mileage.setSync(cursor.getString(sync));
				mileage.setMi_id(cursor.getString(mi_id));
				System.out.println(cursor.getString(mi_id));
				mileage.setUserId(cursor.getString(uid));
				mileageList.add(mileage);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return mileageList;
	}

	/**
	 * Reads zero-row cursors only to learn each table's column names, then adds each of the six
	 * sync, id and user columns that is missing. Rows that already exist read the default given in
	 * the ALTER. A uid longer than one character becomes the user column default unquoted, so uid
	 * 57 gives DEFAULT 57; a shorter uid gives ' '. Any exception is logged and the remaining
	 * checks are skipped.
	 */
	public void existsColumnInTable(String uid) {
		try {
			Cursor cursor = mDb.rawQuery("SELECT * FROM MileageDetails LIMIT 0", null);
			Cursor carCursor = mDb.rawQuery("SELECT * FROM MyCarDetails LIMIT 0", null);
			// The column lists were captured before any ALTER. That is enough because each check
			// looks for a different column.
			if (cursor.getColumnIndex("syncMileage") == -1) {
				System.out.println("getColumnIndex gives us the index (0 to ...) of the column - otherwise we get a -1");
				System.out.println("created");
				mDb.execSQL("ALTER TABLE MileageDetails ADD syncMileage  TEXT DEFAULT 'true'");
			}
			if (cursor.getColumnIndex("idMileage") == -1) {
				System.out.println("getColumnIndex gives us the index (0 to ...) of the column - otherwise we get a -1");
				System.out.println("created");
				mDb.execSQL("ALTER TABLE MileageDetails ADD idMileage  TEXT DEFAULT ' '");
			}
			if (cursor.getColumnIndex("uidMileage") == -1) {
				System.out.println("getColumnIndex gives us the index (0 to ...) of the column - otherwise we get a -1");
				System.out.println("created");
				if (uid.length() > 1)
					mDb.execSQL("ALTER TABLE MileageDetails ADD uidMileage  TEXT DEFAULT " + uid);
				else
					mDb.execSQL("ALTER TABLE MileageDetails ADD uidMileage  TEXT DEFAULT ' '");
			}
			if (carCursor.getColumnIndex("syncMyCars") == -1) {
				System.out.println("getColumnIndex gives us the index (0 to ...) of the column - otherwise we get a -1");
				System.out.println("created");
				mDb.execSQL("ALTER TABLE MyCarDetails ADD syncMyCars  TEXT DEFAULT 'true'");
			}
			if (carCursor.getColumnIndex("idMyCars") == -1) {
				System.out.println("getColumnIndex gives us the index (0 to ...) of the column - otherwise we get a -1");
				System.out.println("created");
				mDb.execSQL("ALTER TABLE MyCarDetails ADD idMyCars  TEXT DEFAULT ' '");
			}
			if (carCursor.getColumnIndex("uidMyCars") == -1) {
				System.out.println("getColumnIndex gives us the index (0 to ...) of the column - otherwise we get a -1");

				if (uid.length() > 1)
					mDb.execSQL("ALTER TABLE MyCarDetails ADD uidMyCars  TEXT DEFAULT " + uid);
				else
					mDb.execSQL("ALTER TABLE MyCarDetails ADD uidMyCars  TEXT DEFAULT ' '");
			}
		} catch (Exception mysqlException) {
			Log.d("existsColumnInTable", "column exists in the table, an error occurred: " + mysqlException.getMessage());
		}
	}

	/**
	 * Rewrites every column, including myCarID with the same value it matches on. myCarID is
	 * spliced into the WHERE text as a numeric literal. Returns the affected row count.
	 */
	public long updateMyCarDetails(String myCarID, String rNo, String modelname, String fueltype,
								   String year, String ExpDate, String engineno, String chassis,
								   String userid, String Sync, String carId) {

		ContentValues initialValues = new ContentValues();
		initialValues.put("myCarID", myCarID);
		initialValues.put("rNo", rNo);
		initialValues.put("modelName", modelname);
		initialValues.put("fuelType", fueltype);
		initialValues.put("year", year);
		initialValues.put("iExpDate", ExpDate);
		initialValues.put("engineNo", engineno);
		initialValues.put("chassis", chassis);
		initialValues.put("syncMyCars", Sync);
		initialValues.put("uidMyCars", userid);
		initialValues.put("idMyCars", carId);
		System.out.println("insert" + initialValues.toString());
		return mDb.update("MyCarDetails", initialValues, "myCarID =" + myCarID, null);
	}

	/**
	 * Matches on idMyCars instead and does not rewrite that column. The carId value is
	 * concatenated, not bound.
	 */
	public long updateMyCarDetailsWithMCID(String rNo, String modelname, String fueltype,
								   String year, String ExpDate, String engineno, String chassis,
								   String userid, String Sync, String carId) {

		ContentValues initialValues = new ContentValues();
		initialValues.put("rNo", rNo);
		initialValues.put("modelName", modelname);
		initialValues.put("fuelType", fueltype);
		initialValues.put("year", year);
		initialValues.put("iExpDate", ExpDate);
		initialValues.put("engineNo", engineno);
		initialValues.put("chassis", chassis);
		initialValues.put("syncMyCars", Sync);
		initialValues.put("uidMyCars", userid);
		System.out.println("insert" + initialValues.toString());
		return mDb.update("MyCarDetails", initialValues, "idMyCars =" + carId, null);
	}

	/**
	 * userID is concatenated without quotes, so the comparison uses whatever literal it forms, for
	 * example 57. Returns all matching cars, or an empty list.
	 */
	public ArrayList<MyCarDetails> getMyCarList(String userID) {
		ArrayList<MyCarDetails> myCarDetailsList = new ArrayList<MyCarDetails>();
		// Select All Query
		String selectQuery = "SELECT  * FROM MyCarDetails WHERE uidMyCars = "
				+ userID;

		// Columns are resolved by name below, as in getMileageList.
		Cursor cursor = mDb.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				MyCarDetails myCar = new MyCarDetails();
				int myCarID = cursor.getColumnIndex("myCarID");
				int rno = cursor.getColumnIndex("rNo");
				int modelname = cursor.getColumnIndex("modelName");
				int fueltype = cursor.getColumnIndex("fuelType");
				int year = cursor.getColumnIndex("year");
				int expDate = cursor.getColumnIndex("iExpDate");
				int engineno = cursor.getColumnIndex("engineNo");
				int chassis = cursor.getColumnIndex("chassis");
				int userid = cursor.getColumnIndex("uidMyCars");
				int sync = cursor.getColumnIndex("syncMyCars");
				int mc_id = cursor.getColumnIndex("idMyCars");


				myCar.setId(cursor.getString(myCarID));
				myCar.setRno(cursor.getString(rno));
				myCar.setModel(cursor.getString(modelname));
				myCar.setFuleType(cursor.getString(fueltype));
				myCar.setYear(cursor.getString(year));
				myCar.setiExpDate(cursor.getString(expDate));
				myCar.setEngineNo(cursor.getString(engineno));
				myCar.setChassisNo(cursor.getString(chassis));
				myCar.setSync(cursor.getString(sync));
				myCar.setUserid(cursor.getString(userid));
				myCar.setMc_id(cursor.getString(mc_id));

				// Adding car to list
				myCarDetailsList.add(myCar);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return myCarDetailsList;
	}


	/**
	 * Joins cars to their models and keeps only active models. It groups by model name, so each
	 * name appears once, and orders the result by the model sort column. Fields are read by
	 * position in the SELECT list: 1 and 2 are image file names, 3 and 4 are exterior and
	 * interior, 6 is the model name and 7 is the model id. Columns 0 and 5 are selected but not
	 * read.
	 */
	public ArrayList<NewCars> getNewCarList()
	{
		ArrayList<NewCars> newCarItems = new ArrayList<NewCars>();

		String SelectQuery = "SELECT `km_car`.`id`, `km_model`.`carousel_image`,`km_model`.`mbl_image`,`km_model`.`exterior_image`,`km_model`.`interior_image`, `km_car`.`value`, `km_model`.`name` as modelname, `model_id` as modelid"
				+" FROM (`km_car`) LEFT JOIN `km_model` ON `km_model`.`id`=`km_car`.`model_id` WHERE `km_model`.`active` = 1"
				+" GROUP BY `km_model`.`name` ORDER BY `km_model`.`sort` ASC";
		try {
			Cursor cursor = mDb.rawQuery(SelectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					NewCars newCarItem = new NewCars();
					// The image file names at positions 2 and 1 are prefixed with the models
					// upload base address. Exterior and interior are kept as stored.
					newCarItem.setView_image("http://cardealer.example/uploads/models/"+cursor.getString(2));
					newCarItem.setExterior(cursor.getString(3));
					newCarItem.setInterior(cursor.getString(4));
					newCarItem.setCarImage("http://cardealer.example/uploads/models/"+cursor.getString(1));
					newCarItem.setCmodelName(cursor.getString(6));
					newCarItem.setModelId(cursor.getString(7));
					newCarItems.add(newCarItem);
				} while (cursor.moveToNext());
			}
			cursor.close();

		} catch (SQLException mysqlException) {
			Log.e(TAG, "getnewcarList >>" + mysqlException.toString());
			throw mysqlException;
		}
		return newCarItems;
	}

	/**
	 * The WHERE test on km_variants.active drops cars with no matching variant row, since a NULL
	 * from the LEFT JOIN fails it. The result is the active variants of active cars of one model,
	 * by variant id ascending. Variant id is read as an int and name as a string.
	 */
	public ArrayList<VariantsList> getVariantList(String modelId)
	{
		ArrayList<VariantsList> variantsLists = new ArrayList<VariantsList>();

		String SelectQuery = "SELECT `km_variants`.`id`, `km_variants`.`name`"
				+" FROM (`km_car`) LEFT JOIN `km_model` ON `km_model`.`id` = `km_car`.`model_id`"
				+" LEFT JOIN `km_variants` ON`km_variants`.`id` = `km_car`.`variant_id` WHERE `km_car`.`model_id` = "+modelId
				+" AND `km_variants`.`active` = 1 AND `km_car`.`active` = 1 ORDER BY `km_variants`.`id` ASC";
		try {
			Cursor cursor = mDb.rawQuery(SelectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					VariantsList variantItem = new VariantsList();
					variantItem.setVariantId(cursor.getInt(0));
					variantItem.setVariantName(cursor.getString(1));
					variantsLists.add(variantItem);
				} while (cursor.moveToNext());
			}
			cursor.close();

		} catch (SQLException mysqlException) {
			Log.e(TAG, "getVariantList >>" + mysqlException.toString());
			throw mysqlException;
		}
		return variantsLists;
	}

	/**
	 * Returns the id of the first km_car row for the model and variant pair, or null when none
	 * exists. With no ORDER BY, the row chosen among several matches is not fixed.
	 */
	public String getCarId2(String modelId,String varaintId)
	{
		String car2id = null;

		String SelectQuery = "SELECT `id` FROM (`km_car`) WHERE `model_id` = "+modelId
									+ " AND `variant_id` = "+varaintId;
		try {
			Cursor cursor = mDb.rawQuery(SelectQuery, null);
			if (cursor.moveToFirst()) {
				car2id = cursor.getString(0);

			}
			cursor.close();

		} catch (SQLException mysqlException) {
			Log.e(TAG, "getCar2Id >>" + mysqlException.toString());
			throw mysqlException;
		}
		return  car2id;
	}

	/**
	 * Reads only the first matching mandatory row. Column 0 goes through Integer.parseInt, so
	 * active must hold an integer, and a NumberFormatException there is not caught by the
	 * SQLException handler. With no match, an empty LabelValues is returned.
	 */
	public LabelValues getLabelValues(String carid,String labelid)
	{
		LabelValues lval = new LabelValues();
		String SelectQuery = "SELECT `km_car_to_specification`.`active` as active, `car_specification_label_id` as labelid,"
				+" `km_car_to_specification`.`value` as labelvalue FROM(`km_car_to_specification`)"
				+" WHERE `car_id` = "+carid+" AND `car_specification_label_id` = "+labelid
				+" AND `mandatory` = 1";
		try {
			Cursor cursor = mDb.rawQuery(SelectQuery, null);
			if (cursor.moveToFirst()) {

				lval.setActive(Integer.parseInt(cursor.getString(0)));
				lval.setLabelId(cursor.getString(1));
				lval.setLabelValue(cursor.getString(2));
				Log.e(TAG, "getlabelValues  label id>>" + cursor.getString(1));
				Log.e(TAG, "getlabelValues values>>" + cursor.getString(2));

			}
			cursor.close();

		} catch (SQLException mysqlException) {
			Log.e(TAG, "getlabelValues >>" + mysqlException.toString());
			throw mysqlException;
		}
		return lval;
	}

	/**
	 * Joins the specification row through car, variant, model and header-label tables, ordered by
	 * header id descending so the first row comes from the highest header id. Only value (position
	 * 1) and label id (position 3) are used. An empty or NULL value is stored as "-", so callers
	 * always get displayable text when a row exists.
	 */
	public LabelValues getLabelValues(String car2id,String labelId,String varaintId)
	{
		LabelValues lval = new LabelValues();
		String SelectQuery = "SELECT `hl`.`mantatory` as active1, `km_car_to_specification`.`value` as labelvalue,"
							+" `km_car_to_specification`.`active` as active,`car_specification_label_id` as"
							+"labelid FROM (`km_car_to_specification`) LEFT JOIN `km_car` ON `km_car`.`id` ="
							+" `km_car_to_specification`.`car_id` LEFT JOIN `km_variants` ON `km_variants`.`id` ="
							+"`km_car`.`variant_id` LEFT JOIN `km_model` ON `km_model`.`id` = `model_id`"
							+" LEFT JOIN `km_car_header_labels` hl ON `hl`.`id` = `car_specification_label_id` LEFT JOIN"
							+"`km_car_headers` h ON `h`.`id` = `car_specification_id` WHERE `km_car`.`id` ="+car2id+" AND"
							+" `variant_id` ="+varaintId+" AND"
							+"`car_specification_label_id` ="+labelId
							+" ORDER BY `h`.`id` DESC";
		System.out.println(SelectQuery);
		try {
			Cursor cursor = mDb.rawQuery(SelectQuery, null);
			if (cursor.moveToFirst()) {

				// isNull is checked before length so a NULL value prints as length 0 instead of
				// throwing.
				System.out.println(cursor.getString(1)+"value"+(cursor.isNull(1) ? 0 : cursor.getString(1).length()));
				if(!cursor.isNull(1) && !cursor.getString(1).equals(""))
					lval.setLabelValue(cursor.getString(1));
				else
					lval.setLabelValue("-");

				lval.setLabelId(cursor.getString(3));

			}
			cursor.close();

		} catch (SQLException mysqlException) {
			Log.e(TAG, "getlabelValues 3 parameters>>" + mysqlException.toString());
			throw mysqlException;
		}
		return lval;
	}

	/**
	 * Same joined query as the three-argument getLabelValues, but returns the raw value at
	 * position 1. That value may be null or empty, with no "-" substitution. Returns null when
	 * there is no row.
	 */
	public String getOfferValues(String carid,String variantId,String labelId)
	{
		String offerValue = null;

		String SelectQuery = "SELECT `hl`.`mantatory` as active1, `km_car_to_specification`.`value` as labelvalue, `km_car_to_specification`"
				+".`active` as active, `car_specification_label_id` aslabelid FROM (`km_car_to_specification`) LEFT"
				+" JOIN `km_car` ON `km_car`.`id` =`km_car_to_specification`.`car_id` LEFT JOIN"
				+" `km_variants` ON `km_variants`.`id` =`km_car`.`variant_id` LEFT JOIN`km_model` ON `km_model`.`id` "
				+"= `model_id` LEFT JOIN `km_car_header_labels` hl ON `hl`.`id` = `car_specification_label_id`"
		 		+"LEFT JOIN`km_car_headers` h ON `h`.`id` = `car_specification_id` WHERE `km_car`.`id` = "+carid
				+" AND `variant_id` ="+variantId+" AND"
				+"`car_specification_label_id` = "+labelId
				+" ORDER BY `h`.`id` DESC";

		try {
			Cursor cursor = mDb.rawQuery(SelectQuery, null);
			if (cursor.moveToFirst()) {
				offerValue = cursor.getString(1);
			}
			cursor.close();

		} catch (SQLException mysqlException) {
			Log.e(TAG, "getOfferValues >>" + mysqlException.toString());
			throw mysqlException;
		}
		return offerValue;
	}

	/**
	 * Returns active headers under one parent. Because of SELECT *, the table's first two columns
	 * are mapped by position to header id and name, so changing the table's column order changes
	 * what is read.
	 */
	public ArrayList<CarHeaders> getCarHeaderList(String parentId)
	{
		ArrayList<CarHeaders> carHeadersArrayList = new ArrayList<CarHeaders>();

		String SelectQuery = "SELECT * FROM (`km_car_headers`) WHERE `parent_id` = "+parentId+" AND `active` = 1";


		try {
			Cursor cursor = mDb.rawQuery(SelectQuery, null);
			if (cursor.moveToFirst()) {
				do{
				CarHeaders carHeaders = new CarHeaders();
				carHeaders.setHeaderId(cursor.getString(0));
				carHeaders.setHeadername(cursor.getString(1));
				carHeadersArrayList.add(carHeaders);
				}while(cursor.moveToNext());
			}
			cursor.close();

		} catch (SQLException mysqlException) {
			Log.e(TAG, "getCarHeaderList >>" + mysqlException.toString());
			throw mysqlException;
		}
		return carHeadersArrayList;
	}


	/**
	 * The WHERE conditions on km_label_to_model, km_model and km_car_to_specification reject
	 * NULLs, so these LEFT JOINs keep only labels that have matches. Grouping and ordering by
	 * label_id gives one entry per label in ascending id order. The mantatory column is selected
	 * but not read.
	 */
	public ArrayList<CarSpecificationNames> getCarSpecNames(String headerId,String modelId)
	{

		ArrayList<CarSpecificationNames> carSpecificationNameses = new ArrayList<CarSpecificationNames>();

		String SelectQuery = "SELECT `km_car_header_labels`.`name` as lablename,"
				+" `km_car_header_labels`.`id`, `km_car_header_labels`.`mantatory` FROM (`km_car_header_labels`) LEFT JOIN"
				+"`km_label_to_model` ON `label_id`=`km_car_header_labels`.`id` LEFT JOIN `km_model` "
				+"ON `km_model`.`id`=`km_label_to_model`.`model_id` LEFT JOIN `km_car` ON"
				+"`km_car`.`model_id`=`km_model`.`id` LEFT JOIN `km_car_to_specification` ON `car_id`=`km_car`.`id`"
				+" WHERE `car_specification_id` = "+headerId
				+" AND`km_label_to_model`.`model_id` = "+modelId
				+" AND `km_car_header_labels`.`mantatory` = 1 AND"
				+" `km_model`.`active` = 1 AND `km_car_to_specification`.`mandatory` = 1"
				+" GROUP BY`km_label_to_model`.`label_id` ORDER BY `km_label_to_model`.`label_id` ASC";

		try {
			Cursor cursor = mDb.rawQuery(SelectQuery, null);
			if (cursor.moveToFirst()) {
				do{
				CarSpecificationNames carSpecName = new CarSpecificationNames();

				carSpecName.setSpecName(cursor.getString(0));
				carSpecName.setSpecId(cursor.getString(1));
					Log.e(TAG, "CarSpecificationNamesid " + cursor.getString(1));
					Log.e(TAG, "CarSpecificationName " + cursor.getString(0));
				carSpecificationNameses.add(carSpecName);

				}while(cursor.moveToNext());
			}
			cursor.close();

		} catch (SQLException mysqlException) {
			Log.e(TAG, "getCarSpecNames >>" + mysqlException.toString());
			throw mysqlException;
		}

		return carSpecificationNameses;
	}

	/**
	 * Returns the value column (position 2) of the first mandatory specification row for the car
	 * and label, or null when none matches.
	 */
	public String getSpecValue(String car2id,String specId)
	{

		String SpecVal = null;

		Log.e(TAG,"CarSpecification Value car2id" + car2id + "specId "+specId);
		String SelectQuery = "SELECT `km_car_to_specification`.`active` as active, `car_specification_label_id` as"
				+" labelid, `km_car_to_specification`.`value` as labelvalue FROM(`km_car_to_specification`)"
				+" WHERE `car_id` = "+car2id+" AND `car_specification_label_id`"
						+" = "+specId+" AND `mandatory` = 1";

		try {
			Cursor cursor = mDb.rawQuery(SelectQuery, null);
			if (cursor.moveToFirst()) {
				SpecVal = cursor.getString(2);

				Log.e(TAG, "CarSpecification Value " + cursor.getString(2));
			}
			cursor.close();

		} catch (SQLException mysqlException) {
			Log.e(TAG, "getSpecValue >>" + mysqlException.toString());
			throw mysqlException;
		}
		return SpecVal;
	}

	/**
	 * Same query as getSpecValue, but keeps both active (position 0) and value (position 2). An
	 * unmatched lookup returns an empty SafetyValues rather than null.
	 */
	public SafetyValues getSafetyValue(String car2Id,String specId)
	{
		SafetyValues safetyValues = new SafetyValues();

		String SelectQuery = "SELECT `km_car_to_specification`.`active` as active, `car_specification_label_id` as"
				+" labelid, `km_car_to_specification`.`value` as labelvalue FROM(`km_car_to_specification`)"
				+" WHERE `car_id` = "+car2Id+" AND `car_specification_label_id`"
				+" = "+specId+" AND `mandatory` = 1";

		try {
			Cursor cursor = mDb.rawQuery(SelectQuery, null);
			if (cursor.moveToFirst()) {
				safetyValues.setActive(cursor.getString(0));
				Log.e(TAG, "Active >>" + cursor.getString(0));
				safetyValues.setLabelvalue(cursor.getString(2));
				Log.e(TAG, "Labelvalue >>" + cursor.getString(2));
			}
			cursor.close();

		} catch (SQLException mysqlException) {
			Log.e(TAG, "getSafetyValue >>" + mysqlException.toString());
			throw mysqlException;
		}
		return safetyValues;
	}


	/**
	 * Returns position 1 of the first row, which this SELECT list makes the specification's active
	 * column, or null when no mandatory row matches.
	 */
	public String getOtherValue(String car2Id,String specId)
	{
		String OtherVal = null;

		String SelectQuery = "SELECT `km_car_header_labels`.`name` as lablename, `km_car_to_specification`.`active` as active,"
				+" `car_specification_label_id` as labelid,`km_car_to_specification`.`value` as labelvalue"
				+" FROM (`km_car_to_specification`) LEFT JOIN `km_car_header_labels` ON"
				+"`km_car_header_labels`.`id`=`km_car_to_specification`.`car_specification_label_id` WHERE"
				+" `car_id` = "+car2Id+" AND `car_specification_label_id` = "+specId+" AND `mandatory` =1";

		try {
			Cursor cursor = mDb.rawQuery(SelectQuery, null);
			if (cursor.moveToFirst()) {
				OtherVal = cursor.getString(1);
			}
			cursor.close();

		} catch (SQLException mysqlException) {
			Log.e(TAG, "getOtherValue >>" + mysqlException.toString());
			throw mysqlException;
		}
		return  OtherVal;
	}

	/**
	 * Five known display names are trimmed and compared ignoring case, then replaced by their
	 * lowercase hyphenated slugs. Any other name is passed on untouched, untrimmed. A null name
	 * throws NullPointerException at trim. The slug is bound, and the show_room_id of the first
	 * active showroom contact row is returned, or null.
	 */
	public String getShowRoomId(String showroomname)
	{
		String showRoomId = null;

		if (showroomname.trim().equalsIgnoreCase("Bannerughatta Road")) {
			showroomname = "bannerughatta-road";
		} else if (showroomname.trim().equalsIgnoreCase("Brooke Field")) {
			showroomname = "brooke-field";
		} else if (showroomname.trim().equalsIgnoreCase("KR Puram")) {
			showroomname = "kr-puram";
		} else if (showroomname.trim().equalsIgnoreCase("Mysore Road")) {
			showroomname = "mysore-road";
		} else if (showroomname.trim().equalsIgnoreCase("Ramanagar")) {
			showroomname = "ramanagar";
		}



		String SelectQuery = "SELECT * FROM (`km_showrooms`) JOIN `km_showroom_contact` ON"
									+" `km_showroom_contact`.`show_room_id` = `km_showrooms`.`id` WHERE"
									+" `km_showrooms`.`slug` = ?"
									+" AND `km_showrooms`.`active` = 1";

		try {
			Cursor cursor = mDb.rawQuery(SelectQuery, new String[] { showroomname });
			if (cursor.moveToFirst()) {


				// Looked up by name because SELECT * over the join mixes both tables' columns.
				// show_room_id comes from the contact table.
				showRoomId = cursor.getString(cursor.getColumnIndex("show_room_id"));

			}
			cursor.close();

		} catch (SQLException mysqlException) {
			Log.e(TAG, "getShowRoomId >>" + mysqlException.toString());
			throw mysqlException;
		}
		return showRoomId;
	}


	/**
	 * Returns one entry per contact row of an active showroom, with the showroom fields repeated
	 * on each. Position 2 (slug) is not read. String.valueOf turns a null id into the text "null",
	 * which matches no row.
	 */
	public ArrayList<ContactDetails> getContactDetails(String showRoomId)
	{
		Log.e(TAG,"Inside getContactDetails");
		ArrayList<ContactDetails> contactList = new ArrayList<ContactDetails>();

		String SelectQuery = "SELECT `km_showrooms`.`id`, `km_showrooms`.`name`, `km_showrooms`.`slug`,"
								+" `km_showrooms`.`active`, `km_showroom_contact`.`type`,"
								+" `km_showrooms`.`address`,`km_showrooms`.`city`,"
								+" `km_showrooms`.`pincode`, `km_showrooms`.`latitude`,"
								+" `km_showrooms`.`langitude`, `km_showrooms`.`images`,"
								+" `km_showroom_contact`.`mobile`,`km_showroom_contact`.`landline`,"
								+" `km_showroom_contact`.`email` FROM (`km_showrooms`) JOIN"
								+" `km_showroom_contact` ON `km_showroom_contact`.`show_room_id` ="
								+"`km_showrooms`.`id` WHERE `km_showroom_contact`.`show_room_id` = ? "
								+" AND `km_showrooms`.`active` = 1";

		try {
			Cursor cursor = mDb.rawQuery(SelectQuery, new String[] { String.valueOf(showRoomId) });
			if (cursor.moveToFirst()) {
				do{
				ContactDetails contactDetails = new ContactDetails();

				contactDetails.setId(cursor.getString(0));
				contactDetails.setName(cursor.getString(1));
				contactDetails.setActive(cursor.getString(3));
				contactDetails.setType(cursor.getString(4));
				contactDetails.setAddress(cursor.getString(5));
				contactDetails.setCity(cursor.getString(6));
				contactDetails.setPincode(cursor.getString(7));
				contactDetails.setLatitude(cursor.getString(8));
				contactDetails.setLongitude(cursor.getString(9));
				contactDetails.setImage(cursor.getString(10));
				contactDetails.setMobile(cursor.getString(11));
				contactDetails.setLandline(cursor.getString(12));
				contactDetails.setEmail(cursor.getString(13));

				contactList.add(contactDetails);

				}while(cursor.moveToNext());
			}
			cursor.close();

		} catch (SQLException mysqlException) {
			Log.e(TAG, "getContactDetails >>" + mysqlException.toString());
			throw mysqlException;
		}
		return contactList;
	}

	/**
	 * Returns the fuel_type_id of the first car with this model and variant, or null. The result
	 * is the id getFuelTypeName expects.
	 */
	public String getFuelTypeId(String modelId,String variantId)
	{
		String fuelTypeId = null;

		String SelectQuery = "SELECT `fuel_type_id` FROM (`km_car`) WHERE `model_id` = "+modelId+" AND `variant_id` = "+variantId;

		try {
			Cursor cursor = mDb.rawQuery(SelectQuery, null);
			if (cursor.moveToFirst()) {

				fuelTypeId = cursor.getString(0);

			}
			cursor.close();

		} catch (SQLException mysqlException) {
			Log.e(TAG, "getFualTypeId >>" + mysqlException.toString());
			throw mysqlException;
		}
		return fuelTypeId;
	}

	/**
	 * Maps a fuel id, such as one from getFuelTypeId, to its name. Returns null when the id is
	 * unknown.
	 */
	public String getFuelTypeName(String fuelId)
	{
		String fuelName = null;

		String SelectQuery = "SELECT `name` FROM (`km_fuels`) WHERE `id` = "+fuelId;

		try {
			Cursor cursor = mDb.rawQuery(SelectQuery, null);
			if (cursor.moveToFirst()) {

				fuelName = cursor.getString(0);

			}
			cursor.close();

		} catch (SQLException mysqlException) {
			Log.e(TAG, "getFualTypeName >>" + mysqlException.toString());
			throw mysqlException;
		}
		return fuelName;
	}

	/**
	 * Returns the name of the model with this id, or null. The id is concatenated into the SQL.
	 */
	public String getCModelNamewtId(String modelId)
	{
		String cModelName = null;

		String SelectQuery = "SELECT `name` FROM (`km_model`) WHERE `id` = "+modelId;

		try {
			Cursor cursor = mDb.rawQuery(SelectQuery, null);
			if (cursor.moveToFirst()) {

				cModelName = cursor.getString(0);

			}
			cursor.close();

		} catch (SQLException mysqlException) {
			Log.e(TAG, "getCModelnameName >>" + mysqlException.toString());
			throw mysqlException;
		}
		return cModelName;
	}

	/**
	 * Returns the name of the showroom with this id, or null when none matches.
	 */
	public String getShowRoomName(String show_roomId)
	{
		String showRoomName=null;

		String SelectQuery ="SELECT `name` FROM (`km_showrooms`) WHERE `id` = "+show_roomId;

		try {
			Cursor cursor = mDb.rawQuery(SelectQuery, null);
			if (cursor.moveToFirst()) {

				showRoomName = cursor.getString(0);

			}
			cursor.close();

		} catch (SQLException mysqlException) {
			Log.e(TAG, "getShowRoomName >>" + mysqlException.toString());
			throw mysqlException;
		}
		return showRoomName;
	}

	/**
	 * Removes every row but keeps the table. Unlike insertOneRow, the table name is used unquoted,
	 * so it must already be a plain identifier.
	 */
	public void deleteallRow(String tableName) {
		mDb.execSQL("DELETE FROM " + tableName);
		}
}
