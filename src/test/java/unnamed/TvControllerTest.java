/*
 * Drives TvController, its manager and the app's activities under Robolectric.
 * connectToRecordingTv swaps in a recording transport before connecting and subscribes a Remote.
 * answer() feeds TV replies into manager.onData as serialized Actions, so they take the same
 * parsing path as received packets. Outgoing packets are read back from wire.sent, where the last
 * entry is the newest. waitFor polls for results that land after the triggering call returns.
 */
package unnamed;

import static galmevel.test.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import galmevel.player.lite.ControllerActivity;
import galmevel.player.lite.GalmevelApplication;
import galmevel.player.lite.MainActivity;
import galmevel.player.lite.R;

/**
 * The rules beneath the remote: TV answers renamed to their request and mirrored in TvState, the
 * connect failure prompt, the stream chosen from a channel's playlist, the controller's stop
 * while chatting and its channel kept when recreated, and the main screen's hold on the
 * connection. The phone's transport is ChannelTest's recording one, so no socket is opened.
 */
@RunWith(RobolectricTestRunner.class)
public class TvControllerTest {
	private GalmevelApplication app;
	private TvController tv;
	private ChannelTest.RecordingTransport wire;

	@Before
	public void connectToRecordingTv() {
		app = (GalmevelApplication) RuntimeEnvironment.getApplication();
		// The controller comes from the application, so activities built later use this same
		// instance.
		tv = app.getDevice();
		wire = new ChannelTest.RecordingTransport();
		// The transport is swapped before connect, so connect runs over the recording one.
		tv.manager.device = wire;
		tv.manager.connect();
		// The Remote gets its own recording transport, so whatever it sends stays out of
		// wire.sent.
		tv.manager.subscribe(new Remote(new ChannelTest.RecordingTransport()));
	}

	/** The TV's answer arrives as a packet on the phone's channel. */
	private void answer(String name, int type, String value) {
		// The reply is an Action with a typed response, converted to text and handed to onData as
		// received bytes, with null as the first argument.
		Action act = Action.create(name);
		act.response = new TypedValue(type, value);
		tv.manager.onData(null, act.toString().getBytes());
	}

	@Test
	public void answersAreRenamedToTheirRequestAndSetTheTvState() {
		TvState state = tv.state;
		// A volume of 0 also counts as muted, and any other level clears mute: 0 gives muted,
		// while 35 unmutes.
		answer("get_volumn_response", TypedValue.INT, "0");
		assertEquals(0, state.volume);
		assertTrue(state.muted);
		answer("get_volumn_response", TypedValue.INT, "35");
		assertEquals(35, state.volume);
		assertFalse(state.muted);

		answer("full_screen_response", TypedValue.BOOLEAN, "true");
		assertTrue(state.fullScreen);
		// A true "origin" answer means the TV left full screen.
		answer("origin_response", TypedValue.BOOLEAN, "true");
		assertFalse(state.fullScreen);
		answer("check_full_screen_response", TypedValue.BOOLEAN, "true");
		assertTrue(state.fullScreen);
		// A request coming in is no answer: it changes nothing.
		answer("full_screen", TypedValue.BOOLEAN, "false");
		assertTrue(state.fullScreen);

		answer("mute_response", TypedValue.BOOLEAN, "true");
		assertTrue(state.muted);
		answer("unmute_response", TypedValue.BOOLEAN, "true");
		assertFalse(state.muted);

		// A refused chat leaves the state as it was.
		answer("start_chat_response", TypedValue.BOOLEAN, "false");
		assertFalse(state.chatting);
		answer("start_chat_response", TypedValue.BOOLEAN, "true");
		assertTrue(state.chatting);
		answer("stop_chat_response", TypedValue.BOOLEAN, "true");
		assertFalse(state.chatting);
	}

	@Test
	public void aRefusedConnectPromptsWithItsReasonOnce() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// connectInProgress is set as if a connect had been sent, and failTask gets an activity to
		// show its prompt on.
		tv.connectInProgress = true;
		tv.failTask.setActivity(activity);
		// Reason 2 maps to the already-connected message. The prompt is posted, so the main looper
		// is idled before looking for it.
		answer("connect_response", TypedValue.INT, "2");
		ShadowLooper.idleMainLooper();
		assertFalse(tv.connectInProgress);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.error_device_already_connected),
				((TextView) prompt.findViewById(R.id.dialog_message)).getText().toString());

		// Once a failure has been shown, later connect errors show nothing more.
		answer("connect_response", TypedValue.INT, "5");
		ShadowLooper.idleMainLooper();
		// The same dialog object as before means no new prompt was shown.
		assertEquals(prompt, ShadowDialog.getLatestDialog());
	}

	/**
	 * videoList holds raw playlist text, which the controller parses when the channel is played.
	 */
	private static ChannelInfo channel(int id, String videoList) {
		ChannelInfo channel = new ChannelInfo();
		channel.id = id;
		channel.name = "channel " + id;
		channel.videoList = videoList;
		return channel;
	}

	@Test
	public void theControllerPlaysTheBestStreamAndClosesOnAChannelWithout() throws Exception {
		ArrayList channels = new ArrayList();
		// Highest rate wins, the earlier of equals, and an entry without url is no stream.
		channels.add(channel(11, "[{\"url\":\"http://tv.lan/a1\",\"rate\":300},{\"url\":\"http://tv.lan/a2\",\"rate\":800},"
				+ "{\"url\":\"http://tv.lan/a3\",\"rate\":800},{\"rate\":900}]"));
		// Text that is not a JSON playlist gives this channel no stream.
		channels.add(channel(12, "not a playlist"));
		app.setChannelList(channels);
		// position is the channel's index in the app's list, so 0 opens channel 11.
		Intent intent = new Intent(app, ControllerActivity.class).putExtra("position", 0);
		ControllerActivity controller = Robolectric.buildActivity(ControllerActivity.class, intent).setup().get();

		// The view packet may arrive after setup returns, so this waits until the newest packet
		// starts with the view line.
		waitFor("the view packet", () -> !wire.sent.isEmpty() && wire.sent.get(wire.sent.size() - 1).startsWith("view\n"));
		String view = wire.sent.get(wire.sent.size() - 1);
		// The JSON follows the six characters of a newline plus "data ", so the substring starts
		// just past them.
		JSONObject data = new JSONObject(view.substring(view.indexOf("\ndata ") + 6));
		// a2 beats a1 by its higher rate and beats a3 as the earlier of two equal rates. The
		// rate-900 entry has no url and is skipped.
		assertEquals("http://tv.lan/a2", data.getString("url"));
		assertEquals(11, data.getInt("videoId"));
		assertTrue(tv.state.loaded && tv.state.playing);

		// Stopping while chatting ends the chat first.
		answer("start_chat_response", TypedValue.BOOLEAN, "true");
		// While chatting, the stop click sends stop_chat and then stop, so the two newest packets
		// are checked in that order.
		controller.findViewById(R.id.play_control).performClick();
		assertEquals("stop_chat", wire.sent.get(wire.sent.size() - 2));
		assertEquals("stop", wire.sent.get(wire.sent.size() - 1));

		// next moves to channel 12, which has no stream, so the controller shows the empty-channel
		// toast, finishes and resets lastChannelIndex to -1.
		controller.findViewById(R.id.next).performClick();
		waitFor("the controller to close", controller::isFinishing);
		assertEquals(app.getString(R.string.emptyChannel), ShadowToast.getTextOfLatestToast());
		assertEquals(-1, ControllerActivity.lastChannelIndex);
	}

	@Test
	public void aRecreatedControllerKeepsTheChannelSwitchedTo() {
		ArrayList channels = new ArrayList();
		channels.add(channel(11, "[{\"url\":\"http://tv.lan/a\",\"rate\":300}]"));
		channels.add(channel(12, "[{\"url\":\"http://tv.lan/b\",\"rate\":300}]"));
		app.setChannelList(channels);
		Intent intent = new Intent(app, ControllerActivity.class).putExtra("position", 0);
		ActivityController<ControllerActivity> screen = Robolectric.buildActivity(ControllerActivity.class, intent).setup();
		// next switches to index 1. The recreated screen must keep it rather than the intent's
		// position 0.
		screen.get().findViewById(R.id.next).performClick();
		screen.recreate();
		assertEquals(1, ControllerActivity.getChannelIndex(screen.get()));
	}

	@Test
	public void theMainScreenKeepsTheTvAndLeavesNoListenersBehind() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// The tab menu and the home tab's title each listen to the connection.
		waitFor("the menu and the home title", () -> tv.connectedListeners != null && tv.connectedListeners.size() == 2);
		assertTrue(tv.isConnected());
		// Tearing the screen down must unregister both listeners, leaving the list empty but not
		// null.
		main.pause().stop().destroy();
		assertTrue(tv.connectedListeners.isEmpty());
	}
}
