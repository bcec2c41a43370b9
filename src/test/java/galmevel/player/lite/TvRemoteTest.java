/*
 * Runs the app and a controlled TV side in one Robolectric process. A Remote with TvSide as its
 * handler connects first, so the MainActivity's LAN search can find it. The first test clicks the
 * title bar button and picks the device from the dialog. It then opens the ControllerActivity
 * started by a gallery tap and reads each action the TV got, in order, through expect, which
 * drains TvSide's queue. The second test runs with no TV and checks that the search reports none.
 * stop disconnects both sides and stops the server after each test.
 */
package galmevel.player.lite;

import static galmevel.test.Wait.settle;
import static galmevel.test.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import galmevel.stub.StubServer;
import galmevel.test.Api;
import unnamed.Action;
import unnamed.ProgramItem;
import unnamed.Remote;
import unnamed.RequestHandler;
import unnamed.TypedValue;

/**
 * From the app's start, the title bar's button searches the LAN, lists the TV, connects,
 * and the controller opened by playing a channel drives the TV. The TV is the project's own
 * controlled side (a Remote with a RequestHandler) in the same run. Runs only inside the private
 * network namespace (.ci/netns).
 */
@RunWith(RobolectricTestRunner.class)
public class TvRemoteTest {
	/** Stand-in for the TV: records each action it is sent and answers as the example Device does. */
	static final class TvSide implements RequestHandler {
		/**
		 * Filled by whatever thread the Remote calls onRequest on and drained by expect on the
		 * test thread, so a thread-safe blocking queue is used.
		 */
		final LinkedBlockingQueue<Action> received = new LinkedBlockingQueue<Action>();

		/**
		 * Every action is queued before any answer is chosen, so expect sees actions answered with
		 * null as well.
		 */
		@Override
		public TypedValue onRequest(Action action) {
			received.add(action);
			if (action.name == "get_volumn") {
				action.response = new TypedValue();
				action.response.action = action;
				return action.response;
			}
			if (action.name == "mute" || action.name == "full_screen" || action.name == "start_chat")
				return action.createResponse(true);
			return null;
		}
	}

	private StubServer server;
	private GalmevelApplication app;
	private TvSide tv = new TvSide();
	/**
	 * Only the first test creates it, so stop checks it for null.
	 */
	private Remote tvRemote;

	@Before
	public void startApp() throws Exception {
		server = Api.serve();
		app = (GalmevelApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void stop() {
		if (tvRemote != null)
			tvRemote.disconnect();
		// The app's own device connection is closed after every test, whether or not it connected.
		app.getDevice().manager.disconnect();
		server.stop();
	}

	@Test(timeout = 120000)
	public void theTitleBarConnectsTheTvAndTheControllerDrivesIt() throws Exception {
		// The TV side connects before MainActivity exists, so it is already reachable when the
		// search runs.
		tvRemote = new Remote(app, "Living room TV");
		tvRemote.setRequestHandler(tv);
		tvRemote.connect();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets start-up requests and their posted results finish before the title bar is used.
		settle(1500);
		Button connect = (Button) main.findViewById(R.id.btn_right);
		assertEquals(main.getString(R.string.connect), connect.getText().toString());

		connect.performClick();
		// Waits for the search dialog to show its device list.
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.deviceList) != null);
		ListView devices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.deviceList);
		// Exactly one device is expected: the TV side started above.
		assertEquals(1, devices.getAdapter().getCount());
		View row = devices.getAdapter().getView(0, null, devices);
		// A found device is named with its address.
		assertTrue(((TextView) row.findViewById(R.id.deviceName)).getText().toString().startsWith("Living room TV ["));
		// Picking row 0 connects. The wait needs both the connected state and the success message
		// in the latest dialog.
		devices.performItemClick(row, 0, 0);
		waitFor(() -> app.getDevice().isConnected() && message(ShadowDialog.getLatestDialog()).equals(main.getString(R.string.connectSuccess)));
		// Once connected, the title button reads disconnect and the menu's subject icon is
		// selected.
		assertEquals(main.getString(R.string.disconnect), connect.getText().toString());
		assertTrue(main.findViewById(R.id.iv_menu_subject).isSelected());

		// Tapping a video of the home gallery while connected opens the controller, which plays
		// the video's clip on the TV.
		AdapterView<?> gallery = (AdapterView<?>) main.findViewById(R.id.customgallery);
		// The gallery holds 20 items once the stub's home data is loaded.
		waitFor(() -> gallery.getCount() == 20);
		gallery.performItemClick(gallery.getAdapter().getView(0, null, gallery), 0, 0);
		// Robolectric only records the started intent. The controller is then built from that
		// intent by hand.
		Intent intent = shadowOf(main).getNextStartedActivity();
		ControllerActivity controller = Robolectric.buildActivity(ControllerActivity.class, intent).setup().get();
		// The controller first asks for the volume, then sends a view action whose JSON data
		// carries the tapped item's clip URL.
		expect("get_volumn");
		assertEquals(clip(gallery, 0), new JSONObject(expect("view").data).getString("url"));
		// The volume reaches 49 from the device state. Idling delayed main-thread posts for 1 s
		// lets the label catch up before it is read.
		waitFor(() -> app.getDevice().state.volume == 49);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TextView volume = (TextView) controller.findViewById(R.id.sound_tv);
		assertEquals("49", volume.getText().toString());

		SeekBar bar = (SeekBar) controller.findViewById(R.id.sound_seekbar);
		// No real touch happens, so after setProgress the test calls the listener's stop-tracking
		// method itself. That call sends set_volumn with 70.
		bar.setProgress(70);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals(70, expect("set_volumn").intArg);
		assertEquals("70", volume.getText().toString());

		// Mute is answered true by the TV side; the device state must then report muted.
		controller.findViewById(R.id.sound_iv).performClick();
		expect("mute");
		waitFor(() -> app.getDevice().state.muted);
		controller.findViewById(R.id.zoom_out_iv).performClick();
		expect("full_screen");

		// play_control toggles: the first click sends stop, and the second sends view with the
		// same clip again. next sends item 1's clip.
		controller.findViewById(R.id.play_control).performClick();
		expect("stop");
		controller.findViewById(R.id.play_control).performClick();
		assertEquals(clip(gallery, 0), new JSONObject(expect("view").data).getString("url"));
		controller.findViewById(R.id.next).performClick();
		assertEquals(clip(gallery, 1), new JSONObject(expect("view").data).getString("url"));

		// Chat: the TV accepts, the input box opens, and the text with an expression is sent.
		controller.findViewById(R.id.btn_chat).performClick();
		// The TV accepts the chat. Once the state says chatting, the delayed posts are run so the
		// input box is shown.
		expect("start_chat");
		waitFor(() -> app.getDevice().state.chatting);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, controller.findViewById(R.id.chat_input).getVisibility());
		EditText input = (EditText) controller.findViewById(R.id.editText);
		input.setText("hello ");
		// With the cursor at the end of "hello ", the expression is inserted after that text.
		input.setSelection(input.length());
		((GridView) controller.findViewById(R.id.expression_grid)).performItemClick(null, 0, 0);
		controller.findViewById(R.id.btn_send).performClick();
		// The sent text writes the expression as an img tag, and the input is emptied after
		// sending.
		assertEquals("hello <img src=\"smile\"/>", expect("message").strArg);
		assertEquals(0, input.length());

		// Disconnecting closes the controller and turns the title back to connect.
		controller.findViewById(R.id.btn_disconnect).performClick();
		// Disconnecting finishes the controller at once. The short settle lets the main screen's
		// title and menu state update.
		assertTrue(controller.isFinishing());
		settle(200);
		assertFalse(app.getDevice().isConnected());
		assertEquals(main.getString(R.string.connect), connect.getText().toString());
		assertFalse(main.findViewById(R.id.iv_menu_subject).isSelected());
	}

	@Test(timeout = 60000)
	public void withNoTvTheSearchReportsNone() throws Exception {
		// No TV side exists here, so the search ends with the noAvailableDevice message, and its
		// negative button closes the dialog.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle(1500);
		main.findViewById(R.id.btn_right).performClick();
		waitFor(() -> message(ShadowDialog.getLatestDialog()).equals(main.getString(R.string.noAvailableDevice)));
		Dialog none = ShadowDialog.getLatestDialog();
		none.findViewById(R.id.dialog_negative).performClick();
		assertFalse(none.isShowing());
		assertFalse(app.getDevice().isConnected());
	}

	/** The clip link the stub server gives the gallery's item. */
	private String clip(AdapterView<?> gallery, int position) {
		// The URL is the server address, /media/, the gallery item's id and .m3u8, matching the
		// links the stub gives.
		return server.url() + "/media/" + ((ProgramItem) gallery.getItemAtPosition(position)).id + ".m3u8";
	}

	/**
	 * Returns an empty string when there is no dialog or no message view, so wait conditions can
	 * compare without null checks.
	 */
	private static String message(Dialog dialog) {
		View text = dialog == null ? null : dialog.findViewById(R.id.dialog_message);
		return text == null ? "" : ((TextView) text).getText().toString();
	}

	/** The next action the TV received, which must have the given name. */
	private Action expect(String name) throws InterruptedException {
		// Waits up to 30 s for any action. poll takes the oldest, so actions are checked in the
		// order received, and a different name fails the test.
		waitFor("the TV to get " + name, () -> !tv.received.isEmpty());
		Action act = tv.received.poll();
		assertEquals(name, act.name);
		return act;
	}
}
