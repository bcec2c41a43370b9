/*
 * Turns a reservation broadcast into a status-bar notification. The broadcast's "reserveid" extra
 * serves as the notification id and also as the PendingIntent request code, so one reservation
 * keeps one notification and one pending intent. Tapping the notification opens MainActivity with
 * the reservation's id and name copied across.
 */
package galmevel.broadcastReceiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import galmevel.player.lite.MainActivity;
import galmevel.player.lite.R;

/**
 * 预约广播接收器，接收广播时根据intent中的预约信息发出notification。
 * 
 */
public class ReserveReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// 通知点击后向MainActivity传递预约的id和名称
		String name = intent.getStringExtra("reservename");
		// A missing name falls back to an empty string, so the formatted message never shows the
		// text "null".
		if (name == null)
			name = "";
		String notifmessage = String.format(context.getString(R.string.reservenotif), name);
		Notification notification = new Notification(R.drawable.icon, notifmessage, System.currentTimeMillis());
		Intent activityIntent = new Intent(context, MainActivity.class);
		activityIntent.putExtra("reserveid", intent.getIntExtra("reserveid", 0));
		activityIntent.putExtra("reservename", intent.getStringExtra("reservename"));
		activityIntent.putExtra("ReserveManager", "galmevel.indonesia");
		activityIntent.putExtra("ReserveId", intent.getIntExtra("galmevel.indonesia", 0));

		// FLAG_UPDATE_CURRENT swaps in the newest extras when a pending intent with the same
		// request code already exists; for example, a second broadcast for reservation 7 replaces
		// the earlier extras.
		notification.setLatestEventInfo(context, notifmessage, null, PendingIntent.getActivity(context, intent.getIntExtra("reserveid", 0), activityIntent, PendingIntent.FLAG_UPDATE_CURRENT));
		notification.defaults = Notification.DEFAULT_SOUND;
		// Flags are assigned, not OR-ed, so auto-cancel is the only flag and the notification
		// disappears once tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(intent.getIntExtra("reserveid", 0), notification);

	}
}
