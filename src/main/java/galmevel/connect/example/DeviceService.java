/*
 * Keeps a Remote alive in a background service. onCreate builds it under brand, model and app
 * name, and both onStartCommand and onBind connect it if it is not yet connected, so starting and
 * binding can happen in either order. onDestroy disconnects the Remote and drops it, and incoming
 * requests are only logged.
 */
package galmevel.connect.example;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import galmevel.player.lite.R;

import unnamed.Action;
import unnamed.RequestHandler;
import unnamed.ServiceBinder;
import unnamed.Remote;
import unnamed.TypedValue;

public class DeviceService extends Service implements RequestHandler {
	private final IBinder binder = new ServiceBinder(this);

	public static void start(Context context) {
		context.startService(new Intent(context, DeviceService.class));
	}

	public static void stop(Context context) {
		context.stopService(new Intent(context, DeviceService.class));
	}

	private Remote device;

	@Override
	public void onCreate() {
		super.onCreate();

		device = new Remote(this, Build.BRAND + "-" + Build.MODEL + "-" + getString(R.string.app_name));
		device.setRequestHandler(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (device.isConnected())
			device.disconnect();

		device = null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("DeviceService", "onStartCommand() device on=" + device.isConnected());

		if (!device.isConnected())
			device.connect();

		// START_NOT_STICKY means the system does not recreate this service after killing it unless
		// new start intents are pending.
		return Service.START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		if (!device.isConnected())
			device.connect();

		return binder;
	}

	@Override
	public final TypedValue onRequest(Action request) {
		Log.i("DeviceService", "onAction action=" + request.name);

		// Returning null gives every request no response value.
		return null;
	}
}
