/*
 * Copies the MyCarDetails and MileageDetails tables from the autoapp.sqlite file into the database
 * that DbHandler opens. It does this by attaching the file and rebuilding each table from it in
 * SQL. The helper's own onCreate and onUpgrade do nothing; it serves to carry the context, name
 * and version that copyFromFirstToSecond uses.
 */
package com.velrofen.ambaldroid.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CopyDbData extends SQLiteOpenHelper {

	private static String DB_NAME = "autoapp.sqlite";
	private static int DB_VERSION = 2;

	Context context;

	SQLiteDatabase database;

	public CopyDbData(Context context) {

		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void copyFromFirstToSecond() {
		// Open db
		String fPath = context.getDatabasePath(DB_NAME).toString();
		SQLiteDatabase db = new DbHandler(context).getWritableDatabase();

		// Attach
		db.execSQL("ATTACH DATABASE '" + fPath + "' AS tempDb");
		// Drop first
		db.execSQL("DROP TABLE IF EXISTS main.MyCarDetails");
		// The table is dropped first because CREATE TABLE AS SELECT fails when the target exists;
		// the new table gets the columns and rows but not the primary key or NOT NULL constraints.
		db.execSQL("CREATE TABLE main.MyCarDetails AS SELECT * FROM tempDb.MyCarDetails");
		
		db.execSQL("DROP TABLE IF EXISTS main.MileageDetails");
		db.execSQL("CREATE TABLE main.MileageDetails AS SELECT * FROM tempDb.MileageDetails");
		// Detach
		db.execSQL("DETACH tempDb");
		if (db != null && db.isOpen()) {
			db.close();
		}
	}
}
