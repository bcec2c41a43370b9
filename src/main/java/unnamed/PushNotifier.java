/*
 * Turns a received push message into a system notification and logs a tracking event. Tapping the
 * notification opens an activity through a package-specific PUSH action that carries the channel
 * details as extras. Nothing is shown when the service reports a negative icon id.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import galmevel.push.PushMessageService;

import java.util.HashMap;
import java.util.Map;

public final class PushNotifier implements PushEventListener {
	final PushMessageService service;

	public PushNotifier(PushMessageService service) {
		this.service = service;
	}

	@Override
	public final void onPushMessage(PushMessage message) {
		if (PushMessageService.getIconResId(service) >= 0) {
			NotificationManager notificationManager =
					(NotificationManager) this.service.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(PushMessageService.getIconResId(service), "",
					System.currentTimeMillis());
			// 新的intent
			Intent intent = new Intent(this.service.getPackageName() + ".galmevel.intent.action.PUSH");
			ChannelInfo channel = message.channel;
			intent.putExtra("channel_url", channel.link.url);
			intent.putExtra("channel_type", channel.type);
			intent.putExtra("channel_name", channel.name);
			intent.putExtra("channel_id", channel.id);
			intent.putExtra("endTime", message.endTime);
			// SINGLE_TOP reuses an instance already at the top of the task instead of stacking
			// another copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// With request code 0 and FLAG_UPDATE_CURRENT, every notification shares one
			// PendingIntent, and each new message replaces its extras.
			PendingIntent pendingIntent =
					PendingIntent.getActivity(this.service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// 设置通知的标题和内容
			String title = channel.name;
			// A message with no channel name is titled with the app name.
			title = (title == null) ? PushMessageService.getAppName(service) : title;
			notification.setLatestEventInfo(this.service, title, message.alert, pendingIntent);
			notification.flags = Notification.FLAG_AUTO_CANCEL;

			notification.tickerText = message.alert;
			Map<String, String> values = new HashMap<>();
			values.put("Dname", channel.name);
			PushServiceHelper.trackEvent("pushengine_getmessage", values);
			// The fixed id 6666 makes each new notification replace the previous one instead of
			// adding another.
			notificationManager.notify(6666, notification);
		}
	}
}
