/*
 * One parsed push notification: its alert text, target channel and expiry in milliseconds, where 0
 * means no expiry.
 */
package unnamed;

public final class PushMessage {
	public String alert;
	public ChannelInfo channel;
	public long endTime;
}
