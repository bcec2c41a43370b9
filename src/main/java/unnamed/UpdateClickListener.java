/*
 * Positive-button handler for the update prompt: it starts an UpdateManager update from the
 * version info's downloadUrl, using the task fragment's activity, and then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class UpdateClickListener implements android.content.DialogInterface.OnClickListener {
	final VersionCheckTask task;
	final VersionInfo versionInfo;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		UpdateManager manager = new UpdateManager(task.fragment.getActivity());
		manager.startUpdate(versionInfo.downloadUrl);
		dialog.dismiss();
	}

	UpdateClickListener(VersionCheckTask task, VersionInfo versionInfo) {
		this.task = task;
		this.versionInfo = versionInfo;
	}
}
