/*
 * Keeps car and mileage records in a local SQLite database of two tables, MyCarDetails and
 * MileageDetails, and maps their rows to and from the Mileage and MyCarDetails beans. Every query
 * method uses the shared database field, which open() sets, so open() must run first, and close()
 * releases it. onCreate builds both tables, existsColumnInTable adds the sync, remote-id and
 * user-id columns to tables that lack them, and copyOldDatabase passes an older file's data to
 * CopyDbData. Rows are found either by the local autoincrement key (mileageID, myCarID) or by the
 * separate id column (idMileage, idMyCars), and lists can be filtered by user id.
 */
package com.velrofen.ambaldroid.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.velrofen.ambaldroid.bean.Mileage;
import com.velrofen.ambaldroid.bean.MyCarDetails;

import java.io.File;
import java.util.ArrayList;

public class DbHandler extends SQLiteOpenHelper {
	private static String DB_NAME = "autoappProfile.sqlite";
	/**
	 * SQLiteOpenHelper calls onUpgrade only when this number rises, so while it stays 1 the empty
	 * onUpgrade never runs and columns are added through existsColumnInTable.
	 */
	private static int DB_VERSION = 1;
	/**
	 * Null until open() is called; any query method called before that throws a
	 * NullPointerException.
	 */
	SQLiteDatabase database;
	Context context;

	public DbHandler(Context context) {
		super(context, DB_NAME, null, DB_VERSION);

		this.context = context;

	}

	@Override
	public void onCreate(SQLiteDatabase database) {

		// Apart from the integer keys, every column is NOT NULL text, so each value passed to the
		// insert and update methods must be non-null or SQLite rejects the row.
		database.execSQL("create table if not exists MyCarDetails"
				+ "(myCarID integer primary key autoincrement, rNo text not null, modelName text not null, "
				+ "fuelType text not null, year text not null, iExpDate text not null, engineNo text not null, chassis text not null, syncMyCars text not null, idMyCars text not null,uidMyCars text not null,imageMyCars text not null);");

		database.execSQL("create table if not exists MileageDetails"
				+ "(mileageID integer primary key autoincrement, Date text not null, fuelQty text not null, runKms text not null, "
				+ "AcMileage text not null, mileageModel text not null, startReading text not null, endReading text not null, deleteMilege text not null, stdMileage text not null, syncMileage text not null, idMileage text not null,uidMileage text not null);");

	}

	public DbHandler open() throws SQLException {

		// On first use this creates the file named by DB_NAME and runs onCreate; later calls reuse
		// the same open handle.
		database = this.getWritableDatabase();
		return this;

	}

	public void copyOldDatabase() {
		// an older database file, if present, gets its data copied over
		File oldDbFile = context.getDatabasePath("autoapp.sqlite");
		if (oldDbFile.exists() == false) {
			Log.i("Database", "Not Found");
		} else {
			Log.i("Database", "Found");
			new CopyDbData(context).copyFromFirstToSecond();
		}
	}

	@Override
	public void close() {
		// The field is closed first and then the helper's own cached handle, which is the same
		// connection that getWritableDatabase returned.
		if (database != null)
			database.close();
		super.close();
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

	}

	/*
	 * Mileage data
	 */

	public ArrayList<Mileage> getMileageList() {
		ArrayList<Mileage> array_list = new ArrayList<Mileage>();

		// Reads every mileage row regardless of user, unlike the overload below that filters on
		// uidMileage.
		String selectQuery = "SELECT  * FROM MileageDetails";
		System.err.println(selectQuery);
		Cursor c = database.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			// Column indexes are looked up by name on each row; a column the table lacks gives -1,
			// and getString(-1) then throws, so the table must already have every column listed
			// here.
			do {
				int mileageId = c.getColumnIndex("mileageID");
				int date = c.getColumnIndex("Date");
				int fuelqty = c.getColumnIndex("fuelQty");
				int runkms = c.getColumnIndex("runKms");
				int acmileage = c.getColumnIndex("AcMileage");
				int stdmileage = c.getColumnIndex("stdMileage");
				int mileageModel = c.getColumnIndex("mileageModel");
				int startReading = c.getColumnIndex("startReading");
				int endReading = c.getColumnIndex("endReading");
				int deletemileage = c.getColumnIndex("deleteMilege");
				int uidmileage = c.getColumnIndex("uidMileage");
				int syncmileage = c.getColumnIndex("syncMileage");
				int idmileage = c.getColumnIndex("idMileage");
				Mileage milege = new Mileage();

				milege.setId(c.getString(mileageId));
				milege.setDate(c.getString(date));
				milege.setFuel(c.getString(fuelqty));
				milege.setKms(c.getString(runkms));
				milege.setActualMileage(c.getString(acmileage));
				milege.setStdMileage(c.getString(stdmileage));
				milege.setModel(c.getString(mileageModel));
				milege.setStart(c.getString(startReading));
				milege.setEnd(c.getString(endReading));
				milege.setDelete(c.getString(deletemileage));
				milege.setSync(c.getString(syncmileage));
				milege.setMi_id(c.getString(idmileage));
				System.out.println(c.getString(idmileage));

				Log.d("", "" + milege.toString());
				Log.d("", "" + milege);

				milege.setUserId(c.getString(uidmileage));

				array_list.add(milege);
			} while (c.moveToNext());
		}
		// When the table is empty, moveToFirst returns false, the loop is skipped, and an empty
		// list comes back.
		c.close();
		return array_list;
	}

	public long insertMileageDetails(String date, String model, String fuelqty,
			String runkms, String acmileage, String stdmileage,
			String startreading, String endreading, String deletemilege,
			String uidmileage, String syncmileage, String idmileage) {
		ContentValues args = new ContentValues();
		args.put("Date", date);
		args.put("fuelQty", fuelqty);
		args.put("runKms", runkms);
		args.put("AcMileage", acmileage);
		args.put("stdMileage", stdmileage);
		args.put("mileageModel", model);
		args.put("startReading", startreading);
		args.put("endReading", endreading);
		args.put("deleteMilege", deletemilege);
		args.put("uidMileage", uidmileage);
		args.put("syncMileage", syncmileage);
		args.put("idMileage", idmileage);
		System.out.println("insert" + args.toString());

		// Returns the new row's mileageID, or -1 when the insert fails, for example because an
		// argument is null and breaks a NOT NULL column.
		return database.insert("MileageDetails", null, args);
	}

	public long updateMileageDetails(String MId, String date, String model,
			String fuelqty, String runkms, String acmileage,
			String stdmileage, String startreading, String endreading,
			String deletemilege, String uidmileage, String syncmileage,
			String idmileage) {
		ContentValues args = new ContentValues();
		args.put("Date", date);
		args.put("fuelQty", fuelqty);
		args.put("runKms", runkms);
		args.put("AcMileage", acmileage);
		args.put("stdMileage", stdmileage);
		args.put("mileageModel", model);
		args.put("startReading", startreading);
		args.put("endReading", endreading);
		args.put("deleteMilege", deletemilege);
		args.put("uidMileage", uidmileage);
		args.put("syncMileage", syncmileage);
		args.put("idMileage", idmileage);
		System.out.println("update" + args.toString());
		// Returns the number of rows changed, which is 0 when no row has that key; the string key
		// is bound as text, and SQLite's numeric affinity lets "5" match the integer key 5.
		return database.update("MileageDetails", args, "mileageID = ?",
				new String[] { MId });
	}

	public long updateMileageDetailsWithMId(String date, String model,
			String fuelqty, String runkms, String acmileage,
			String stdmileage, String startreading, String endreading,
			String deletemilege, String uidmileage, String syncmileage,
			String idmileage) {
		ContentValues args = new ContentValues();
		args.put("Date", date);
		args.put("fuelQty", fuelqty);
		args.put("runKms", runkms);
		args.put("AcMileage", acmileage);
		args.put("stdMileage", stdmileage);
		args.put("mileageModel", model);
		args.put("startReading", startreading);
		args.put("endReading", endreading);
		args.put("deleteMilege", deletemilege);
		args.put("uidMileage", uidmileage);
		args.put("syncMileage", syncmileage);
		System.out.println("update with MID" + args.toString());
		// Rows are matched on idMileage rather than the local key, and idMileage is left out of
		// args so the matching value itself stays unchanged; every row sharing that id is updated.
		return database.update("MileageDetails", args, "idMileage = ?",
				new String[] { idmileage });
	}

	public void deleteMileageRecord(String MId) {
		String DELETE_MILEAGE_QUERY = "DELETE FROM MileageDetails WHERE mileageID=?";
		System.out.println(DELETE_MILEAGE_QUERY + " " + MId);
		// execSQL returns nothing, so callers cannot tell whether any row matched.
		database.execSQL(DELETE_MILEAGE_QUERY, new Object[] { MId });

	}

	public long updateMileageSync(String MId, String syncmileage,
			String idmileage) {
		ContentValues args = new ContentValues();
		args.put("syncMileage", syncmileage);
		args.put("idMileage", idmileage);

		// Only the sync flag and the remote id change; all other columns keep their stored values.
		return database.update("MileageDetails", args, "mileageID = ?",
				new String[] { MId });
	}

	public boolean checkRegNo(String regNo, String uid) {
		String selectQuery = "SELECT  * FROM MyCarDetails where rNo = ? and uidMyCars = ?";
		System.err.println(selectQuery);
		// String.valueOf turns a null argument into the text "null" instead of passing null to the
		// bound parameter.
		Cursor cursor = database.rawQuery(selectQuery,
				new String[] { String.valueOf(regNo), String.valueOf(uid) });

		if (cursor != null) {
			// moveToFirst succeeds only when at least one row matches, so this returns true once
			// the registration number exists for that user.
			if (cursor.moveToFirst()) {
				if (cursor.getCount() != 0) {
					cursor.close();
					return true;
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return false;
	}

	public ArrayList<Mileage> getMileageList(String uid) {
		ArrayList<Mileage> array_list = new ArrayList<Mileage>();
		System.out.println("user id" + uid);

		String selectQuery = "SELECT  * FROM MileageDetails WHERE uidMileage = ?";
		System.err.println(selectQuery);
		// Only rows whose uidMileage equals uid are mapped; the row mapping is the same as in the
		// unfiltered getMileageList.
		Cursor c = database.rawQuery(selectQuery, new String[] { uid });

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				int mileageId = c.getColumnIndex("mileageID");
				int date = c.getColumnIndex("Date");
				int fuelqty = c.getColumnIndex("fuelQty");
				int runkms = c.getColumnIndex("runKms");
				int acmileage = c.getColumnIndex("AcMileage");
				int stdmileage = c.getColumnIndex("stdMileage");
				int mileageModel = c.getColumnIndex("mileageModel");
				int startReading = c.getColumnIndex("startReading");
				int endReading = c.getColumnIndex("endReading");
				int deletemileage = c.getColumnIndex("deleteMilege");
				int uidmileage = c.getColumnIndex("uidMileage");
				int syncmileage = c.getColumnIndex("syncMileage");
				int idmileage = c.getColumnIndex("idMileage");
				Mileage mileage = new Mileage();

				mileage.setId(c.getString(mileageId));
				mileage.setDate(c.getString(date));
				mileage.setFuel(c.getString(fuelqty));
				mileage.setKms(c.getString(runkms));
				mileage.setActualMileage(c.getString(acmileage));
				mileage.setStdMileage(c.getString(stdmileage));
				mileage.setModel(c.getString(mileageModel));
				mileage.setStart(c.getString(startReading));
				mileage.setEnd(c.getString(endReading));
				mileage.setDelete(c.getString(deletemileage));
				mileage.setSync(c.getString(syncmileage));
				mileage.setMi_id(c.getString(idmileage));
				System.out.println(c.getString(idmileage));

				mileage.setUserId(c.getString(uidmileage));

				array_list.add(mileage);
			} while (c.moveToNext());
		}
		c.close();
		return array_list;
	}

	public void existsColumnInTable(String uid) {
		// Any exception here is caught and logged, which also skips every check that follows the
		// failing statement.
		try {
			// empty queries, only the column layout is needed
			Cursor c = database
					.rawQuery(
							"SELECT * FROM MileageDetails LIMIT 0",
							null);
			// LIMIT 0 returns no rows but still reports the table's column layout, so
			// getColumnIndex can test whether each column exists.
			Cursor carCursor = database
					.rawQuery("SELECT * FROM MyCarDetails LIMIT 0", null);

			// These cursors were opened before any ALTER TABLE, so they show the layout as it was
			// when the method began.
			if (c.getColumnIndex("syncMileage") == -1) {
				System.out
						.println("getColumnIndex gives us the index (0 to ...) of the column - otherwise we get a -1");
				System.out.println("created");
				// ALTER TABLE ADD fills existing rows with the column default, so older mileage
				// rows get the sync value 'true'.
				database.execSQL("ALTER TABLE MileageDetails ADD syncMileage  TEXT DEFAULT 'true'");
			}
			if (c.getColumnIndex("idMileage") == -1) {
				System.out
						.println("getColumnIndex gives us the index (0 to ...) of the column - otherwise we get a -1");
				System.out.println("created");
				database.execSQL("ALTER TABLE MileageDetails ADD idMileage  TEXT DEFAULT ' '");
			}
			if (c.getColumnIndex("uidMileage") == -1) {
				System.out
						.println("getColumnIndex gives us the index (0 to ...) of the column - otherwise we get a -1");
				System.out.println("created");
				// A uid longer than one character becomes the default, stamping every existing row
				// with that user; sqlEscapeString quotes it and doubles inner quotes, so ab'c
				// becomes 'ab''c'. A null uid throws here and ends the method through the catch.
				if (uid.length() > 1)
					database.execSQL("ALTER TABLE MileageDetails ADD uidMileage  TEXT DEFAULT "
							+ DatabaseUtils.sqlEscapeString(uid));
				else
					database.execSQL("ALTER TABLE MileageDetails ADD uidMileage  TEXT DEFAULT ' '");
			}

			if (carCursor.getColumnIndex("syncMyCars") == -1) {
				System.out
						.println("getColumnIndex gives us the index (0 to ...) of the column - otherwise we get a -1");
				System.out.println("created");
				database.execSQL("ALTER TABLE MyCarDetails ADD syncMyCars  TEXT DEFAULT 'true'");
			}
			if (carCursor.getColumnIndex("idMyCars") == -1) {
				System.out
						.println("getColumnIndex gives us the index (0 to ...) of the column - otherwise we get a -1");
				System.out.println("created");
				database.execSQL("ALTER TABLE MyCarDetails ADD idMyCars  TEXT DEFAULT ' '");
			}
			if (carCursor.getColumnIndex("uidMyCars") == -1) {
				System.out
						.println("getColumnIndex gives us the index (0 to ...) of the column - otherwise we get a -1");
				// Same rule as for uidMileage: existing car rows take the uid as their owner when
				// it is longer than one character, otherwise a single space.
				if (uid.length() > 1)
					database.execSQL("ALTER TABLE MyCarDetails ADD uidMyCars  TEXT DEFAULT "
							+ DatabaseUtils.sqlEscapeString(uid));
				else
					database.execSQL("ALTER TABLE MyCarDetails ADD uidMyCars  TEXT DEFAULT ' '");
			}

		} catch (Exception Exp) {
			Log.d("existsColumnInTable", "column exists in the table, an error occurred: "
					+ Exp.getMessage());
		}
	}

	/*
	 * My car Info
	 */

	public long updateMyCarDetails(String MCId, String regNo,
			String modelName, String fuelType, String year, String iExpDate,
			String engineNo, String chassis, String uidmycars,
			String syncmycars, String idmycars) {
		ContentValues args = new ContentValues();
		// The key is written back to the same value it is matched on, so the row keeps its
		// myCarID.
		args.put("myCarID", MCId);
		args.put("rNo", regNo);
		args.put("modelName", modelName);
		args.put("fuelType", fuelType);
		args.put("year", year);
		args.put("iExpDate", iExpDate);
		args.put("engineNo", engineNo);
		args.put("chassis", chassis);
		args.put("syncMyCars", syncmycars);
		args.put("uidMyCars", uidmycars);
		args.put("idMyCars", idmycars);
		System.out.println("insert" + args.toString());

		// imageMyCars is not in args, so this update keeps the stored image; it returns the number
		// of rows changed.
		return database.update("MyCarDetails", args, "myCarID = ?",
				new String[] { MCId });
	}
	public long updateMyCarDetailsWithMCID(String regNo,
			String modelName, String fuelType, String year, String iExpDate,
			String engineNo, String chassis, String uidmycars,
			String syncmycars, String idmycars,String imageMyCar) {
		ContentValues args = new ContentValues();
		args.put("rNo", regNo);
		args.put("modelName", modelName);
		args.put("fuelType", fuelType);
		args.put("year", year);
		args.put("iExpDate", iExpDate);
		args.put("engineNo", engineNo);
		args.put("chassis", chassis);
		args.put("syncMyCars", syncmycars);
		args.put("uidMyCars", uidmycars);
		args.put("imageMyCars", imageMyCar);
		
		System.out.println("insert" + args.toString());

	// Matches on idMyCars, which is left out of args so it stays unchanged; unlike
	// updateMyCarDetails this one also replaces the image.
	return database.update("MyCarDetails", args, "idMyCars = ?",
				new String[] { idmycars });
	}

	
	public ArrayList<MyCarDetails> getMyCarList(String uid) {
		ArrayList<MyCarDetails> array_list = new ArrayList<MyCarDetails>();

		String selectQuery = "SELECT  * FROM MyCarDetails WHERE uidMyCars = ?";

		// Only cars whose uidMyCars equals uid are returned, and an empty list comes back when
		// there are none.
		Cursor c = database.rawQuery(selectQuery, new String[] { uid });

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				int mycarId = c.getColumnIndex("myCarID");
				int rno = c.getColumnIndex("rNo");
				int model = c.getColumnIndex("modelName");
				int fuel = c.getColumnIndex("fuelType");
				int year = c.getColumnIndex("year");
				int iexpDate = c.getColumnIndex("iExpDate");
				int engine = c.getColumnIndex("engineNo");
				int chassis = c.getColumnIndex("chassis");
				int uidmycars = c.getColumnIndex("uidMyCars");
				int syncmycars = c.getColumnIndex("syncMyCars");
				int idmycars = c.getColumnIndex("idMyCars");
				// imageMyCars is read like the other columns, so a table without it makes
				// getString throw for every row.
				int imagemycars =c.getColumnIndex("imageMyCars");

				MyCarDetails mycardetails = new MyCarDetails();

				mycardetails.setId(c.getString(mycarId));
				mycardetails.setRno(c.getString(rno));
				mycardetails.setModel(c.getString(model));
				mycardetails.setFuleType(c.getString(fuel));
				mycardetails.setYear(c.getString(year));
				mycardetails.setiExpDate(c.getString(iexpDate));
				mycardetails.setEngineNo(c.getString(engine));
				mycardetails.setChassisNo(c.getString(chassis));
					mycardetails.setSync(c.getString(syncmycars));
				mycardetails.setUserid(c.getString(uidmycars));
				mycardetails.setMc_id(c.getString(idmycars));
				mycardetails.setImage(c.getString(imagemycars));
				array_list.add(mycardetails);
			} while (c.moveToNext());
		}
		c.close();
		return array_list;

	}

	public long insertMyCarDetails(String regNo, String modelName,
			String fuelType, String year, String iExpDate, String engineNo,
			String chassis, String uidmycars, String syncmycars,
			String idmycars,String imagemycars) {
		ContentValues args = new ContentValues();
		args.put("rNo", regNo);
		args.put("modelName", modelName);
		args.put("fuelType", fuelType);
		args.put("year", year);
		args.put("iExpDate", iExpDate);
		args.put("engineNo", engineNo);
		args.put("chassis", chassis);
		Log.v("", "user id + " + uidmycars + syncmycars);

		args.put("syncMyCars", syncmycars);
		args.put("uidMyCars", uidmycars);
		args.put("idMyCars", idmycars);
		args.put("imageMyCars", imagemycars);
		
		System.out.println("insert" + args.toString());
		// Returns the new myCarID, or -1 if the insert fails, for example on a null value in a NOT
		// NULL column.
		return database.insert("MyCarDetails", null, args);

	}

	public boolean CheckIsDataAlreadyInDBorNot(String TableName,
			String dbfield, String fieldValue) {
		// The table and column names are joined into the SQL text while only the value is bound;
		// ("MyCarDetails", "rNo", "X") gives "Select * from MyCarDetails where rNo = ?" with X as
		// the argument.
		String Query = "Select * from " + TableName + " where " + dbfield
				+ " = ?";
		Log.d("QUERY", Query);
		Cursor cursor = database.rawQuery(Query, new String[] { fieldValue });
		// Any matching row, including several duplicates, gives true; no match gives false.
		if (cursor.getCount() <= 0) {
			cursor.close();
			return false;
		}
		cursor.close();
		return true;
	}

	public void DeleteMyCar(String regNo) {
		// There is no user filter, so every car with this registration number is removed,
		// whichever user it belongs to, and the deleted count is discarded.
		database.delete("MyCarDetails", "rNo=?", new String[] { regNo });
	}
}
