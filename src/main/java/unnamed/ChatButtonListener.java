/*
 * Click handler that asks the TV to start or stop chat. It then posts itself as a Runnable on the
 * activity's handler so that, one second later, the input box is brought in line with the chatting
 * state.
 */
package unnamed;

import android.view.View;

import galmevel.player.lite.ControllerActivity;

/**
 * Asks the TV to start a chat, or to stop the running one. The TV's answer sets the chatting
 * state; a second later the panel shows or hides the chat input box to match it.
 */
public final class ChatButtonListener implements View.OnClickListener, Runnable {
	final ControllerActivity activity;

	public ChatButtonListener(ControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		TvController tv = ControllerActivity.getDevice(activity);
		if (tv.isConnected()) {
			// Sends stop_chat while chatting and start_chat otherwise; nothing is sent when the TV
			// is not connected.
			tv.manager.sendAction(Action.create(tv.state.chatting ? "stop_chat" : "start_chat"), tv.getFirstDevice());
		}
		// This is posted whether or not an action went out, so the box is brought back in line on
		// every click.
		ControllerActivity.getHandler(activity).postDelayed(this, 1000);
	}

	@Override
	public final void run() {
		// Each of the two acts only in its own state, so together they follow the TV's answer.
		ControllerActivity.showChatInputBox(activity);
		ControllerActivity.hideChatInputBox(activity);
	}
}
