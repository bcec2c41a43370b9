/*
 * Dialog button handler that dismisses the dialog first and then finishes MainActivity.
 */
package unnamed;

import android.content.DialogInterface;

import galmevel.player.lite.MainActivity;

public final class MainExitListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	public MainExitListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
