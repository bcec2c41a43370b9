/*
 * Cancel listener for the device-selection dialog, so cancelling the dialog also clears the
 * controller's connectInProgress flag.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissCancelListener implements DialogInterface.OnCancelListener {
	final DeviceSearchTask task;

	DismissCancelListener(DeviceSearchTask task) {
		this.task = task;
	}

	public final void onCancel(DialogInterface dialogInterface) {
		dialogInterface.dismiss();
		task.controller.connectInProgress = false;
	}
}
