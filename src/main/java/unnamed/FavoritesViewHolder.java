/*
 * Holds the list or grid and its empty-state text for one favorites page; the pager adapter stores
 * it as the page layout's tag.
 */
package unnamed;

import android.widget.TextView;

import galmevel.customview.CustomListView;
import galmevel.player.lite.FavoritesActivity;

public final class FavoritesViewHolder {
	public CustomListView listView;
	TextView emptyView;
	final FavoritesActivity activity;

	private FavoritesViewHolder(FavoritesActivity activity) {
		this.activity = activity;
	}

	FavoritesViewHolder(FavoritesActivity activity, byte b) {
		this(activity);
	}
}
