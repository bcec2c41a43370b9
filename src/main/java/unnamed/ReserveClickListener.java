/*
 * Handles clicks on an EPG row's action area using the action EpgAdapter chose: 1 plays the
 * activity's channel through AppContext, 2 toggles a reservation, and 0 does nothing. Cancelling
 * deletes the stored row by start time and column id, then cancels a broadcast PendingIntent built
 * with the same request code. Reserving inserts a row, schedules an alarm at the start time and
 * adds the program to the activity's history. The button image changes only when these steps
 * report success.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import galmevel.player.lite.EPGActivity;
import galmevel.player.lite.R;
import galmevel.utils.ReserveAlarmIntent;

final class ReserveClickListener implements View.OnClickListener {
    final EpgAdapter adapter;
    final int action;
    final Program info;
    final ImageView imageView;

    ReserveClickListener(EpgAdapter adapter, int action, Program info, ImageView imageView)
    {
        this.adapter = adapter;
        this.action = action;
        this.info = info;
        this.imageView = imageView;
    }

    public final void onClick(View view)
    {
        if (this.action == 1) {
            AppContext.play(adapter.activity, EPGActivity.getChannel(this.adapter.activity));
            Log.e("EPGFragment", "play");
        }
        else if (this.action == 2)
            if (this.adapter.isReserved(this.info)) {
                // Cancelling: a missing store counts as failure and leaves the button unchanged.
                ReserveManager reserveManager = EPGActivity.getApp(this.adapter.activity).getReserveManager();
                Program program = this.info;
                boolean result;
                if (reserveManager.store != null){
                    result = (reserveManager.store.deleteData(program.startTime, program.columnId));
                }
                else{
                    result = false;
                }


                if (result) {
                    reserveManager.alarmManager = ((AlarmManager)reserveManager.context.getSystemService("alarm"));

                    if (reserveManager.alarmManager != null) {
                        Intent intent = new ReserveAlarmIntent(reserveManager,"galmevel.indonesia");

                        intent.putExtra("reservename", program.name);
                        intent.putExtra("reserveid", program.type);
                        intent.putExtra("reservetime", program.reserveTime);

                        // The request code is (int)(startTime + type), the same formula used when
                        // the alarm was set.
                        reserveManager.pendingIntent = PendingIntent.getBroadcast(reserveManager.context, (int)(program.startTime + program.type), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        reserveManager.alarmManager.cancel(reserveManager.pendingIntent);
                    }
                    // Success here depends only on the delete; a missing AlarmManager still counts
                    // as cancelled.
                    result = true;

                }else{
                    result = false;
                }

                if (result)
                    this.imageView.setImageResource(R.drawable.btn_reservation);

            } else {
                ReserveManager reserveManager = EPGActivity.getApp(this.adapter.activity).getReserveManager();
                Program program = this.info;
                boolean result;
                if (reserveManager.store != null){
                    // insertData returning more than 0 counts as a successful insert.
                    result = (reserveManager.store.insertData(program.type, program.name, program.startTime, program.columnId) > 0L);
                }
                else{
                    result = false;
                }

                if(result){
                    AlarmManager alarmManager = (AlarmManager)reserveManager.context.getSystemService("alarm");
                    Intent intent = new Intent("galmevel.indonesia");
                    intent.putExtra("reservename", program.name);
                    // E.g. startTime 1000000 and type 5 give 1000005; for real epoch milliseconds
                    // the long sum exceeds int range and the cast keeps only its low 32 bits.
                    intent.putExtra("reserveid", (int)(program.startTime+program.type));
                    intent.putExtra("reservetime", program.startTime);

                    // programs that started more than two minutes ago are not scheduled
                    if(program.startTime >= System.currentTimeMillis() - 120000){
                        reserveManager.pendingIntent = PendingIntent.getBroadcast(reserveManager.context, (int)(program.startTime + program.type), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        // RTC fires at the wall-clock start time without waking the device.
                        alarmManager.setRepeating( AlarmManager.RTC, program.startTime, 0L, reserveManager.pendingIntent );

                        result = true;
                    }else{
                        // Not scheduled, so not kept either.
                        reserveManager.store.deleteData(program.startTime, program.columnId);
                        result = false;
                    }

                }else{
                    result = false;
                }

                if (result){
                    this.imageView.setImageResource(R.drawable.btn_reservationed);
                    // History grows only after a successful reservation, never after cancelling.
                    EPGActivity.addToHistory(this.adapter.activity, this.info);
                }

            }
    }
}
