/*
 * Positive button of the update prompt: starts the download of the offered URL through
 * UpdateManager, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final UpdateCheckTask task;
	final VersionInfo info;

	UpdateConfirmListener(UpdateCheckTask task, VersionInfo info) {
		this.task = task;
		this.info = info;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new UpdateManager(task.activity).startUpdate(info.downloadUrl);
		dialog.dismiss();
	}
}
