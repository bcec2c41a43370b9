/*
 * Lazily created singleton that owns at most one ReserveDataStore: init opens a new store, release
 * closes it, and the insert, delete and lookup calls forward to it. Before init or after release,
 * those calls return -1 or false without touching the database.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public class ReserveDbOperator {

    private static volatile ReserveDbOperator sInstance;
    /**
     * When true, insertData and deleteData each log a line under the DBOperator tag.
     */
    public boolean debug = true;
    private ReserveDataStore mStore;

    private ReserveDbOperator() {
    }

    public static ReserveDbOperator getInstance() {
        // Double-checked creation; the volatile field lets other threads see a fully built object.
        if (sInstance == null) {
            synchronized (ReserveDbOperator.class) {
                if (sInstance == null) {
                    sInstance = new ReserveDbOperator();
                }
            }
        }
        return sInstance;
    }

    public final synchronized void init(Context context) {
        mStore = new ReserveDataStore(context);
        mStore.open();
    }

    public final synchronized void release() {
        if (mStore != null) {
            mStore.close();
            mStore = null;
        }
    }

    public final synchronized long insertData(final int id, final String videoname,
            final long playtime, final int columnid) {
        if (debug) {
            Log.i("DBOperator", " insertData ");
        }
        return mStore != null ? mStore.insertData(id, videoname, playtime, columnid) : -1;
    }

    public final synchronized boolean deleteData(final long playtime, final int columnid) {
        if (debug) {
            Log.i("DBOperator", " deleteDataByStatus ");
        }
        return mStore != null ? mStore.deleteData(playtime, columnid) : false;
    }

    public final synchronized boolean hasData(final long playtime, final int columnid) {
        return mStore == null ? false : mStore.exists(playtime, columnid);
    }
}
