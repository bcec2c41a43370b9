/*
 * Tests the shared DatabaseManager and ReserveDbOperator singletons as the running application has
 * them. The first two tests cover info values that are upserted and cleared, channel rows saved
 * with favourite flags and played times and read back, and signature records keyed by video and
 * user. The last covers reservation rows that refuse a second copy of the same programme and stop
 * working after release. Results are checked through return codes: -1 or false for refusals, null
 * for missing rows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's databases as the application opens them: DatabaseManager (info values, channel rows,
 * signatures) and the reservation store behind ReserveManager.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
	/**
	 * getInstance takes no context here, so the first test checks isOpen before relying on it.
	 */
	private final DatabaseManager db = DatabaseManager.getInstance();

	@Test
	public void infoValuesAreUpsertedAndCleared() {
		assertTrue(db.isOpen());
		db.putInfo("epg_date", "14/12/01");
		// putInfo on a key already present overwrites it, so the second value is the one read
		// back.
		db.putInfo("epg_date", "14/12/02");
		assertEquals("14/12/02", db.getInfo("epg_date"));
		// a plain insert of a key already there is refused, an update of a missing key changes nothing
		assertEquals(-1, db.insertInfo("epg_date", "x"));
		assertFalse(db.updateInfo("missing", "x"));
		// The int is stored as its decimal text and read back as "5".
		assertTrue(db.saveSetting("epg_date", 5));
		assertEquals("5", db.getInfo("epg_date"));
		// After clearInfo, getInfo returns null, not an empty string.
		assertTrue(db.clearInfo("epg_date"));
		assertNull(db.getInfo("epg_date"));
	}

	@Test
	public void channelRowsAndSignaturesReadBack() {
		ChannelInfo fav = channel(0, 7, 3, "CCTV-1");
		// On read-back, the last path segment of loadingUrl becomes fileName.
		fav.loadingUrl = "http://img/a/b/loading.png";
		fav.loadingVersion = 2;
		fav.playInfo.url = "http://live/7.m3u8";
		ChannelInfo played = channel(0, 8, 3, "CCTV-2");

		assertTrue(db.setFavorite(fav, 1));
		assertTrue(db.setChannelTime(played, 2000));
		// fav gets the earlier time (1000 against 2000), which decides the order of getAllChannels
		// below.
		assertTrue(db.setChannelTime(fav, 1000));
		// source 1 channels without a cp id are never stored
		assertFalse(db.setChannelTime(channel(1, 9, 0, "no cp"), 3000));

		ArrayList favorites = db.getAllFavorites();
		assertEquals(1, favorites.size());
		ChannelInfo got = (ChannelInfo) favorites.get(0);
		assertEquals("CCTV-1", got.name);
		assertEquals(1, got.flagFav);
		assertEquals("loading.png", got.fileName);
		assertEquals("http://live/7.m3u8", got.playInfo.url);

		ArrayList all = db.getAllChannels();
		assertEquals(2, all.size());
		// Newest played first: CCTV-2 at 2000 comes before CCTV-1 at 1000.
		assertEquals("CCTV-2", ((ChannelInfo) all.get(0)).name);

		assertTrue(db.updateChannel(fav, 42));
		// updateChannel writes the given number into the row's version field.
		assertEquals(42, ((ChannelInfo) db.getAllFavorites().get(0)).version);
		assertTrue(db.deleteChannel(fav));
		assertFalse(db.hasChannel(fav));
		// With no favourite left, getAllFavorites returns null rather than an empty list.
		assertNull(db.getAllFavorites());

		SignRecord sign = new SignRecord();
		sign.videoId = 11;
		sign.userId = 8;
		sign.name = "clip";
		sign.duration = 90;
		sign.sign = "s1";
		assertTrue(db.saveSignRecord(sign, played));
		sign.sign = "s2";
		// Saving the same video and user again replaces the signature instead of adding a row, so
		// getSign reads s2.
		assertTrue(db.saveSignRecord(sign, played));
		assertTrue(db.hasSign(11, 8));
		SignRecord read = db.getSign(11, 8);
		assertEquals("s2", read.sign);
		assertEquals("clip", read.name);
		assertEquals(90, read.duration);
		// User 9 has no record for video 11, so the result is null.
		assertNull(db.getSign(11, 9));
	}

	@Test
	public void reservationStoreRefusesDuplicatesAndDeletesOnce() {
		ReserveDbOperator store = ReserveDbOperator.getInstance();
		store.init(RuntimeEnvironment.getApplication());
		// A fixed start time in milliseconds; together with the channel it identifies a programme
		// in the store.
		long start = 1700000000000L;
		assertTrue(store.insertData(5, "News", start, 5) > 0);
		// the same programme (start time and channel) again, also under another id
		assertEquals(-1, store.insertData(5, "News", start, 5));
		assertEquals(-1, store.insertData(6, "News", start, 5));
		assertTrue(store.insertData(6, "Sport", start, 6) > 0);
		assertTrue(store.hasData(start, 5));
		assertTrue(store.deleteData(start, 5));
		// deleteData is true only when a row was removed, so repeating it gives false.
		assertFalse(store.deleteData(start, 5));
		assertFalse(store.hasData(start, 5));
		assertTrue(store.hasData(start, 6));
		store.release();
		// After release the store refuses inserts with -1 and answers false for rows stored
		// before.
		assertEquals(-1, store.insertData(5, "News", start + 1, 5));
		assertFalse(store.hasData(start, 6));
	}

	private static ChannelInfo channel(int source, int id, int cp, String name) {
		// The source goes to the constructor; with source 1 and cp 0, setChannelTime refuses the
		// channel.
		ChannelInfo channel = new ChannelInfo(source);
		channel.id = id;
		channel.cpId = cp;
		channel.name = name;
		return channel;
	}
}
