/*
 * Stateless helper: one constant, and one value worked out fresh on each call from the device's
 * default time zone.
 */
package unnamed;

import java.util.TimeZone;

/**
 * What the channel addresses depend on: the publisher id in the publish URLs, and the device's
 * time offset from UTC.
 */
public final class ChannelProvider {
	/** No publisher id is configured for this build: the publish URLs use 0. */
	private static final int publishId = 0;

	public static int getPublishId() {
		return publishId;
	}

	/** The default time zone's offset from UTC now, in milliseconds. */
	public static int getTimeOffset() {
		// The offset is taken at the current instant, so daylight saving in force now is included;
		// for example, UTC+8 gives 28800000.
		return TimeZone.getDefault().getOffset(System.currentTimeMillis());
	}
}
