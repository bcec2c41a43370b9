/*
 * Holds the context, reservation store, alarm manager and pending intent; the constructor takes
 * the store from ReserveDbOperator.getInstance and initialises it with the context, while the
 * alarm fields stay null until assigned.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Reservations of upcoming programmes: the row in the reservation store and the alarm that
 * reminds of it. ReserveClickListener does the work through these fields.
 */
public final class ReserveManager {
    public Context context;
    public ReserveDbOperator store;
    public AlarmManager alarmManager;
    public PendingIntent pendingIntent;

    public ReserveManager(Context context) {
        this.context = context;
        store = ReserveDbOperator.getInstance();
        store.init(context);
    }
}
