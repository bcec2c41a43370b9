/*
 * Runs ResponseParser over real HTTP against a local HttpServer whose reply body and status each
 * test sets. startApi stores this server's address in the getapiurl shared preferences, so the
 * parser's requests reach it. requests counts every hit, which separates a request that failed
 * from one that was never sent. Each test therefore checks both the parsed lists and how many
 * requests were made.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * How API answers become videos and groups: rows missing a required key are dropped, optional keys
 * keep their defaults, tabId goes to items that have none, and a failed or skipped request gives an
 * empty list.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {
	private HttpServer api;
	/**
	 * These are volatile because the server's handler thread reads them while the test thread
	 * changes them between calls.
	 */
	private volatile String body;
	private volatile int status = 200;
	private final AtomicInteger requests = new AtomicInteger();

	@Before
	public void startApi() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build the address.
		api = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		api.createContext("/", exchange -> {
			requests.incrementAndGet();
			// Every path gets the same body and status, so the request path never changes the
			// reply.
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		api.start();
		// commit writes the address before the first parse runs.
		RuntimeEnvironment.getApplication().getSharedPreferences("getapiurl", 0).edit()
				.putString("https://api.streamly.example", "http://127.0.0.1:" + api.getAddress().getPort()).commit();
	}

	@After
	public void stopApi() {
		api.stop(0);
	}

	@Test
	public void videosKeepRowsWithTheirRequiredKeysAndTakeThePageTabId() {
		// Row 2 lacks videoName and row 5 has an empty movieClips array, so both are dropped. Rows
		// with no movieClips key at all are kept, so only an empty array drops a row.
		body = "{\"tabId\":\"7\",\"rows\":["
				+ "{\"videoId\":1,\"videoName\":\"A\",\"playType\":0,\"image\":\"i1\",\"contentPictrues\":\"w1\",\"actor\":\"X\","
				+ "\"movieClips\":[{\"link\":\"L\",\"name\":\"c\"}]},"
				+ "{\"videoId\":2,\"playType\":0},"
				+ "{\"videoId\":3,\"videoName\":\"C\",\"playType\":1,\"isCharge\":0,\"tabId\":\"vip\"},"
				+ "{\"videoId\":4,\"videoName\":\"D\",\"playType\":0,\"isCharge\":1},"
				+ "{\"videoId\":5,\"videoName\":\"E\",\"playType\":0,\"movieClips\":[]},"
				+ "{\"videoId\":6,\"videoName\":\"F\",\"playType\":0,\"image\":null}]}";
		ArrayList<ProgramItem> videos = ResponseParser.getPagedVideos("/tabs/7/videos", 1, 20, AppContext.getSettings());

		assertEquals(4, videos.size());
		ProgramItem a = videos.get(0);
		assertEquals(1, a.id);
		assertEquals("A", a.name);
		assertEquals("i1", a.logoUrl);
		assertEquals("w1", a.imageUrl);
		assertEquals("L", a.detail.clipLink);
		assertEquals("X", a.detail.actor);
		assertTrue(a.free);
		// A row with no tabId of its own takes the page's tabId, 7.
		assertEquals("7", a.tabId);
		// "isCharge" marks an item not free whatever its value; its own tabId wins.
		assertEquals(3, videos.get(1).id);
		assertEquals(1, videos.get(1).type);
		assertFalse(videos.get(1).free);
		assertEquals("vip", videos.get(1).tabId);
		assertFalse(videos.get(2).free);
		assertEquals("7", videos.get(2).tabId);
		ProgramItem f = videos.get(3);
		assertEquals(6, f.id);
		assertNull(f.logoUrl);
		// A row without clips still gets a detail object, with a null clip link. An explicit null
		// image stays null.
		assertNull(f.detail.clipLink);
	}

	@Test
	public void noRowsAFailedRequestOrNoExecutorGiveNoVideos() {
		body = "{\"tabId\":\"7\"}";
		// A reply with no rows key gives an empty list, though the request was made.
		assertTrue(ResponseParser.getPagedVideos("/tabs/7/videos", 1, 20, AppContext.getSettings()).isEmpty());
		body = "{\"rows\":[{\"videoId\":1,\"videoName\":\"A\",\"playType\":0}]}";
		status = 500;
		assertTrue(ResponseParser.getPagedVideos("/tabs/7/videos", 1, 20, AppContext.getSettings()).isEmpty());
		// A count of two shows that both the empty reply and the status 500 reply reached the
		// server.
		assertEquals(2, requests.get());
		status = 200;
		// With null settings the count stays 2, so the empty list is returned before any request
		// is sent.
		assertTrue(ResponseParser.getPagedVideos("/tabs/7/videos", 1, 20, null).isEmpty());
		assertEquals(2, requests.get());
	}

	@Test
	public void tabsKeepOptionalDefaultsAndPrintTheirNameAndApi() throws Exception {
		// The second row lacks tabId but is kept; the third is not an object and is skipped.
		body = "{\"rows\":[{\"tabId\":5,\"tabName\":\"N\",\"image\":\"I\",\"api\":\"/a\",\"price\":\"3\"},{\"tabName\":\"M\"},7]}";
		ArrayList<TabInfo> tabs = ResponseParser.getTabs("/templates/recomm/lanmu", AppContext.getContext());

		assertEquals(2, tabs.size());
		TabInfo n = tabs.get(0);
		assertEquals(5, n.tabId);
		assertEquals("N", n.name);
		assertEquals("I", n.imageUrl);
		assertEquals("3", n.price);
		// toString gives JSON that holds the name and the api path.
		JSONObject printed = new JSONObject(n.toString());
		assertEquals("N", printed.getString("name"));
		assertEquals("/a", printed.getString("api"));
		TabInfo m = tabs.get(1);
		// Missing optional keys keep their defaults: tabId 0, groupId an empty string, price null.
		assertEquals(0, m.tabId);
		assertEquals("", m.groupId);
		assertNull(m.price);
	}
}
