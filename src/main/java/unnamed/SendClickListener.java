/*
 * Trims the chat input and, if a TV is connected, sends the text in a message Action to the
 * controller's first device. Any non-empty text clears the input, even when no TV was connected
 * and nothing was sent.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import galmevel.player.lite.ControllerActivity;

/**
 * Sends the typed chat text, expressions included as their img tags, to the TV as a "message"
 * action and clears the input. Empty text sends nothing.
 */
public final class SendClickListener implements View.OnClickListener {
	final ControllerActivity activity;

	public SendClickListener(ControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		EditText input = ControllerActivity.getChatInput(activity);
		String text = input.getText().toString().trim();
		if (text.length() == 0) {
			return;
		}
		TvController tv = ControllerActivity.getDevice(activity);
		if (tv.isConnected()) {
			Action action = Action.create("message");
			action.strArg = text;
			tv.manager.sendAction(action, tv.getFirstDevice());
		}
		input.setText("");
	}
}
