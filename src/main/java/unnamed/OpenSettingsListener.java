/*
 * OK button of the install-permission prompt. It opens the system application settings with
 * request code RESULTCODE_PROMPINSTALL, so the result returns to UpdateManager's activity through
 * onActivityResult.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenSettingsListener implements DialogInterface.OnClickListener {
	final DownloadTask task;

	OpenSettingsListener(DownloadTask downloadTask) {
		this.task = downloadTask;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		Intent intent = new Intent("android.settings.APPLICATION_SETTINGS");
		if (UpdateManager.activity != null)
			UpdateManager.activity.startActivityForResult(intent, UpdateManager.RESULTCODE_PROMPINSTALL);
		dialogInterface.dismiss();
	}
}
