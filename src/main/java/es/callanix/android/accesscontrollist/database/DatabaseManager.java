/*
 * Keeps one writable SQLite database in a process-wide singleton and offers typed queries,
 * inserts, updates and deletes over the card and installation tables. Query methods return open
 * cursors that the caller must close; isVip is the only read that consumes and closes its own
 * cursor. The two ContentValues builders feed both the insert and update paths, so both write the
 * same columns.
 */
package es.callanix.android.accesscontrollist.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DatabaseManager
{
	/**
	 * Opened once in the constructor and used directly by every method for the lifetime of the
	 * singleton.
	 */
	private SQLiteDatabase database;
	private DatabaseHelper helper;
	private static DatabaseManager instance = null;


	private DatabaseManager(Context context)
	{
		helper = new DatabaseHelper(context);
		database = helper.getWritableDatabase();
	}


	/**
	 * Created on first call from the application context, so the manager does not hold an
	 * Activity; later calls ignore their context argument.
	 */
	public static DatabaseManager getInstance(Context context)
	{
		if (instance == null) {
			instance = new DatabaseManager(context.getApplicationContext());
		}
		return instance;
	}


	/**
	 * Every installation sorted by name, without the vip column; queryInstalacion returns vip as
	 * well.
	 */
	public Cursor queryInstalaciones() {
		String[] fromTags = new String[]{
				"_id",
				"nombre",
				"tiempo_r1",
				"tiempo_r2",
				"tiempo_r3",
				"tiempo_panico",
				"tiempo_p1",
				"tiempo_p2"};

		Cursor cursor = database.query(
				"instalacion_list",
				fromTags,
				null,
				null,
				null,
				null,
				"nombre");

		return cursor;
	}

	/**
	 * Master cards (nfc_master = 1) of one installation, ordered by master number; the column
	 * order is the same in every card query, so callers read by the same indexes.
	 */
	public Cursor queryMasterCards(int instalacion) {
		String[] fromTags = new String[]{
				"_id",
				"instalacion",
				"nombre",
				"nfc_code",
				"nfc_master",
				"nfc_num_master",
				"nfc_num_rele"};

		Cursor cursor = database.query(
				"nfc_list",
				fromTags,
				"instalacion=? AND nfc_master = 1 ",
				new String[]{String.valueOf(instalacion)},
				null,
				null,
				"nfc_num_master,nfc_master DESC");

		return cursor;
	}

	/**
	 * Same as queryMasterCards but for cards with nfc_master = 0.
	 */
	public Cursor queryRelayCards(int instalacion) {
		String[] fromTags = new String[]{
				"_id",
				"instalacion",
				"nombre",
				"nfc_code",
				"nfc_master",
				"nfc_num_master",
				"nfc_num_rele"};

		Cursor cursor = database.query(
				"nfc_list",
				fromTags,
				"instalacion=? AND nfc_master = 0 ",
				new String[]{String.valueOf(instalacion)},
				null,
				null,
				"nfc_num_master,nfc_master DESC");

		return cursor;
	}

	/**
	 * Ordered by master number, then masters before other cards sharing that number, then by name.
	 */
	public Cursor queryCardsByInstalacion(int instalacion) {
		String[] fromTags = new String[]{
				"_id",
				"instalacion",
				"nombre",
				"nfc_code",
				"nfc_master",
				"nfc_num_master",
				"nfc_num_rele"};

		Cursor cursor = database.query(
				"nfc_list",
				fromTags,
				"instalacion=?",
				new String[]{String.valueOf(instalacion)},
				null,
				null,
				"nfc_num_master,nfc_master DESC, nombre ASC");

		return cursor;
	}

	/**
	 * Returns one window of an installation's cards in a fixed order, masters first and then by
	 * _id, so consecutive pages neither overlap nor skip rows.
	 */
	public Cursor queryCardsPage(int instalacion, int page, int tagId) {

		String[] fromTags = new String[]{
				"_id",
				"instalacion",
				"nombre",
				"nfc_code",
				"nfc_master",
				"nfc_num_master",
				"nfc_num_rele"};

		int PAGE_SIZE = 512;
		String limit = page * PAGE_SIZE + ", " + PAGE_SIZE;
		// Page 0 is widened by tagId rows and later pages start tagId rows further on. With tagId
		// 5, page 0 gives LIMIT "0, 517" (rows 0-516) and page 1 gives "517, 512" (rows 517-1028).
		if (page == 0) {
			limit = page * PAGE_SIZE + ", " + (PAGE_SIZE + tagId);
		} else {
			limit = (page * PAGE_SIZE + tagId) + ", " + PAGE_SIZE;
		}

		Log.d("DataBaseManager", limit);
		Cursor cursor = database.query(
				"nfc_list",
				fromTags,
				"instalacion=?",
				new String[]{String.valueOf(instalacion)},
				null,
				null,
				"nfc_master DESC, _id ASC",
				limit);

		return cursor;
	}

	/**
	 * One installation by _id, with vip at index 8; an unknown id gives an empty cursor.
	 */
	public Cursor queryInstalacion(int id) {
		String[] fromTags = new String[]{
			"_id",
			"nombre",
			"tiempo_r1",
			"tiempo_r2",
			"tiempo_r3",
			"tiempo_panico",
			"tiempo_p1",
			"tiempo_p2",
			"vip"};

		Cursor cursor = database.query(
			"instalacion_list",
			fromTags,
			"_id=?",
			new String[]{ String.valueOf(id) },
			null,
			null,
			null,
			null);

		return cursor;
	}

	/**
	 * Any stored value other than 1 counts as false; the cursor is closed before returning.
	 */
	public boolean isVip(int id) {
		String[] fromTags = new String[]{
				"vip"};

		Cursor cursor = database.query(
				"instalacion_list",
				fromTags,
				"_id=?",
				new String[]{ String.valueOf(id) },
				null,
				null,
				null,
				null);

		cursor.moveToFirst();
		int result = cursor.getInt(0);
		cursor.close();

		return result == 1;
	}

	public Cursor queryNfcCard(int id) {
		String[] fromTags = new String[]{
			"_id",
			"instalacion",
			"nombre",
			"nfc_code",
			"nfc_master",
			"nfc_num_master",
			"nfc_num_rele"};

		Cursor cursor = database.query(
			"nfc_list",
			fromTags,
			"_id=?",
			new String[]{ String.valueOf(id) },
			null,
			null,
			null,
			null);

		return cursor;
	}

	/**
	 * The code has to match the stored text exactly, in the bracketed form NdefImportTask builds
	 * with Arrays.toString.
	 */
	public Cursor queryNfcCardByCode(int instalacion, String code) {
		String[] fromTags = new String[]{
				"_id",
				"instalacion",
				"nombre",
				"nfc_code",
				"nfc_master",
				"nfc_num_master",
				"nfc_num_rele"};

		Cursor cursor = database.query(
				"nfc_list",
				fromTags,
				"instalacion=? AND nfc_code=?",
				new String[]{ String.valueOf(instalacion), String.valueOf(code) },
				null,
				null,
				null,
				null);

		return cursor;
	}

	/**
	 * The cards of the installation are deleted before the installation row itself, with the same
	 * id string used for both.
	 */
	public void deleteInstalacion(int id) {
		String id_s = String.valueOf(id);
		database.delete("nfc_list", "instalacion =?", new String[]{id_s});
		database.delete("instalacion_list", "_id =?", new String[]{id_s});
	}

	public void deleteNfcCard(int id) {
		String id_s = String.valueOf(id);
		database.delete("nfc_list", "_id =?", new String[]{id_s});
	}

	public ContentValues instalacionValues(
		String nombre, int vip, int r1_ms, int r2_ms, int r3_ms, int panico_ms, int p1_ms, int p2_ms)
	{
		ContentValues values = new ContentValues();
		values.put("nombre", nombre);
		values.put("vip", vip);
		values.put("tiempo_r1", r1_ms);
		values.put("tiempo_r2", r2_ms);
		values.put("tiempo_r3", r3_ms);
		values.put("tiempo_panico", panico_ms);
		values.put("tiempo_p1", p1_ms);
		values.put("tiempo_p2", p2_ms);
		return values;
	}

	public ContentValues nfcValues(
		int instalacion, String nombre, String code, int master, int num_master, int rele)
	{
		ContentValues values = new ContentValues();
		values.put("nombre", nombre);
		values.put("nfc_code", code);

		values.put("instalacion", instalacion);
		values.put("nfc_master", master);
		values.put("nfc_num_master", num_master);
		values.put("nfc_num_rele", rele);

		return values;
	}

	/**
	 * Rewrites every column of the row, including the name; an id that matches no row changes
	 * nothing.
	 */
	public void updateInstalacion(
		int id, String nombre, int vip, int r1_ms, int r2_ms, int r3_ms, int panico_ms, int p1_ms, int p2_ms)
	{
		ContentValues values = instalacionValues(nombre, vip, r1_ms, r2_ms, r3_ms, panico_ms, p1_ms, p2_ms);

		database.update(
			"instalacion_list",
			values,
			"_id=?",
			new String[]{String.valueOf(id)});
	}

	public void updateNfcCard(int id, int instalacion, String nombre, String code, int master, int num_master, int rele)
	{
		ContentValues values = nfcValues(instalacion, nombre, code, master, num_master, rele);

		database.update(
			"nfc_list",
			values,
			"_id=?",
			new String[]{String.valueOf(id)});
	}

	/**
	 * Returns the new row id, or -1 if the insert fails, as SQLiteDatabase.insert does.
	 */
	public long insertInstalacion
		(String nombre, int vip, int r1_ms, int r2_ms, int r3_ms, int panico_ms, int p1_ms, int p2_ms)
	{
		ContentValues values = instalacionValues(nombre, vip, r1_ms, r2_ms, r3_ms, panico_ms, p1_ms, p2_ms);
		return database.insert("instalacion_list", null, values);
	}

	public long insertNfcCard(int instalacion, String nombre, String code, int master, int num, int rele)
	{
		ContentValues values = nfcValues(instalacion, nombre, code, master, num, rele);
		return database.insert("nfc_list", null, values);
	}
}
