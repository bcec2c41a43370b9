/*
 * Drives a full round trip under Robolectric. The launcher's two buttons produce the Intents that
 * build the Device and Controller screens, the Controller's search fills its list, and each
 * long-press menu choice sends an action that the device appends to its log. choose, row and
 * logged are the shared helpers. waitFor polls a condition until it holds, and settle gives
 * background work time to run.
 */
package galmevel.connect.example;

import static galmevel.test.Wait.settle;
import static galmevel.test.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import galmevel.player.lite.R;

/**
 * The example's launcher opens a Device and a Controller; the Controller finds the Device
 * by multicast search, connects, sends actions from the long-press menu, and logs the answers.
 * Runs only inside the private network namespace (.ci/netns).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRoundTripTest {
	// Positions in the Controller's long-press menu.
	private static final int CONNECT = 0, DISCONNECT = 1, FULL_SCREEN = 9, GET_VOLUMN = 11, MESSAGE = 12, START_CHAT = 13;

	@Test(timeout = 90000)
	public void controllerFindsConnectsAndDrivesTheDevice() throws Exception {
		// setup drives the launcher through create, start and resume so its buttons can be
		// clicked.
		main launcher = Robolectric.buildActivity(main.class).setup().get();
		launcher.findViewById(R.id.open_device).performClick();
		// Robolectric records started activities instead of launching them. The recorded Intents
		// are replayed below to build the two screens.
		Intent toDevice = shadowOf(launcher).getNextStartedActivity();
		launcher.findViewById(R.id.open_controller).performClick();
		Intent toController = shadowOf(launcher).getNextStartedActivity();

		ActivityController<Device> deviceScreen = Robolectric.buildActivity(Device.class, toDevice).setup();
		ActivityController<Controller> controllerScreen = Robolectric.buildActivity(Controller.class, toController).setup();
		Device device = deviceScreen.get();
		Controller controller = controllerScreen.get();
		final EditText deviceLog = (EditText) device.findViewById(R.string.label_menu_home);
		final ListView list = (ListView) controller.findViewById(R.string.title_home);
		// Both sides resolve their address in the background; the device then joins the group.
		settle(1500);

		// This click starts the search, and the list fills once the device answers.
		controller.findViewById(R.string.app_name).performClick();
		waitFor(() -> list.getAdapter().getCount() > 0);
		String deviceName = Device.getDevice(device).device.getName();
		// Before connecting, a row reads as the device name, a space and a bracketed part, with no
		// connected marker.
		assertTrue(row(list).startsWith(deviceName + " ["));
		assertFalse(row(list).contains("connected"));

		choose(list, CONNECT);
		// Connecting is asynchronous, so the row is polled until it ends with a tab and
		// "connected".
		waitFor(() -> row(list).endsWith("\tconnected"));

		choose(list, FULL_SCREEN);
		choose(list, GET_VOLUMN);
		choose(list, MESSAGE);
		choose(list, START_CHAT);
		// Waiting for start_chat, the last action sent, is enough here, because the next assertion
		// requires all four actions in sending order, each after a newline.
		waitFor(() -> deviceLog.getText().toString().contains("start_chat"));
		assertEquals("\nfull_screen\nget_volumn\nmessage\nstart_chat", deviceLog.getText().toString());
		// The message action also makes the device show a toast, and its exact text is checked,
		// including the img tag.
		assertEquals("笑 <img src=\"smile\"/>", ShadowToast.getTextOfLatestToast());
		// Each answer is matched on the end of a ControllerActivity log entry. The type and value
		// are what the device returned for that action.
		waitFor(() -> logged("action=full_screen\nresponse type=1 value=true")
				&& logged("action=get_volumn\nresponse type=2 value=49")
				&& logged("action=start_chat\nresponse type=1 value=true"));

		// The device's button answers check_full_screen on its own.
		device.findViewById(R.string.title_about).performClick();
		// This answer appears without any menu choice on the Controller side.
		waitFor(() -> logged("action=check_full_screen\nresponse type=1 value=false"));

		choose(list, DISCONNECT);
		waitFor(() -> !row(list).contains("connected"));

		// Tearing down both screens runs their pause, stop and destroy callbacks in order.
		controllerScreen.pause().stop().destroy();
		deviceScreen.pause().stop().destroy();
	}

	/** Long-presses the first device row and picks the menu entry at the given position. */
	private static void choose(ListView list, int position) throws InterruptedException {
		// The list has no window here, so it is measured and laid out by hand at 480 by 800.
		// Without this, getChildAt(0) would have no row to long-press.
		list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		list.getChildAt(0).performLongClick();
		// The long press opens the menu as an AlertDialog, which Robolectric tracks as the latest
		// dialog.
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(menu).clickOnItem(position);
		// A short pause so the chosen action goes out before the next long press.
		settle(100);
	}

	private static String row(ListView list) {
		// Builds a fresh row view from the adapter instead of reading a laid-out child, so the
		// text reflects the adapter's current data. The row must be a TextView.
		return ((TextView) list.getAdapter().getView(0, null, list)).getText().toString();
	}

	private static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ControllerActivity")) {
			// endsWith lets an entry carry any text before the expected part.
			if (item.msg.endsWith(text))
				return true;
		}
		return false;
	}
}
