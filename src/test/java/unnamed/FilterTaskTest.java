/*
 * Stores channels through DatabaseManager with a played time and an optional favourite flag, then
 * calls FilterTask.doInBackground directly for each list kind. It compares the ids returned, in
 * order. Type 2 counts as neither live nor on demand, so channel 5 never shows even though it is a
 * favourite.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * FilterTask's split of the database's channels: favourites or all played, and live (type 1) or
 * on demand (types 0 and 4).
 */
@RunWith(RobolectricTestRunner.class)
public class FilterTaskTest {
	static void store(int id, int type, boolean favourite) {
		ChannelInfo channel = new ChannelInfo();
		channel.id = id;
		channel.name = "c" + id;
		channel.type = type;
		// Played time 1000 + id, so a higher id is newer and comes first.
		DatabaseManager.getInstance().setChannelTime(channel, 1000L + id);
		if (favourite)
			DatabaseManager.getInstance().setFavorite(channel, 1);
	}

	static String ids(ArrayList<ProgramItem> items) {
		StringBuilder ids = new StringBuilder();
		for (ProgramItem item : items)
			ids.append(item.id).append(' ');
		return ids.toString().trim();
	}

	@Test
	public void splitsFavouritesAndRecentIntoLiveAndOnDemand() {
		store(1, 1, true);
		store(2, 1, false);
		store(3, 0, true);
		store(4, 4, false);
		store(5, 2, true);
		FilterTask task = new FilterTask(new ProgramLoader());
		// Newest first (the played time orders them).
		assertEquals("1", ids(task.doInBackground(ListAdapterBase.DATA_FROM_FAV)));
		assertEquals("2 1", ids(task.doInBackground(ListAdapterBase.DATA_FROM_RECENT)));
		assertEquals("3", ids(task.doInBackground(ListAdapterBase.DATA_FROM_FAV_VOD)));
		assertEquals("4 3", ids(task.doInBackground(ListAdapterBase.DATA_FROM_RECENT_VOD)));
		// The record kind gets null, not an empty list.
		assertNull(task.doInBackground(ListAdapterBase.DATA_FROM_RECORD));
	}
}
