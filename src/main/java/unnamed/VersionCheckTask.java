/*
 * Checks for a newer app version behind a progress dialog. onPreExecute shows the dialog,
 * doInBackground fetches the version info, and onPostExecute closes the dialog and then shows
 * either a brief no-update notice or a non-cancelable prompt whose buttons start the update or
 * just dismiss it. The dialog field is shared by the two UI-thread callbacks, so onPostExecute
 * depends on onPreExecute having set it.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;

import galmevel.fragments.MoreFragment;
import galmevel.player.lite.R;

public final class VersionCheckTask extends AsyncTask {
	private Dialog progressDialog;
	final MoreFragment fragment;

	private VersionCheckTask(MoreFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		VersionInfo versionInfo  = ResponseParser.getAppVersion(MoreFragment.getHostContext(fragment), AppContext.getContext());
		Log.i("GetVersionInfoTask", "versionInfo is " + versionInfo);
		return versionInfo;
	}

	@Override
	protected final void onPostExecute(Object result) {
		VersionInfo versionInfo = (VersionInfo) result;
		progressDialog.dismiss();
		// A null result, a null URL or an empty URL all count as no update; the notice is built
		// with a 2000 ms duration.
		if (versionInfo == null || versionInfo.downloadUrl == null || versionInfo.downloadUrl.equals(""))
			new ActionDialog(MoreFragment.getHostContext(fragment), R.layout.dialog_no_update).setDuration(2000L).build().show();
		else
			new AlertDialog.Builder(MoreFragment.getHostContext(fragment))
					.setMessage(fragment.getString(R.string.existNewVersion))
					.setCancelable(false)
					.setPositiveButton(fragment.getString(R.string.updateAtOnce), new UpdateClickListener(this, versionInfo))
					.setNegativeButton(fragment.getString(R.string.updateLater), new CancelClickListener(this))
					.show();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// Built here, on the UI thread before the background work starts, so that onPostExecute
		// can dismiss it.
		progressDialog = new ActionDialog(MoreFragment.getHostContext(fragment), R.layout.dialog_doing)
				.setMessage(MoreFragment.getHostContext(fragment).getString(R.string.checkingUpdate)).build();
		progressDialog.show();
	}

	VersionCheckTask(MoreFragment fragment, byte unused) {
		this(fragment);
	}
}
