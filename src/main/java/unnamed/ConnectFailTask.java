/*
 * Runs on the controller's handler after a failed connect reply. It clears the in-progress flag.
 * When an activity is set, it also sets connecting so later connect errors are not posted again,
 * closes any progress dialog and shows a two-second prompt.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;

import galmevel.player.lite.R;

final class ConnectFailTask implements Runnable {

	private Activity activity;
	final TvController owner;
	private Dialog dialog;
	private int errorCode;
	

	ConnectFailTask(TvController controller) {
		this.owner = controller;
		errorCode = -1;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}
	
	public void setErrorCode(int code) {
		this.errorCode = code;
	}

	@Override
	public void run() {
		owner.connectInProgress = false;
		if (activity != null) {

			owner.connecting = true;
			// Error code 2 selects the already-connected message. Any other code, including the
			// initial -1, gets the generic failure text.
			String message = errorCode == 2?activity.getString(R.string.error_device_already_connected):activity.getString(R.string.failToConnect);
			if(dialog != null) {
				this.dialog.dismiss();
			}
			new ActionDialog(activity, R.layout.dialog_prompt, (byte) 0).setMessage(message).setPromptStyle().setDuration(2000l).show();

		}
	}
}
