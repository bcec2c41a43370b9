/*
 * Ends the about activity when the view is clicked.
 */
package unnamed;

import android.view.View;

import galmevel.player.lite.AboutUsActivity;

/**
 * Closes the about screen.
 */
public final class BackClickListener implements View.OnClickListener {
	final AboutUsActivity activity;

	public BackClickListener(AboutUsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
