/*
 * Cancel-button handler for the download progress dialog; it stops the download task and closes
 * the updating activity.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener {
	final DownloadTask task;

	CancelDownloadListener(DownloadTask downloadTask) {
		this.task = downloadTask;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// After cancel(true) succeeds, AsyncTask skips onPostExecute, so the dialog is dismissed
		// here. The cancelled flag also ends the read loop in downloadAndInstall.
		if (task.cancel(true)) {
			task.manager.cancelled = true;
			task.progressDialog.dismiss();
			if (UpdateManager.activity != null)
				UpdateManager.activity.finish();
		}
	}
}
