/*
 * Single callback, called once for each delivered PushMessage.
 */
package unnamed;

/**
 * Receives each push message that PushMessageHandler delivers (it has an alert and has not expired).
 */
public interface PushEventListener {
	void onPushMessage(PushMessage message);
}
