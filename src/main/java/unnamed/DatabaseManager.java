/*
 * Process-wide gateway to the local database wrapped by DbHelper. It stores channel rows with
 * favorite, time and version fields, per-video signature records, key/value info entries, timed
 * info, settings and paths. Every public method is synchronized on the single instance, and all of
 * them except init do nothing while no helper is open; those that return a value give null, false
 * or -1. So init must run before anything is stored, and release returns the manager to that empty
 * state. Writes to a channel first look it up by id and cp id and insert the row when it is
 * missing, then apply the change. Reads turn cursor rows back into ChannelInfo objects through one
 * shared column mapper.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

public class DatabaseManager {
	/**
	 * 63 * 1024 = 64512 bytes.
	 */
	public static final int bufferSize = 63 * 1024;

	/**
	 * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
	 * constructed manager.
	 */
	private static volatile DatabaseManager instance;
	private DbHelper dbHelper;

	private boolean initialized = false;
	public boolean enabled = false;

	private DatabaseManager() {
	}

	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists, and the
	 * inner check stops two threads that both saw null from each building a manager.
	 */
	public static DatabaseManager getInstance() {
		if (null == instance) {
			synchronized (DatabaseManager.class) {
				if (null == instance) {
					instance = new DatabaseManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Creates and opens the helper; until this runs, every data method sees a null helper and
	 * returns its empty result.
	 */
	public final synchronized void init(Context context) {
		dbHelper = new DbHelper(context);
		dbHelper.open();
		initialized = true;
	}

	/**
	 * Nulls the helper after closing it so later calls fall back to empty results; a second call
	 * finds null and does nothing.
	 */
	public final synchronized void release() {
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
			initialized = false;
		}
	}

	/**
	 * Upserts the channel and then writes the version. A channel found by (id, cpId) is updated
	 * directly; a missing one is inserted first, and the version is written only if that insert
	 * did not return -1. Example: a source-1 channel with cpId 0 is never inserted, so the result
	 * is false.
	 */
	public final synchronized boolean updateChannel(ChannelInfo channel, long version) {
		boolean modified = false;
		if (channel != null && dbHelper != null) {
			if (findChannel(channel.id, channel.cpId) != null) {
				modified = dbHelper.updateChannel(channel.id, channel.cpId, version);
			} else {
				if (insertChannel(channel) != -1) {
					modified = dbHelper.updateChannel(channel.id, channel.cpId, version);
				}
			}
		}
		return modified;
	}

	public final synchronized boolean hasChannel(ChannelInfo channel) {
		// A channel is identified by the pair of id and cp id, not by id alone.
		return dbHelper != null && channel != null && dbHelper.containsChannel(channel.id, channel.cpId);
	}

	public final synchronized boolean deleteChannel(ChannelInfo channel) {
		return channel != null && dbHelper != null && dbHelper.deleteChannel(channel.id, channel.cpId);
	}

	/**
	 * Returns null, not an empty list, when there is no helper, no cursor or no matching rows, so
	 * callers must check for null.
	 */
	public final synchronized ArrayList getAllFavorites() {
		ArrayList channels = null;
		if (dbHelper == null) {
			Log.e("galmevel.database.DBOperator", "getAllFAV illegal state");
		} else {
			Cursor cursor = null;
			cursor = dbHelper.queryFavorites();
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					channels = new ArrayList();
					while (!cursor.isAfterLast()) {
						channels.add(cursorToChannel(cursor));
						cursor.moveToNext();
					}
				}
				cursor.close();
			}
		}
		return channels;
	}

	// signature
	public final synchronized boolean saveSignRecord(SignRecord sign, ChannelInfo channel) {
		// The owning channel must exist or be insertable, or nothing is saved. Then an update
		// keyed on (videoId, userId) is tried, and only if it changes nothing is a new row
		// inserted. A null signature string saves nothing and returns false.
		boolean modified = false;

		if (sign != null && channel != null) {
			if (findChannel(channel.id, channel.cpId) != null || insertChannel(channel) != -1) {
				int uid = sign.userId;
				int vid = sign.videoId;
				String name = sign.name;
				long duration = sign.duration;
				String signature = sign.sign;

				if (signature != null && dbHelper != null) {
					if (dbHelper.updateSign(vid, uid, name, duration, signature)) {
						modified = true;
					} else {
						modified = dbHelper.insertSign(vid, uid, name, duration, signature) != -1;
					}
				}
			}
		}
		return modified;
	}

	public final synchronized boolean hasSign(int vid, int uid) {
		return dbHelper != null && dbHelper.hasSign(vid, uid);
	}

	/**
	 * Fills a record from the first matching row's sign_* columns; returns null when no row
	 * matches or no helper is open.
	 */
	public final synchronized SignRecord getSign(int vid, int uid) {
		SignRecord record = null;
		if (dbHelper != null) {
			Cursor cursor = dbHelper.querySign(vid, uid);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					record = new SignRecord();
					record.videoId = cursor.getInt(cursor.getColumnIndex("sign_vid"));
					record.userId = cursor.getInt(cursor.getColumnIndex("sign_uid"));
					record.name = cursor.getString(cursor.getColumnIndex("sign_name"));
					record.duration = cursor.getLong(cursor.getColumnIndex("sign_duration"));
					record.sign = cursor.getString(cursor.getColumnIndex("sign_sign"));
				}
				cursor.close();
			}
		}
		return record;
	}

	public final synchronized boolean setChannelTime(ChannelInfo channel, long value) {
		// Short-circuits in order: the channel is found or inserted before the time is written,
		// and a failed insert skips the write and returns false.
		return channel != null && dbHelper != null && (findChannel(channel.id, channel.cpId) != null || insertChannel(channel) != -1)
				&& dbHelper.setChannelTime(channel.id, channel.cpId, value);
	}

	public final synchronized boolean setFavorite(ChannelInfo channel, long value) {
		// Same find-or-insert step as setChannelTime, then writes the favorite value for (id,
		// cpId).
		return channel != null && dbHelper != null && (findChannel(channel.id, channel.cpId) != null || insertChannel(channel) != -1)
				&& dbHelper.setFavorite(channel.id, channel.cpId, value);
	}

	/**
	 * Returns -1 for a null channel or helper, or for a source-1 channel without a positive cp id;
	 * otherwise it returns the helper's insert result. The play URL is stored only when playInfo
	 * is present, matching cursorToChannel, which rebuilds playInfo from that column.
	 */
	private synchronized long insertChannel(ChannelInfo channel) {
		long id = -1;
		if (channel == null || dbHelper == null) {
			return id;
		}
		String url = null;
		if (channel.playInfo != null) {
			url = channel.playInfo.url;
		}
		// channels of source 1 are only stored when they have a cp id
		if (channel.getSource() == 1 && channel.cpId <= 0) {
			return id;
		}

		return dbHelper.insertChannel(channel.getSource(), channel.id, channel.name, channel.version, channel.bversion, channel.sversion, channel.loadingVersion, channel.loadingUrl, channel.type, channel.price,
								channel.cpId, channel.cpName, channel.epgDate, channel.videoList, url, channel.publishTime, channel.imageUrl, channel.identifying, channel.categoryId);
	}

	/**
	 * Returns the channel mapped from the first row matching (id, cp), or null; the cursor is
	 * closed on both paths.
	 */
	private synchronized ChannelInfo findChannel(int id, int cp) {
		ChannelInfo channel = null;
		if (dbHelper != null) {
			Cursor cursor = dbHelper.queryChannel(id, cp);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					channel = cursorToChannel(cursor);
				}
				cursor.close();
			}
		}
		return channel;
	}

	/**
	 * An exception while reading returns the list built so far, or null if none, and the finally
	 * block still closes the cursor.
	 */
	public final synchronized ArrayList getAllChannels() {
		ArrayList channels = null;
		if (dbHelper != null) {
			Cursor cursor = dbHelper.queryAllChannels();
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						channels = new ArrayList();
						while (!cursor.isAfterLast()) {
							channels.add(cursorToChannel(cursor));
							cursor.moveToNext();
						}
					}
				} catch (Exception ex) {
					return channels;
				} finally {
					cursor.close();
				}
			}
		}
		return channels;
	}

	/**
	 * A failing query is printed and treated as a missing key, so the result is null in both
	 * cases.
	 */
	public final synchronized String getInfo(String key) {
		String value = null;
		if (dbHelper != null) {
			Cursor cursor = null;
			try {
				cursor = dbHelper.queryInfo(key);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					value = cursor.getString(cursor.getColumnIndex("info_value"));
				}
				cursor.close();
			}
		}
		return value;
	}

	public final synchronized long insertInfo(String key, String value) {
		if (dbHelper != null) {
			return dbHelper.insertInfo(key, value);
		}
		return -1;
	}

	public final synchronized boolean updateInfo(String key, String value) {
		return (dbHelper != null && dbHelper.updateInfo(key, value));
	}

	/**
	 * Upserts by key: an existing row is updated and a missing key is inserted. The method gives
	 * no result, so callers cannot tell whether the write took effect.
	 */
	public final synchronized void putInfo(String key, String value) {
		if (dbHelper != null) {
			Cursor cursor = dbHelper.queryInfo(key);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					cursor.close();
					dbHelper.updateInfo(key, value);
				} else {
					dbHelper.insertInfo(key, value);
				}
				cursor.close();
			}
		}
	}

	public final synchronized boolean clearInfo(String key) {
		return (dbHelper != null && dbHelper.deleteInfo(key));
	}

	/**
	 * Maps one row by column name, so the cursor must come from a channel query that includes
	 * every cnl_* column read here.
	 */
	private static ChannelInfo cursorToChannel(Cursor cursor) {
		int source = cursor.getInt(cursor.getColumnIndex("cnl_source"));
		ChannelInfo channel = new ChannelInfo(source);
		channel.id = cursor.getInt(cursor.getColumnIndex("cnl_id"));
		channel.name = cursor.getString(cursor.getColumnIndex("cnl_name"));
		channel.version = cursor.getInt(cursor.getColumnIndex("cnl_version"));
		channel.bversion = cursor.getInt(cursor.getColumnIndex("cnl_bversion"));
		channel.sversion = cursor.getInt(cursor.getColumnIndex("cnl_sversion"));
		channel.loadingVersion = cursor.getInt(cursor.getColumnIndex("cnl_loading_version"));
		channel.type = cursor.getInt(cursor.getColumnIndex("cnl_type"));
		channel.price = cursor.getInt(cursor.getColumnIndex("cnl_price"));
		channel.cpId = cursor.getInt(cursor.getColumnIndex("cnl_cpid"));
		channel.cpName = cursor.getString(cursor.getColumnIndex("cnl_cpname"));
		channel.flagFav = cursor.getInt(cursor.getColumnIndex("cnl_flag_fav"));
		channel.epgDate = cursor.getString(cursor.getColumnIndex("cnl_epg_date"));
		channel.videoList = cursor.getString(cursor.getColumnIndex("cnl_video_list"));
		channel.publishTime = cursor.getLong(cursor.getColumnIndex("cnl_publish_time"));
		channel.loadingUrl = cursor.getString(cursor.getColumnIndex("cnl_loading_url"));
		channel.imageUrl = cursor.getString(cursor.getColumnIndex("cnl_image_url"));
		channel.identifying = cursor.getString(cursor.getColumnIndex("cnl_identifying"));
		channel.categoryId = cursor.getString(cursor.getColumnIndex("cnl_category_id"));
		
		// fileName is derived only for a versioned loading URL, as the text after the last slash.
		// Example: "a/b/splash.png" gives "splash.png"; with no slash, lastIndexOf gives -1, start
		// is 0, and the whole string is kept.
		if (channel.loadingUrl != null && channel.loadingVersion > 0) {
			int start = channel.loadingUrl.lastIndexOf('/') + 1;
			channel.fileName = channel.loadingUrl.substring(start);
		}
		String url = cursor.getString(cursor.getColumnIndex("cnl_play_url"));
		// playInfo is left null when the stored play URL is null, so readers must check it.
		if (url != null) {
			channel.playInfo = new PlayInfo();
			channel.playInfo.url = url;
		}
		return channel;
	}

	/**
	 * A null key or value is rejected with -1 before the helper is touched; expiredTime is passed
	 * through unchanged.
	 */
	public final synchronized long saveTimedInfo(String key, String value, long expiredTime) {
		if (key == null || value == null || dbHelper == null) {
			return -1;
		}
		return dbHelper.insertTimedInfo(key, value, expiredTime);
	}

	public final synchronized boolean updateTimedInfo(String key, String value, long expiredTime) {
		if (key == null || value == null || dbHelper == null) {
			return false;
		}
		return dbHelper.updateTimedInfo(key, value, expiredTime);
	}

	public final synchronized boolean saveSetting(String key, long value) {
		return key != null && dbHelper != null && dbHelper.saveSetting(key, value);
	}

	/**
	 * Returns the "path" column of the first row for this vid, or null when none exists.
	 */
	public final synchronized String getPath(String vid) {
		String path = null;
		if (dbHelper != null) {
			Cursor cursor = dbHelper.queryPath(vid);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(cursor.getColumnIndex("path"));
					cursor.close();
				} else {
					cursor.close();
				}
			}
		}
		return path;
	}

	public final synchronized boolean isOpen() {
		return dbHelper != null && dbHelper.isOpen();
	}

	/**
	 * True when the EPG query returns at least one row. Query errors are printed and reported as
	 * false, and the cursor is closed in finally either way.
	 */
	public final synchronized boolean queryExists(EpgRecord record) {
		boolean result = false;
		if (dbHelper == null) {
			return result;
		}

		Cursor cursor = null;
		try {
			cursor = dbHelper.queryEpg(record);
			if (cursor != null && cursor.getCount() > 0) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
}
