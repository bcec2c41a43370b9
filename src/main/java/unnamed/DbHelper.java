/*
 * Wraps one SQLite file at version 1 holding five tables, and keeps a single writable handle in db
 * that open() sets. Each table has a fixed WHERE clause with ? placeholders, and args() turns the
 * key values into the string arguments those placeholders need. Insert methods return the new row
 * id or -1. Update and delete methods return whether any row matched. Query methods return open
 * cursors that the caller must close; containsChannel and hasSign are the exceptions and close
 * their own. Settings and the guide history add write-if-missing behaviour on top of the info and
 * epg tables.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database behind DatabaseManager: channels (cnl_*), signatures (sign_*), info values,
 * download paths and the guide's history. open() must run before any other call.
 */
final class DbHelper extends SQLiteOpenHelper {
	/**
	 * Renaming the file means a new, empty database is created, because the old file is no longer
	 * opened.
	 */
	private static final String DB_NAME = "streamly_data.db";
	private static final String CHANNEL = "channel";
	private static final String SIGN = "sign";
	private static final String INFO = "info";
	private static final String PATH = "path";
	private static final String EPG = "epg";
	/**
	 * Channels are found by the pair of id and provider id, not by _id; the schema has no unique
	 * constraint on that pair, so insertChannel adds a second row unless containsChannel is
	 * checked first.
	 */
	private static final String WHERE_CHANNEL = "cnl_id = ? and cnl_cpid = ?";
	private static final String WHERE_SIGN = "sign_vid = ? and sign_uid = ?";
	private static final String WHERE_INFO = "info_key = ?";
	/**
	 * A history row is identified by channel, programme and start time together, so the same
	 * programme at another start time is a separate row.
	 */
	private static final String WHERE_EPG = "epg_channel_id = ? and epg_program_id = ? and epg_start_time = ?";

	/**
	 * Null until open(); every method below dereferences it, so calling one earlier throws
	 * NullPointerException.
	 */
	private SQLiteDatabase db;

	DbHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	/**
	 * SQLiteOpenHelper runs onCreate only when the file does not exist yet, so these tables are
	 * created once per install.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		// cnl_flag_fav and cnl_time default to 0 and insertChannel sets neither, so a new channel
		// is not a favourite and sorts last in both time-ordered queries.
		database.execSQL("create table channel (_id integer primary key autoincrement, cnl_source integer,"
				+ " cnl_id integer, cnl_name text, cnl_version integer, cnl_bversion integer, cnl_sversion integer,"
				+ " cnl_loading_version integer, cnl_loading_url text, cnl_type integer, cnl_price integer,"
				+ " cnl_cpid integer, cnl_cpname text, cnl_flag_fav integer default 0, cnl_epg_date text,"
				+ " cnl_video_list text, cnl_play_url text, cnl_publish_time integer, cnl_image_url text,"
				+ " cnl_identifying text, cnl_category_id text, cnl_time integer default 0)");
		database.execSQL("create table sign (_id integer primary key autoincrement, sign_vid integer,"
				+ " sign_uid integer, sign_name text, sign_duration integer, sign_sign text)");
		// info_key is the primary key, so a plain insert of an existing key fails with -1;
		// info_expired stays 0 for values stored without a time.
		database.execSQL("create table info (info_key text primary key, info_value text, info_expired integer default 0)");
		// Keyed by path_vid as text, which allows one row per vid.
		database.execSQL("create table path (path_vid text primary key, path text)");
		database.execSQL("create table epg (_id integer primary key autoincrement, epg_program_id integer,"
				+ " epg_program_name text, epg_start_time integer, epg_end_time integer, epg_url text,"
				+ " epg_type integer, epg_channel_id integer, epg_channel_name text, epg_source integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}

	final void open() {
		// getWritableDatabase creates or opens the file and may run onCreate; if it throws, db
		// stays null.
		db = getWritableDatabase();
	}

	final boolean isOpen() {
		// False before open() and after the handle has been closed.
		return db != null && db.isOpen();
	}

	/**
	 * Each key becomes its String.valueOf form, e.g. (5, 3) gives {"5", "3"}; a null key becomes
	 * the text null.
	 */
	private static String[] args(Object... values) {
		String[] result = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = String.valueOf(values[i]);
		}
		return result;
	}

	/**
	 * Shared by the single-column setters; returns true when at least one row with that id and
	 * provider changed, and false when none matched.
	 */
	private boolean updateChannelColumn(int id, int cp, String column, long value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		return db.update(CHANNEL, values, WHERE_CHANNEL, args(id, cp)) > 0;
	}

	final long insertChannel(int source, int id, String name, int version, int bversion, int sversion,
			int loadingVersion, String loadingUrl, int type, int price, int cpId, String cpName, String epgDate,
			String videoList, String url, long publishTime, String imageUrl, String identifying, String categoryId) {
		ContentValues values = new ContentValues();
		values.put("cnl_source", source);
		values.put("cnl_id", id);
		values.put("cnl_name", name);
		values.put("cnl_version", version);
		values.put("cnl_bversion", bversion);
		values.put("cnl_sversion", sversion);
		values.put("cnl_loading_version", loadingVersion);
		values.put("cnl_loading_url", loadingUrl);
		values.put("cnl_type", type);
		values.put("cnl_price", price);
		values.put("cnl_cpid", cpId);
		values.put("cnl_cpname", cpName);
		values.put("cnl_epg_date", epgDate);
		values.put("cnl_video_list", videoList);
		values.put("cnl_play_url", url);
		values.put("cnl_publish_time", publishTime);
		values.put("cnl_image_url", imageUrl);
		values.put("cnl_identifying", identifying);
		values.put("cnl_category_id", categoryId);
		// Returns the new _id, or -1 on failure; an existing row with the same id and provider is
		// not checked for.
		return db.insert(CHANNEL, null, values);
	}

	final Cursor queryChannel(int id, int cp) {
		return db.query(CHANNEL, null, WHERE_CHANNEL, args(id, cp), null, null, null);
	}

	final boolean containsChannel(int id, int cp) {
		Cursor cursor = queryChannel(id, cp);
		// The cursor is closed here, so only the count leaves the method.
		boolean found = cursor.getCount() > 0;
		cursor.close();
		return found;
	}

	final boolean deleteChannel(int id, int cp) {
		// Removes every row with that id and provider, duplicates included.
		return db.delete(CHANNEL, WHERE_CHANNEL, args(id, cp)) > 0;
	}

	final boolean updateChannel(int id, int cp, long version) {
		// Only cnl_version changes; bversion, sversion and the loading version keep their inserted
		// values.
		return updateChannelColumn(id, cp, "cnl_version", version);
	}

	/**
	 * The time the channel was last used; the channel list shows the latest first.
	 */
	final boolean setChannelTime(int id, int cp, long time) {
		return updateChannelColumn(id, cp, "cnl_time", time);
	}

	/**
	 * The favourite flag: non-zero marks a favourite.
	 */
	final boolean setFavorite(int id, int cp, long value) {
		// Passing 0 clears the flag, because queryFavorites tests cnl_flag_fav != 0.
		return updateChannelColumn(id, cp, "cnl_flag_fav", value);
	}

	final Cursor queryFavorites() {
		// Uses the same cnl_time order as queryAllChannels; channels never timed keep 0 and come
		// last.
		return db.query(CHANNEL, null, "cnl_flag_fav != 0", null, null, null, "cnl_time desc");
	}

	final Cursor queryAllChannels() {
		return db.query(CHANNEL, null, null, null, null, null, "cnl_time desc");
	}

	/**
	 * Shared by insert and update, so both write the same five columns.
	 */
	private static ContentValues signValues(int vid, int uid, String name, long duration, String sign) {
		ContentValues values = new ContentValues();
		values.put("sign_vid", vid);
		values.put("sign_uid", uid);
		values.put("sign_name", name);
		values.put("sign_duration", duration);
		values.put("sign_sign", sign);
		return values;
	}

	final long insertSign(int vid, int uid, String name, long duration, String sign) {
		return db.insert(SIGN, null, signValues(vid, uid, name, duration, sign));
	}

	final boolean updateSign(int vid, int uid, String name, long duration, String sign) {
		// Rewrites every column, the key pair included, with the values it matched on; false when
		// no row exists, and insertSign is then needed.
		return db.update(SIGN, signValues(vid, uid, name, duration, sign), WHERE_SIGN, args(vid, uid)) > 0;
	}

	final Cursor querySign(int vid, int uid) {
		return db.query(SIGN, null, WHERE_SIGN, args(vid, uid), null, null, null);
	}

	final boolean hasSign(int vid, int uid) {
		Cursor cursor = querySign(vid, uid);
		// Closed here like containsChannel, so no cursor escapes.
		boolean found = cursor.getCount() > 0;
		cursor.close();
		return found;
	}

	final Cursor queryInfo(String key) {
		return db.query(INFO, null, WHERE_INFO, args(key), null, null, null);
	}

	final long insertInfo(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("info_key", key);
		values.put("info_value", value);
		// Fails with -1 when the key already exists; updateInfo changes an existing value instead.
		return db.insert(INFO, null, values);
	}

	final boolean updateInfo(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("info_value", value);
		// info_expired is left alone, so a timed value keeps its old expiry.
		return db.update(INFO, values, WHERE_INFO, args(key)) > 0;
	}

	final boolean deleteInfo(String key) {
		return db.delete(INFO, WHERE_INFO, args(key)) > 0;
	}

	final long insertTimedInfo(String key, String value, long expiredTime) {
		ContentValues values = new ContentValues();
		values.put("info_key", key);
		values.put("info_value", value);
		// The expiry is stored exactly as given; nothing in this class compares it with the clock.
		values.put("info_expired", expiredTime);
		return db.insert(INFO, null, values);
	}

	final boolean updateTimedInfo(String key, String value, long expiredTime) {
		ContentValues values = new ContentValues();
		values.put("info_value", value);
		values.put("info_expired", expiredTime);
		return db.update(INFO, values, WHERE_INFO, args(key)) > 0;
	}

	/**
	 * A setting is an info value, written whether or not the key exists.
	 */
	final boolean saveSetting(String key, long value) {
		ContentValues values = new ContentValues();
		values.put("info_key", key);
		values.put("info_value", String.valueOf(value));
		// CONFLICT_REPLACE deletes the old row and inserts a new one, so any stored info_expired
		// goes back to 0; the value is kept as text, e.g. 30 becomes "30".
		return db.insertWithOnConflict(INFO, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
	}

	final Cursor queryPath(String vid) {
		// vid is compared as text, matching the column's type.
		return db.query(PATH, null, "path_vid = ?", args(vid), null, null, null);
	}

	/**
	 * The guide's history: a programme asked about for the first time is added to it, so the
	 * returned rows always hold the record once.
	 */
	final Cursor queryEpg(EpgRecord record) {
		// The values go in as decimal strings, e.g. startTime 1500 becomes "1500"; SQLite's
		// integer column affinity still lets them match the stored numbers.
		String[] where = args(record.channelId, record.programId, record.startTime);
		Cursor cursor = db.query(EPG, null, WHERE_EPG, where, null, null, null);
		// A miss means the record is new: the first cursor is closed, the row is written, and the
		// same query runs again.
		if (cursor.getCount() == 0) {
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("epg_program_id", record.programId);
			values.put("epg_program_name", record.programName);
			values.put("epg_start_time", record.startTime);
			values.put("epg_end_time", record.endTime);
			values.put("epg_url", record.url);
			values.put("epg_type", record.type);
			values.put("epg_channel_id", record.channelId);
			values.put("epg_channel_name", record.channelName);
			values.put("epg_source", record.source);
			// The insert result is not checked; if the insert fails, the second query returns an
			// empty cursor.
			db.insert(EPG, null, values);
			cursor = db.query(EPG, null, WHERE_EPG, where, null, null, null);
		}
		// The caller owns this cursor and must close it.
		return cursor;
	}
}
