/*
 * Boots the whole app under Robolectric and prints its screen. It starts the stub server and
 * writes its address into the API and push preferences. It then starts the push service the
 * application asked for and launches MainActivity. After running the main looper for the
 * start.millis system property (4000 ms by default), it prints the decor view tree with
 * Screen.print.
 */
package galmevel.start;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import galmevel.player.lite.MainActivity;
import galmevel.push.PushMessageService;
import galmevel.stub.StubServer;
import galmevel.test.Wait;

/**
 * The app's start: boots the launcher MainActivity under Robolectric (the host) against the stub
 * server, whose address is stored in the app's own API address and push server settings, and
 * prints the screen.
 * Run with: .ci/test -q -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start();
		Context app = RuntimeEnvironment.getApplication();
		// Both settings are written before any app component starts, so the first requests already
		// go to the stub.
		app.getSharedPreferences("getapiurl", 0).edit().putString("https://api.streamly.example", server.url()).commit();
		app.getSharedPreferences("push", 0).edit().putString("server", server.url() + "/push").commit();
		// Robolectric only records the push service that the application starts: the host runs it.
		Robolectric.buildService(PushMessageService.class, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
				.create().startCommand(0, 1);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Long.getLong reads the start.millis system property and uses 4000 when it is unset.
		Wait.settle(Long.getLong("start.millis", 4000));
		Screen.print(activity.getWindow().getDecorView(), "");
		server.stop();
	}
}
