/*
 * Hides MainActivity's ad view on both open and close notices, so neither callback ever makes it
 * visible.
 */
package unnamed;

import android.view.View;

import galmevel.player.lite.MainActivity;

public final class MainVisibilityListener extends VisibilityListener {
	final MainActivity activity;

	public MainVisibilityListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onOpen() {
		MainActivity.getAdView(activity).setVisibility(View.GONE);
	}

	@Override
	public final void onClose() {
		MainActivity.getAdView(activity).setVisibility(View.GONE);
	}
}
