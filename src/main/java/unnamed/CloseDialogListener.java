/*
 * Close-button handler for the no-device dialog: dismisses it and clears the controller's
 * connectInProgress flag.
 */
package unnamed;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {
	final DeviceSearchTask task;

	CloseDialogListener(DeviceSearchTask task) {
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		task.controller.connectInProgress = false;
	}
}
