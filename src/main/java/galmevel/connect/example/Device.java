/*
 * Acts as the receiving side. It registers a Remote under brand, model and package name, answers
 * incoming actions in onRequest, and shows each action's name in a disabled status field through a
 * runnable posted to the UI thread. Only some actions produce a response value; the rest return
 * null after logging or showing a toast.
 */
package galmevel.connect.example;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import galmevel.player.lite.R;

import unnamed.Action;
import unnamed.ActionSendClickListener;
import unnamed.AppendLogRunnable;
import unnamed.RequestHandler;
import unnamed.ToastRunnable;
import unnamed.Remote;
import unnamed.TypedValue;

public class Device extends Activity implements RequestHandler {
	private EditText statusView;
	private Remote device;

	public static Remote getDevice(Device activity) {
		return activity.device;
	}

	public static EditText getStatusView(Device activity) {
		return activity.statusView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);

		device = new Remote(this, Build.BRAND + "-" + Build.MODEL + "-" + getPackageName());
		device.setRequestHandler(this);
		device.connect();

		statusView = (EditText) this.findViewById(R.string.label_menu_home);
		// Disabled so the field works as a read-only log.
		statusView.setEnabled(false);
		this.findViewById(R.string.title_about).setOnClickListener(new ActionSendClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (device.isConnected())
			device.disconnect();
	}

	@Override
	public final TypedValue onRequest(Action action) {
		// The status view is updated through runOnUiThread, so this method never touches the view
		// directly.
		runOnUiThread(new AppendLogRunnable(this, action.name));

		// Stays null for set_volumn, message and any unlisted action name, and the caller then
		// receives null.
		TypedValue res = null;

		// Names are compared with ==, so a branch matches only when action.name is the same String
		// instance as the literal.
		if (action.name == "full_screen") {
			res = action.createResponse(true);
		} else if (action.name == "origin") {
			res = action.createResponse(true);
		} else if (action.name == "set_volumn") {
			Log.i("DeviceActivity", "intArg=" + action.intArg);
		} else if (action.name == "get_volumn") {
			// Inside this branch the name is already get_volumn, so the response is built by hand
			// with its action linked back, and the exception branch is not taken.
			if (action.name == "get_volumn" || action.name == "connect_response") {
				action.response = new TypedValue();
				action.response.action = action;
				res = action.response;
			} else
				throw new UnsupportedOperationException("this action can not generate this type of response.");

		} else if (action.name == "message") {
			Log.i("DeviceActivity", "strArg=" + action.strArg);
			final String msg = action.strArg;
			// A toast is shown only for a non-null message string.
			if (action.strArg != null)
				runOnUiThread(new ToastRunnable(this, msg));
		} else if (action.name == "start_chat") {
			res = action.createResponse(true);
		} else if (action.name == "stop_chat") {
			res = action.createResponse(true);
		}

		Log.i("DeviceActivity", "onAction() res=" + res);
		return res;
	}
}
