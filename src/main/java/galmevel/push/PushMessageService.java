/*
 * Turns pushed messages into notifications for as long as the service is started. onCreate gathers
 * the app's icon, label and version and reads the server address from preferences. It then builds
 * one PushClient and routes its messages through a PushMessageHandler to a PushNotifier.
 * onStartCommand starts polling only if an address was found. onDestroy stops the client, and
 * binders get access through PushEngineBinder.
 */
package galmevel.push;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import unnamed.AdManager;
import unnamed.AppInfo;
import unnamed.PushClient;
import unnamed.PushEngineBinder;
import unnamed.PushMessageHandler;
import unnamed.PushNotifier;

/**
 * Long-polls the push server while started and turns each message into a notification. The server
 * address is the "server" setting of the "push" preferences; without it the service does not poll.
 * The device info is the one AdManager.init fills, so the application must init AdManager first.
 */
public class PushMessageService extends Service {
	private PushClient pushClient;
	private int iconResId;
	private String appName;
	private String server;

	public static PushClient getPushClient(PushMessageService service) {
		return service.pushClient;
	}

	public static int getIconResId(PushMessageService service) {
		return service.iconResId;
	}

	public static String getAppName(PushMessageService service) {
		return service.appName;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The icon and label are read once here and handed out through the static getters.
		iconResId = getApplicationInfo().icon;
		appName = getApplicationInfo().loadLabel(getPackageManager()).toString();
		AppInfo appInfo = new AppInfo();
		try {
			// If the package lookup fails, the version stays unset and the client is still built.
			appInfo.version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Read only once, at creation, so a changed address takes effect only after the service is
		// created again.
		server = getSharedPreferences("push", MODE_PRIVATE).getString("server", null);
		pushClient = new PushClient(server, appInfo, AdManager.getDeviceInfo());
		pushClient.clientId = getPackageName();
		PushMessageHandler handler = new PushMessageHandler();
		handler.setListener(new PushNotifier(this));
		pushClient.handler = handler;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (server != null) {
			pushClient.start();
		}
		// START_STICKY asks the system to recreate the service after it is killed. Recreation runs
		// onCreate again, which re-reads the address.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// A new binder is created for every bind call.
		return new PushEngineBinder(this);
	}

	@Override
	public void onDestroy() {
		// Called even when the client was never started, because no address was set.
		pushClient.stop();
		super.onDestroy();
	}
}
