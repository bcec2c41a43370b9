/*
 * Exercises push delivery from outside: parseMessage and PushMessageHandler are called directly,
 * while PushPollThread runs for real against a local StubServer. The poll tests build clients
 * through client(), start real threads, then read back the paths the server logged via polls() or
 * waitForPolls(). Every started thread is ended with stop() before the test returns, so no poller
 * runs into the next test. The URL shape, sequence wrap and back-off are judged only by logged
 * request paths and by the threads' states.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import galmevel.stub.StubServer;

/** The rules beneath push delivery: message parsing, expiry, the poll URL and the back-off. */
@RunWith(RobolectricTestRunner.class)
public class PushClientTest {
	@Test
	public void parsingKeepsWhatCameBeforeAMissingKey() {
		// A null payload still gives a message object, not null, with no channel and an end time
		// of zero.
		PushMessage none = PushClient.parseMessage(null);
		assertNull(none.channel);
		assertEquals(0, none.endTime);

		// Type 1 reads the channel id, and endtime comes in seconds but is kept in milliseconds,
		// so 60 becomes 60000. With no apps object, alert stays null, but the fields already read
		// are kept.
		PushMessage noApps = PushClient.parseMessage("{\"type\":1,\"id\":3,\"endtime\":60}");
		assertEquals(3, noApps.channel.id);
		assertEquals(60000, noApps.endTime);
		assertNull(noApps.alert);

		// Type 2 reads a channel name instead. With no url key, endtime stays 0 although it is
		// present, so a missing key stops the reading of what follows it.
		PushMessage noUrl = PushClient.parseMessage("{\"type\":2,\"name\":\"N\",\"endtime\":60,\"apps\":{\"alert\":\"a\"}}");
		assertEquals("N", noUrl.channel.name);
		assertEquals(0, noUrl.endTime);
		assertNull(noUrl.alert);
	}

	@Test
	public void zeroEndTimeNeverExpires() {
		List<PushMessage> delivered = new ArrayList<>();
		PushMessageHandler handler = new PushMessageHandler();
		handler.setListener(delivered::add);
		// handleMessage is called directly, so delivery is synchronous. An end time of 0 means no
		// expiry, so the message is delivered although 0 is long past as a timestamp.
		handler.handleMessage(Message.obtain(handler, 0, "{\"type\":1,\"id\":1,\"endtime\":0,\"apps\":{\"alert\":\"a\"}}"));
		assertEquals(1, delivered.size());
	}

	@Test
	public void pollUrlCarriesClientVersionDeviceLevelAndWrappedSequence() throws Exception {
		StubServer server = StubServer.start();
		PushClient client = client(server.url() + "/push");
		client.clientId = "c1";
		// MAX_VALUE makes the next increment overflow. The logged paths end in 0 and then 1, so
		// the sequence wraps to 0 rather than going negative.
		client.sequence = Integer.MAX_VALUE;
		PushPollThread thread = new PushPollThread(client);
		thread.start();
		// Nothing is queued, so each poll ends in 304 and the next follows at once.
		JSONArray polls = waitForPolls(server, 2);
		stop(thread);
		server.stop();
		// The path is base, clientId, app version, device id, app level and sequence: here /push,
		// c1, 2.0, d1, 3 and 0.
		String[] first = polls.getString(0).split("\\?");
		assertEquals("/push/c1/2.0/d1/3/0", first[0]);
		assertTrue(polls.getString(1).startsWith("/push/c1/2.0/d1/3/1?"));
		List<String> query = Arrays.asList(first[1].split("&"));
		// containsAll ignores order, so only the presence of these pairs is fixed. The query list
		// doubles as the failure message.
		assertTrue(query.toString(), query.containsAll(Arrays.asList("platform=android", "uuid=u1", "appver=2.0", "dmodel=UNKNOWN")));
	}

	@Test
	public void errorStatusIoErrorAndMissingClientIdWaitFiveMinutes() throws Exception {
		StubServer server = StubServer.start();
		// A server started and then stopped leaves a port where nothing listens, so that client
		// fails with an I/O error rather than an HTTP status.
		StubServer gone = StubServer.start();
		gone.stop();
		PushClient error = client(server.url() + "/push/unknown");
		error.clientId = "c1";
		PushClient down = client(gone.url() + "/push");
		down.clientId = "c1";
		// No clientId is set, so this client must wait without sending any request.
		PushClient noId = client(server.url() + "/push");
		List<PushPollThread> threads = new ArrayList<>();
		for (PushClient client : Arrays.asList(error, down, noId)) {
			PushPollThread thread = new PushPollThread(client);
			thread.start();
			threads.add(thread);
		}
		// Each thread gets up to 5 s (50 x 100 ms) to reach a timed sleep, which is its back-off.
		for (PushPollThread thread : threads)
			for (int i = 0; i < 50 && thread.getState() != Thread.State.TIMED_WAITING; i++)
				Thread.sleep(100);
		// The extra 1.5 s shows the wait is long rather than a quick retry. A thread still
		// timed-waiting has not polled again, and the single logged request confirms this.
		Thread.sleep(1500);
		for (PushPollThread thread : threads)
			assertEquals(Thread.State.TIMED_WAITING, thread.getState());
		// One request in all: the error's; the I/O error reached no server and no client id sends nothing.
		assertEquals(1, polls(server).length());
		for (PushPollThread thread : threads)
			stop(thread);
		server.stop();
	}

	/**
	 * AppInfo and DeviceInfo supply the 2.0, 3, d1 and u1 that appear in the poll path and query.
	 */
	private static PushClient client(String url) {
		AppInfo app = new AppInfo();
		app.version = "2.0";
		app.level = 3;
		DeviceInfo device = new DeviceInfo();
		device.deviceId = "d1";
		device.uuid = "u1";
		return new PushClient(url, app, device);
	}

	/**
	 * Clearing running alone would let a thread finish its current sleep; the interrupt cuts that
	 * sleep short. join then waits up to 5 s for the thread to end.
	 */
	private static void stop(PushPollThread thread) throws InterruptedException {
		thread.running = false;
		thread.interrupt();
		thread.join(5000);
	}

	private static JSONArray polls(StubServer server) throws Exception {
		// The stub server reports the paths it has received as a JSON array at this address.
		try (InputStream in = new URL(server.url() + "/push/polls").openStream()) {
			return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	private static JSONArray waitForPolls(StubServer server, int count) throws Exception {
		// Checks every 100 ms for about 10 s in all, then fails if fewer than count requests have
		// arrived.
		for (int i = 0; i < 100; i++) {
			JSONArray polls = polls(server);
			if (polls.length() >= count)
				return polls;
			Thread.sleep(100);
		}
		throw new AssertionError("fewer than " + count + " polls");
	}
}
