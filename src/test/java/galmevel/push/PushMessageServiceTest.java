/*
 * Starts a stub server, stores its push path under the push preferences and starts
 * PushMessageService, which long-polls that path. Tests queue messages by POSTing JSON to the
 * stub's /push/add. They read the list of polls the stub recorded from /push/polls, and they wait
 * for the service's notification while idling the main looper so its posted work runs. The binder
 * test sends raw transactions with the IPushEngine token to set the level, stop and resume
 * polling. Each test gets its own server and service.
 */
package galmevel.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import galmevel.stub.StubServer;

/** The push service long-polls the stub push server and turns messages into notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageServiceTest {
	private StubServer server;
	private NotificationManager notifications;
	/**
	 * Kept so tearDown can destroy the service before the server goes away.
	 */
	private ServiceController<PushMessageService> service;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("push", 0).edit().putString("server", server.url() + "/push").commit();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The push server address must be stored before the service starts, since its polls go to
		// that path.
		service = Robolectric.buildService(PushMessageService.class).create().startCommand(0, 1);
	}

	@After
	public void tearDown() {
		service.destroy();
		server.stop();
	}

	@Test
	public void liveMessageWithAlertBecomesNotificationWithChannelExtras() throws Exception {
		// Message end times are in seconds, an hour ahead here. The intent's endTime is in
		// milliseconds, so it is end * 1000.
		long end = System.currentTimeMillis() / 1000 + 3600;
		add(message(end, "\"apps\":{\"alert\":\"News at nine\"}"));
		Notification shown = waitForNotification();
		assertEquals("News at nine", shown.tickerText.toString());
		Intent intent = shadowOf(shown.contentIntent).getSavedIntent();
		// The notification opens an intent whose extras carry the message's channel fields.
		assertEquals("galmevel.player.lite.galmevel.intent.action.PUSH", intent.getAction());
		assertEquals(7, intent.getIntExtra("channel_id", 0));
		assertEquals(2, intent.getIntExtra("channel_type", 0));
		assertEquals("CCTV-1", intent.getStringExtra("channel_name"));
		assertEquals("live/7.m3u8", intent.getStringExtra("channel_url"));
		assertEquals(end * 1000, intent.getLongExtra("endTime", 0));

		// Clears the first notification so the later emptiness check sees only what the next two
		// messages cause.
		notifications.cancelAll();
		int seen = polls().length();
		// This message ended an hour ago (end - 7200 against an end an hour ahead), and the next
		// one has no alert; neither may post a notification.
		add(message(end - 7200, "\"apps\":{\"alert\":\"Yesterday\"}"));
		add(message(end, "\"apps\":{}"));
		// Both are taken by the poll in flight and the next one; a third poll means both reached the handler.
		waitForPolls(seen + 3);
		ShadowLooper.idleMainLooper();
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
	}

	@Test
	public void messageLongerThanOneKilobyteArrivesWhole() throws Exception {
		// 150 copies of a 10-character phrase make 1,500 characters, so the body must be read past
		// the first kilobyte.
		String alert = "Long news ".repeat(150);
		add(message(System.currentTimeMillis() / 1000 + 3600, "\"apps\":{\"alert\":\"" + alert + "\"}"));
		assertEquals(alert, waitForNotification().tickerText.toString());
	}

	@Test
	public void binderStopAndSetLevelActOnTheNextPoll() throws Exception {
		// Transactions go straight to the binder the service returns from onBind.
		IBinder binder = service.get().onBind(new Intent());
		// Transaction code 3 with 5 sets the level.
		call(binder, 3, 5);
		int seen = polls().length();
		// The poll at index seen may already have been in flight before the change. The one after
		// it, at seen+1, must carry 5 as element 5 of its URL split at '/' and '?'.
		JSONArray polls = waitForPolls(seen + 2);
		assertEquals("5", polls.getString(seen + 1).split("[/?]")[5]);

		// Code 2 stops polling.
		call(binder, 2, null);
		// The poll in flight (held up to 1 s by the stub) still ends; none follows it.
		Thread.sleep(2000);
		// After 2 s the in-flight poll has ended. A message added now must cause no new poll and
		// no notification for the next 1.5 s.
		int stopped = polls().length();
		add(message(System.currentTimeMillis() / 1000 + 3600, "\"apps\":{\"alert\":\"Later\"}"));
		Thread.sleep(1500);
		ShadowLooper.idleMainLooper();
		assertEquals(stopped, polls().length());
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

		// Code 1 resumes polling, and the waiting message then arrives.
		call(binder, 1, null);
		assertEquals("Later", waitForNotification().tickerText.toString());
	}

	private static String message(long end, String apps) {
		// Builds a message of type 2 for channel 7 with its name, stream path and end time in
		// seconds; apps is spliced in as the last field.
		return "{\"type\":2,\"id\":7,\"name\":\"CCTV-1\",\"url\":\"live/7.m3u8\",\"endtime\":" + end + "," + apps + "}";
	}

	private static void call(IBinder binder, int code, Integer arg) throws Exception {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		// Writes the token the binder side checks first; the int argument is written only for
		// transactions that take one.
		data.writeInterfaceToken("galmevel.push.IPushEngine");
		if (arg != null)
			data.writeInt(arg);
		binder.transact(code, data, reply, 0);
		// Rethrows any exception the service wrote into the reply, so a failed transaction fails
		// the test.
		reply.readException();
		data.recycle();
		reply.recycle();
	}

	private void add(String json) throws Exception {
		// The client parameter names the app's package, whose queue the service polls.
		HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + "/push/add?client=galmevel.player.lite").openConnection();
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		// Reading the response code also sends the request; anything but 200 means the message was
		// not queued.
		assertEquals(200, conn.getResponseCode());
	}

	private JSONArray polls() throws Exception {
		try (InputStream in = new URL(server.url() + "/push/polls").openStream()) {
			return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	private JSONArray waitForPolls(int count) throws Exception {
		// Checks up to 100 times, 100 ms apart, so roughly 10 s plus request time.
		for (int i = 0; i < 100; i++) {
			JSONArray polls = polls();
			if (polls.length() >= count)
				return polls;
			Thread.sleep(100);
		}
		throw new AssertionError("fewer than " + count + " polls");
	}

	private Notification waitForNotification() throws Exception {
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper();
			// Only the notification posted under this id counts.
			Notification shown = shadowOf(notifications).getNotification(6666);
			if (shown != null)
				return shown;
			Thread.sleep(100);
		}
		throw new AssertionError("no notification");
	}
}
