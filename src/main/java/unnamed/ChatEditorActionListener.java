/*
 * Editor listener that sends the text through the send button's own click handler, so the keyboard
 * and the button share one sending path.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import galmevel.player.lite.ControllerActivity;
import galmevel.player.lite.R;

/**
 * The keyboard's send key (or enter) sends the chat text as the send button does.
 */
public final class ChatEditorActionListener implements TextView.OnEditorActionListener {
	final ControllerActivity activity;

	public ChatEditorActionListener(ControllerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// A hardware enter key arrives as a down event and then an up event; only the down event
		// counts, so one press sends once.
		if (actionId == EditorInfo.IME_ACTION_SEND
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
			activity.findViewById(R.id.btn_send).performClick();
			return true;
		}
		// Returning false leaves every other editor action to the text view's default handling.
		return false;
	}
}
