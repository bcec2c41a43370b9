/*
 * Handler driven by two message codes. Code 0 starts a thread that gathers the ProgramItem ids and
 * makes the request. Code 1 brings the result back to the handler's thread and stores it on the
 * manager.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONObject;

import galmevel.manager.EpgUpdateManager;

/**
 * The EpgUpdateManager's handler: on each refresh broadcast (message 0) it asks the current and
 * next programmes of the channels in epgList, as the live list does, on a background thread, and
 * keeps the answer in epgJson (message 1).
 */
public final class EpgRefreshHandler extends Handler {
	final EpgUpdateManager manager;

	public EpgRefreshHandler(EpgUpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			// The list and the settings are read on the handler's thread; the new thread reads the
			// list later, so changes made to it in between are seen.
			final ArrayList list = manager.epgList;
			final AppSettings settings = AppContext.getChannelSettings();
			new Thread() {
				@Override
				public void run() {
					// A null list sends an empty id array; the request is still made.
					int[] ids = new int[list == null ? 0 : list.size()];
					for (int i = 0; i < ids.length; i++)
						ids[i] = ((ProgramItem) list.get(i)).id;
					// The answer, null included, comes back as message 1 through this same
					// handler.
					obtainMessage(1, ApiRequester.requestCurrentEpgs(ids, settings)).sendToTarget();
				}
			}.start();
		} else if (msg.what == 1) {
			// lastRefreshTime moves on every answer; epgJson and lastUpdateTime change only on a
			// non-null one, so the old guide data stays after a failure.
			manager.lastRefreshTime = System.currentTimeMillis();
			if (msg.obj != null) {
				manager.epgJson = (JSONObject) msg.obj;
				manager.lastUpdateTime = manager.lastRefreshTime;
			}
		}
	}
}
