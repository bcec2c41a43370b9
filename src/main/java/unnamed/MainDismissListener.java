/*
 * Dialog button handler that dismisses the dialog and then has MainActivity build its main view
 * through initMainView.
 */
package unnamed;

import android.content.DialogInterface;

import galmevel.player.lite.MainActivity;

public final class MainDismissListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	public MainDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MainActivity.initMainView(activity);
	}
}
