/*
 * SQLiteOpenHelper for the reserve database at schema version 1; onCreate makes the table data
 * with an autoincrement _id plus videoname, id, columnid and playtime columns. onUpgrade drops and
 * recreates that table, so raising the version discards every stored row.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class ReserveDbHelper extends SQLiteOpenHelper {

    final ReserveDataStore owner;

    public ReserveDbHelper(ReserveDataStore store, Context context) {
        // Raising this version number is what makes onUpgrade run on existing installs.
        super(context, ReserveDataStore.DB_NAME, null, 1);
        this.owner = store;
    }

    @Override
    public final void onCreate(final SQLiteDatabase database) {
        database.execSQL(
            "create table data (_id integer primary key autoincrement,"
            + " videoname text not null, id integer, columnid long,"
            + " playtime text);");
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase database,
                                final int oldVersion, final int newVersion) {
        database
            .execSQL("DROP TABLE IF EXISTS data");
        database.execSQL(
            "create table data (_id integer primary key autoincrement,"
            + " videoname text not null, id integer, columnid long,"
            + " playtime text);");
    }
}
