/*
 * Sets the title view's right button text from the manager's connection state whenever a connect
 * or a refresh is reported.
 */
package unnamed;

import android.widget.Button;

import galmevel.customview.TitleView;
import galmevel.player.lite.R;

/**
 * Keeps the title's right button in step with the connection: "disconnect" while a TV is
 * connected, "connect" otherwise.
 */
public final class TitleConnectedListener implements ConnectedListener {
	final TitleView title;

	public TitleConnectedListener(TitleView title) {
		this.title = title;
	}

	@Override
	public final void onConnected() {
		refresh();
	}

	@Override
	public final void refresh() {
		Button button = TitleView.getRightButton(title);
		// The state is read at call time, so refresh can be called at any point to bring the label
		// back in line with the manager.
		if (TitleView.getManager(title).isConnected()) {
			button.setText(R.string.disconnect);
		} else {
			button.setText(R.string.connect);
		}
	}
}
