/*
 * Click handler that hands the activity it was built with to ControllerActivity.showKeyboardPanel;
 * which view was clicked does not matter.
 */
package unnamed;

import android.view.View;

import galmevel.player.lite.ControllerActivity;

/**
 * Switches the chat panel from the expressions back to the keyboard.
 */
public final class KeypadClickListener implements View.OnClickListener {
	final ControllerActivity activity;

	public KeypadClickListener(ControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		ControllerActivity.showKeyboardPanel(activity);
	}
}
