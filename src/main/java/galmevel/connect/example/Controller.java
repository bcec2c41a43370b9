/*
 * Runs a controller screen that joins a Channel under a name built from the device product, lists
 * discovered remotes in a ListView, and lets a long-press context menu send a command to the
 * chosen remote. Context-menu item ids 1 to 15 created in onCreateContextMenu map one-to-one onto
 * the cases in onContextItemSelected, so both must change together. Replies arrive through
 * onAction, and a lost remote triggers a list refresh on the UI thread. The static accessors let
 * helper objects reach the list, the devices and the channel.
 */
package galmevel.connect.example;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import galmevel.player.lite.R;

import java.util.ArrayList;

import unnamed.Action;
import unnamed.AdapterRefreshRunnable;
import unnamed.ControllerConnectThread;
import unnamed.DeviceListAdapter;
import unnamed.Channel;
import unnamed.DisconnectThread;
import unnamed.DeviceListener;
import unnamed.RefreshClickListener;
import unnamed.ActionListener;
import unnamed.Remote;

/**
 * Controller client.
 */
public class Controller extends Activity implements ActionListener, DeviceListener {
	private Channel client;

	private ListView listView;
	/**
	 * Raw list whose entries are cast to Remote when a menu item is picked; it is replaced
	 * wholesale through setDevices rather than edited in place.
	 */
	private ArrayList devices;
	/**
	 * Volume sent by the set_volumn item; it persists across menu picks for the life of this
	 * activity instance.
	 */
	private int volume = 0;

	public static ListView getListView(Controller controller) {
		return controller.listView;
	}

	/**
	 * Returns its argument so a caller can assign the list and use it in one expression.
	 */
	public static ArrayList setDevices(Controller controller, ArrayList devices) {
		controller.devices = devices;
		return devices;
	}

	public static Channel getClient(Controller controller) {
		return controller.client;
	}

	public static ArrayList getDevices(Controller controller) {
		return controller.devices;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		// Both listeners are attached before connect() is called, and onDestroy is where this same
		// channel is disconnected.
		client = new Channel(this, "Controller-" + Build.PRODUCT);
		client.messageListener = this;
		client.listener = this;
		client.connect();

		listView = (ListView) this.findViewById(R.string.title_home);
		listView.setAdapter(new DeviceListAdapter(this));

		registerForContextMenu(listView);
		findViewById(R.string.app_name).setOnClickListener(new RefreshClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		client.disconnect();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		Log.i(Controller.class.getSimpleName(), item.getItemId() + " position=" + info.position);

		// info.position indexes devices directly, so the list must be in the same order as the
		// adapter rows.
		Remote device = (Remote) devices.get(info.position);

		switch (item.getItemId()) {
		case 1:
			// Connect and disconnect run on their own threads rather than on the UI thread that
			// delivers this callback.
			new ControllerConnectThread(this, device).start();
			break;

		case 2:
			new DisconnectThread(this, device).start();
			break;

		case 3: { // go to
			Action action = Action.create("view");
			action.strArg = "http://player.example?test=1&test2=2";
			client.sendAction(action, device);
			break;
		}
		case 4:
			client.sendAction(Action.create("pause"), device);
			break;

		case 5:
			client.sendAction(Action.create("forword"), device);
			break;

		case 6:
			client.sendAction(Action.create("backword"), device);
			break;

		case 7:
			client.sendAction(Action.create("stop"), device);
			break;

		case 8:
			client.sendAction(Action.create("volulmn_down"), device);
			break;

		case 9:
			client.sendAction(Action.create("volulmn_up"), device);
			break;

		case 10:
			client.sendAction(Action.create("full_screen"), device);
			break;

		case 11: {
			Action action = Action.create("set_volumn");
			// Each pick raises the volume by one and wraps past 100 to 0; for example, 100 becomes
			// 101 and is reset to 0, so the sent value stays in 0..100.
			volume++;

			if (volume > 100)
				volume = 0;

			action.setIntArg(volume);

			client.sendAction(action, device);
			break;
		}
		case 12:
			client.sendAction(Action.create("get_volumn"), device);
			break;

		case 13: {
			Action action = Action.create("message");
			action.strArg = "笑 <img src=\"smile\"/>";
			client.sendAction(action, device);
			break;
		}
		case 14: {
			Action action = Action.create("start_chat");
			client.sendAction(action, device);
			break;
		}
		case 15: {
			Action action = Action.create("stop_chat");
			client.sendAction(action, device);
			break;
		}
		}
		// Every id, including the ones handled above, is also passed on to the superclass.
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Action");
		// Item ids here must match the case labels in onContextItemSelected, and each title
		// matches the action name that case sends.
		menu.add(0, 1, 0, "connect");
		menu.add(0, 2, 0, "disconnect");
		menu.add(0, 3, 0, "view");
		menu.add(0, 4, 0, "pause");
		menu.add(0, 5, 0, "forword");
		menu.add(0, 6, 0, "backword");
		menu.add(0, 7, 0, "stop");
		menu.add(0, 8, 0, "volulmn_down");
		menu.add(0, 9, 0, "volulmn_up");
		menu.add(0, 10, 0, "full_screen");
		menu.add(0, 11, 0, "set_volumn");
		menu.add(0, 12, 0, "get_volumn");
		menu.add(0, 13, 0, "message");
		menu.add(0, 14, 0, "start_chat");
		menu.add(0, 15, 0, "stop_chat");
	}

	@Override
	public final void onAction(Action action) {
		Log.i("ControllerActivity",
			"onResponse() action=" + action.name + "\nresponse type=" + action.response.type + " value=" + action.response.getValue());
	}

	@Override
	public final void onDeviceDisconnected(Remote device) {
		Log.i("ControllerActivity", "onDeviceDisconnected. device " + device.device.getName());
		// The refresh is posted through runOnUiThread so the list is only touched on the UI
		// thread.
		runOnUiThread(new AdapterRefreshRunnable(this));
	}
}
