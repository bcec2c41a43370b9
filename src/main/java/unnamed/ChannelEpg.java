/*
 * A mutable holder that pairs a ChannelId with an untyped list and a boolean flag.
 */
package unnamed;

import java.util.ArrayList;

/**
 * hasMore starts true, and epgs stays null until assigned.
 */
public final class ChannelEpg {
	public ChannelId channelId;
	public ArrayList epgs;
	public boolean hasMore = true;
}
