/*
 * Runs on the controller's handler once a TV connects. It clears the in-progress flag, swaps any
 * progress dialog for a 1.5-second connected dialog and then notifies listeners.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;

import galmevel.player.lite.R;

final class ConnectedTask implements Runnable {

	private Activity activity;
	final TvController owner;
	private Dialog dialog;

	ConnectedTask(TvController controller) {
		this.owner = controller;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		owner.connectInProgress = false;
		if (dialog != null) {
			dialog.dismiss();
		}
		new ActionDialog(activity, R.layout.dialog_connected).setDuration(1500l).show();

		// Listeners are called in registration order. Nothing is notified while none has been
		// added.
		if (this.owner.connectedListeners != null) {
			for (int i = 0; i < this.owner.connectedListeners.size(); i++) {

				((ConnectedListener) owner.connectedListeners.get(i)).onConnected();
			}
		}
	}
}
