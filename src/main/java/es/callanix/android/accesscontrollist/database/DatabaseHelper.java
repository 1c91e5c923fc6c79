/*
 * Defines the SQLite schema: one table of NFC cards and one of installations with their timing
 * settings, created when the database file is first opened. DatabaseManager builds this helper
 * once and keeps the writable database it returns.
 */
package es.callanix.android.accesscontrollist.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper
{
	// Database
	private static final int CURRENT_DB_VERSION = 1;
	private static final String CURRENT_DB_NAME = "nfc_test.sqlite";

	/**
	 * The version constant is what the platform compares with the stored version to decide whether
	 * onCreate or onUpgrade runs; a null factory gives default cursors.
	 */
	public DatabaseHelper(Context context)
	{
		super(context, CURRENT_DB_NAME, null, CURRENT_DB_VERSION);
	}


	/**
	 * Runs only when the database does not exist yet. No foreign key links the tables: a card
	 * points to its installation only by the value in its instalacion column.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// nfc_list
		db.execSQL("create table nfc_list (" +
				"_id integer primary key autoincrement," +
				"nfc_master integer not null," +
				"nfc_num_master integer not null," +
				"nfc_num_rele integer not null," +
				"instalacion integer not null," +
				"nombre text not null, " +
				"nfc_code text" +
				");");

		// instalacion_list
		db.execSQL("create table instalacion_list (" +
						"_id integer primary key autoincrement," +
						"nombre text," +
						"vip integer not null," +
						"tiempo_r1 integer not null," +
						"tiempo_r2 integer not null," +
						"tiempo_r3 integer not null," +
						"tiempo_panico integer not null," +
						"tiempo_p1 integer not null," +
						"tiempo_p2 integer not null " +
						");");
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
}
