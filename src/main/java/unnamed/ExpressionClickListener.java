/*
 * Click handler that only delegates to ControllerActivity.showExpressionPanel, where the panel
 * switch itself happens.
 */
package unnamed;

import android.view.View;

import galmevel.player.lite.ControllerActivity;

/**
 * Switches the chat panel from the keyboard to the expressions.
 */
public final class ExpressionClickListener implements View.OnClickListener {
	final ControllerActivity activity;

	public ExpressionClickListener(ControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		ControllerActivity.showExpressionPanel(activity);
	}
}
