/*
 * Exit button of the install-permission prompt: dismisses it and finishes UpdateManager's activity
 * if one is set.
 */
package unnamed;

import android.content.DialogInterface;

final class ExitListener implements DialogInterface.OnClickListener {
	final DownloadTask task;

	ExitListener(DownloadTask downloadTask) {
		this.task = downloadTask;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
		if (UpdateManager.activity != null)
			UpdateManager.activity.finish();
	}
}
