/*
 * Fetches version info off the main thread. Back on the main thread, it either shows a prompt
 * offering the download or falls through to MainActivity's checkPrompt.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.AsyncTask;

import galmevel.player.lite.MainActivity;
import galmevel.player.lite.R;

public final class UpdateCheckTask extends AsyncTask<Object, Object, Object> {
	final MainActivity activity;

	private UpdateCheckTask(MainActivity activity) {
		this.activity = activity;
	}

	public UpdateCheckTask(MainActivity activity, byte unused) {
		this(activity);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return ResponseParser.getAppVersion(activity, AppContext.getAppInfo());
	}

	@Override
	protected final void onPostExecute(Object verInfo) {
		VersionInfo versionInfo = (VersionInfo) verInfo;
		// An update counts only when there is a non-empty download URL; null info or an empty URL
		// goes to checkPrompt.
		if (versionInfo != null && versionInfo.downloadUrl != null && versionInfo.downloadUrl.length() > 0) {
			// The stored builder also serves as a guard: once it is set, later checks with an
			// update show no further prompt.
			if (MainActivity.getPromptDialog(activity) == null) {
				MainActivity.setPromptDialog(activity, new AlertDialog.Builder(activity));
				MainActivity.getPromptDialog(activity).setMessage(R.string.existNewVersion)
						.setPositiveButton(R.string.updateAtOnce, new UpdateConfirmListener(this, versionInfo))
						.setNegativeButton(R.string.cancel, new UpdateCancelListener(this));
				MainActivity.getPromptDialog(activity).show();
			}
		} else {
			MainActivity.checkPrompt(activity);
		}
	}
}
