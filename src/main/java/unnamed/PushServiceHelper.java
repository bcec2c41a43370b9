/*
 * Writes the event name and its value map at info level under the PushServiceHelper tag.
 */
package unnamed;

import android.util.Log;

import java.util.Map;

/**
 * Event tracking for the push service; events go to the log only.
 */
public final class PushServiceHelper {
	public static void trackEvent(String event, Map<String, String> values) {
		Log.i("PushServiceHelper", event + " " + values);
	}
}
