/*
 * Click handler for the back control: it finishes the activity without calling disconnect, unlike
 * DisconnectClickListener.
 */
package unnamed;

import android.view.View;

import galmevel.player.lite.ControllerActivity;

/**
 * Leaves the controller; the TV stays connected and keeps playing.
 */
public final class ControllerBackListener implements View.OnClickListener {
	final ControllerActivity activity;

	public ControllerBackListener(ControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
