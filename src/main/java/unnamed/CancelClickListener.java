/*
 * Negative-button handler for the update prompt built by VersionCheckTask: a click only dismisses
 * the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener {
	final VersionCheckTask task;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	CancelClickListener(VersionCheckTask task) {
		this.task = task;
	}
}
