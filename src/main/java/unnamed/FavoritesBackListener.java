/*
 * Click handler that closes the favorites screen by finishing the activity it was built with,
 * whatever view was clicked.
 */
package unnamed;

import android.view.View;

import galmevel.player.lite.FavoritesActivity;

public final class FavoritesBackListener implements View.OnClickListener {
	final FavoritesActivity activity;

	public FavoritesBackListener(FavoritesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
