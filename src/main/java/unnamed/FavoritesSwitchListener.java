/*
 * On a page switch, the previously current page's adapter is emptied, the new view is made
 * current, and the activity refreshes it. The adapter is cast to ListAdapterBase.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import galmevel.player.lite.FavoritesActivity;


public final class FavoritesSwitchListener implements ViewSwitchCallback {
	final FavoritesActivity activity;

	public FavoritesSwitchListener(FavoritesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onViewSwitched(View view, int position) {
		Log.e("", "onSwitched ");
		if (FavoritesActivity.getPageView(activity) != null) {
			FavoritesViewHolder viewHolder = (FavoritesViewHolder) FavoritesActivity.getPageView(activity).getTag();
			if (viewHolder != null) {
				ListAdapterBase adapter = (ListAdapterBase) viewHolder.listView.getAdapter();
				if (adapter != null) {
					// Passing null clears the old page's rows before the new page loads.
					adapter.setItems(null);
				}
			}
		}
		FavoritesActivity.setPageView(activity, view);
		FavoritesActivity.refreshCurrentPage(activity);
	}
}
