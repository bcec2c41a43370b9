/*
 * Wraps one SQLite table of reserved programs, where rows are matched by play time and column id.
 * open must run before any other call, because it creates the helper and the writable database
 * that insert, delete and exists use; close releases both and drops the context. Every method is
 * synchronized on the store, so the exists check in insertData and the insert that follows happen
 * together.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class ReserveDataStore {

    static final String DB_NAME = "streamly_reservedata.db";
    private static final String DB_TABLE = "data";
    private static final String ID = "id";
    private static final String TIME = "playtime";
    private static final String VIDEONAME = "videoname";

    private static final String[] PROJECTION = new String[] { 
            ID, TIME, VIDEONAME };

    private ReserveDbHelper dbOpenHelper;
    private SQLiteDatabase db;
    private Context mContext;

    ReserveDataStore(Context context) {
        mContext = context;
    }

    public synchronized ReserveDataStore open() {
        dbOpenHelper = new ReserveDbHelper(this, mContext);
        db = dbOpenHelper.getWritableDatabase();
        return this;
    }

    public synchronized void close() {
        db.close();
        dbOpenHelper.close();
        mContext = null;
    }

    public synchronized long insertData(final int id, final String videoname,
            final long playtime, final int columnid) {
        long rowId = -1;
        // A row with the same play time and column id blocks the insert, and -1 is returned. -1
        // also comes back when the database is closed or SQLite's insert fails.
        if (!exists(playtime, columnid)) {
            ContentValues args = new ContentValues();
            args.put(ReserveDataStore.ID, id);
            args.put(ReserveDataStore.VIDEONAME, videoname);
            args.put(ReserveDataStore.TIME, playtime);
            args.put("columnid", columnid);
            if (db.isOpen()) {
                rowId = db.insert(DB_TABLE, null, args);
            }
        }
        return rowId;
    }

    public synchronized boolean deleteData(final long playtime, final int columnid) {
        if (db.isOpen()) {
            // Returns true only if at least one matching row was removed, and false when the
            // database is closed.
            return db.delete(DB_TABLE, "playtime = " + playtime
                                + " and columnid = " + columnid, null) > 0;
        } else {
            return false;
        }
    }

    public synchronized boolean exists(final long playtime, final int columnid) {
        Cursor cursor = null;
        if (db.isOpen()) {
            cursor = db.query(DB_TABLE, null, "playtime = " + playtime
                    + " and columnid = '" + columnid + "'", null, null, null, null);
        }

        // Returns false when the database is closed or no row matches; the cursor is closed before
        // returning in either case.
        boolean result = false;
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                result = true;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

}
