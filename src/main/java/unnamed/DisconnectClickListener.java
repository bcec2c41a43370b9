/*
 * Click handler that calls disconnect on the activity's TV and then finishes the activity, whereas
 * the back control leaves the connection up.
 */
package unnamed;

import android.view.View;

import galmevel.player.lite.ControllerActivity;

/**
 * Drops the TV and closes the controller, which only works while connected.
 */
public final class DisconnectClickListener implements View.OnClickListener {
	final ControllerActivity activity;

	public DisconnectClickListener(ControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		ControllerActivity.getDevice(activity).disconnect();
		activity.finish();
	}
}
