package galmevel.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the "refreshEpgObj" broadcast of the refresh alarm and hands it to the manager's handler.
 */
public final class EpgUpdateManager$DispatcherRecever extends BroadcastReceiver {
	final EpgUpdateManager manager;

	public EpgUpdateManager$DispatcherRecever(EpgUpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		manager.handler.sendEmptyMessage(0);
	}
}
