/*
 * Negative button of the update prompt; it finishes MainActivity when the update is declined.
 */
package unnamed;

import android.content.DialogInterface;

final class UpdateCancelListener implements DialogInterface.OnClickListener {
	final UpdateCheckTask task;

	UpdateCancelListener(UpdateCheckTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		task.activity.finish();
	}
}
