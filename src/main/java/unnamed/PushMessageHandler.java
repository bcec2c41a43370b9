/*
 * Parses each JSON body posted by the poll thread. It passes the result to the listener only if
 * the message has alert text and has not expired.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class PushMessageHandler extends Handler {
	private PushEventListener listener;

	public final void setListener(PushEventListener listener) {
		this.listener = listener;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		String jsonString = (String) msg.obj;
		if (jsonString != null && listener != null) {
			PushMessage pushMessage = PushClient.parseMessage(jsonString);
			if (pushMessage.alert == null) return;
			// An endTime of 0 counts as no expiry; otherwise it must not be earlier than the
			// current time.
			if (pushMessage.endTime == 0 || pushMessage.endTime >= System.currentTimeMillis()) {
				listener.onPushMessage(pushMessage);
			}
		}
	}
}
