/*
 * Button handler for the download-failed alert; it only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	final DownloadTask task;

	DismissListener(DownloadTask downloadTask) {
		this.task = downloadTask;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}
