/*
 * Try-again button of the device-selection dialog: dismisses the list, clears connectInProgress
 * and calls connect again with the same activity.
 */
package unnamed;

import android.content.DialogInterface;

final class RetrySearchListener implements DialogInterface.OnClickListener {
	final DeviceSearchTask task;

	RetrySearchListener(DeviceSearchTask task) {
		this.task = task;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
		task.controller.connectInProgress = false;
		task.controller.connect(task.activity);
	}
}
