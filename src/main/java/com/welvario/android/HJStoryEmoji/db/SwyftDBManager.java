/*
 * One lazily created helper, built on the application context, opens swyft.db at version 1.
 * onCreate builds packs, stickers, their temp_ twins from the same column lists, and analytics.
 * Writes turn a model object into ContentValues by reflecting over its non-static String fields,
 * so field names must match column names. Reads return cursors ordered by rowid; the caller owns
 * and must close each one, as DbUtil does.
 */
package com.welvario.android.HJStoryEmoji.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvario.android.HJStoryEmoji.model.RegPack;
import com.welvario.android.HJStoryEmoji.model.RegStickers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The app database, one instance per process. Packs and stickers, their temp twins for downloaded
 * updates, and analytics records. Columns are named after the String fields of RegPack,
 * RegStickers and RegAnalytics, so rows and objects map onto each other by name.
 */
public class SwyftDBManager extends SQLiteOpenHelper {

	private static final String PACK_COLUMNS = "(PackID TEXT UNIQUE, Packname TEXT, Packfile TEXT, IsPaid TEXT, SKU TEXT, "
			+ "ReleaseDate TEXT, pack_path TEXT, pack_bg TEXT, PackVersion TEXT, is_favorite TEXT, is_downloaded TEXT, "
			+ "new_versionavailable TEXT, needs_updation TEXT)";
	/**
	 * Sticker tables have no unique column, so adding the same sticker twice gives two rows; Util
	 * clears a pack's stickers before adding them again.
	 */
	private static final String STICKER_COLUMNS = "(AssetId TEXT, AssetName TEXT, AssetFile TEXT, AssetType TEXT, "
			+ "asset_path TEXT, pack_id TEXT, pack_name TEXT, SKU TEXT, IsPaid TEXT)";

	private static SwyftDBManager instance;

	public static synchronized SwyftDBManager getInstance(Context context) {
		if (instance == null)
			instance = new SwyftDBManager(context.getApplicationContext());
		return instance;
	}

	private SwyftDBManager(Context context) {
		// onUpgrade does nothing, so raising this version changes no existing table.
		super(context, "swyft.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE packs " + PACK_COLUMNS);
		db.execSQL("CREATE TABLE temp_packs " + PACK_COLUMNS);
		db.execSQL("CREATE TABLE stickers " + STICKER_COLUMNS);
		db.execSQL("CREATE TABLE temp_stickers " + STICKER_COLUMNS);
		// Each event is kept as one JSON text row with an autoincrementing id.
		db.execSQL("CREATE TABLE analytics (ID_COLOUMN INTEGER PRIMARY KEY AUTOINCREMENT, JSON_COLOUMN TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The object's String fields as column values, by field name. */
	private static ContentValues values(Object object) throws IllegalAccessException {
		ContentValues values = new ContentValues();
		for (Field field : object.getClass().getDeclaredFields()) {
			// Static and non-String fields are skipped; a pack's Assets object, for example, is
			// never written to the packs row.
			if (field.getType() != String.class || Modifier.isStatic(field.getModifiers()))
				continue;
			field.setAccessible(true);
			// A null field is put as NULL, which is why the download query uses IS NOT.
			values.put(field.getName(), (String) field.get(object));
		}
		return values;
	}

	private static ContentValues valuesOf(Object object) {
		try {
			return values(object);
		} catch (IllegalAccessException e) {
			// Wrapping the checked exception spares most write methods a throws clause;
			// addNewPacks calls values directly and passes it on.
			throw new IllegalStateException(e);
		}
	}

	private Cursor query(String table, String selection, String... args) {
		// A null column list returns all columns; rows come in insertion order.
		return getReadableDatabase().query(table, null, selection, args, null, null, "rowid");
	}

	// Packs are unique per PackID; adding one again replaces its row.
	private void insert(String table, ContentValues values) {
		getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public Cursor getAllPacks() {
		return query("packs", null);
	}

	public Cursor getFavoritePacks() {
		// Flags are stored as strings: is_favorite matches only "true", IsPaid "0" unlocked and
		// "1" locked; any other value matches neither query.
		return query("packs", "is_favorite = ?", "true");
	}

	public Cursor getUnlockedPacks() {
		return query("packs", "IsPaid = ?", "0");
	}

	public Cursor getLockedPacks() {
		return query("packs", "IsPaid = ?", "1");
	}

	public Cursor getAllStickers(String packId) {
		return query("stickers", "pack_id = ?", packId);
	}

	public Cursor getAllStickers(String packId, String assetType) {
		return query("stickers", "pack_id = ? AND AssetType = ?", packId, assetType);
	}

	public void addNewPacks(RegPack pack) throws IllegalAccessException, IllegalArgumentException {
		insert("packs", values(pack));
	}

	public void addNewSticker(RegStickers sticker) {
		insert("stickers", valuesOf(sticker));
	}

	public void updatePack(RegPack pack) {
		// Rewrites every String column of the row with this PackID, so a null field clears that
		// column.
		getWritableDatabase().update("packs", valuesOf(pack), "PackID = ?", new String[] { pack.getPackID() });
	}

	public void deletePack(String packId) {
		getWritableDatabase().delete("packs", "PackID = ?", new String[] { packId });
	}

	public void deleteStrickerofPack(String packId) {
		// Removes only sticker rows; the pack row stays.
		getWritableDatabase().delete("stickers", "pack_id = ?", new String[] { packId });
	}

	public void addNewTempPack(RegPack pack) {
		insert("temp_packs", valuesOf(pack));
	}

	public void addNewTempSticker(RegStickers sticker) {
		insert("temp_stickers", valuesOf(sticker));
	}

	/** Deletes the temp pack and its temp stickers. */
	public void deleteTempPack(String packId) {
		getWritableDatabase().delete("temp_packs", "PackID = ?", new String[] { packId });
		// Two separate deletes; they do not run in one transaction.
		getWritableDatabase().delete("temp_stickers", "pack_id = ?", new String[] { packId });
	}

	/** Temp packs whose download has not finished yet. */
	public Cursor getAllTempPacksToDownload() {
		// IS NOT also matches rows where is_downloaded is NULL, which "!=" would skip, so a pack
		// never flagged counts as still to download.
		return query("temp_packs", "is_downloaded IS NOT ?", "true");
	}

	public Cursor getTempDownloadedPacks() {
		return query("temp_packs", "is_downloaded = ?", "true");
	}

	public void updateTempPack(RegPack pack) {
		getWritableDatabase().update("temp_packs", valuesOf(pack), "PackID = ?", new String[] { pack.getPackID() });
	}

	public Cursor getAllTempStickers(String packId) {
		return query("temp_stickers", "pack_id = ?", packId);
	}

	public long addAnalytics(String json) {
		ContentValues values = new ContentValues();
		values.put("JSON_COLOUMN", json);
		// Returns the new row id, or -1 when the insert fails.
		return getWritableDatabase().insert("analytics", null, values);
	}
}
