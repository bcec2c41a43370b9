/*
 * A plain holder with no logic: two public fields for the page's list and its loading indicator.
 */
package unnamed;

import android.widget.ProgressBar;

import galmevel.customview.CustomListView;

/**
 * The views of one live group page, kept as the page's tag.
 */
public final class ChannelViewHolder {
	public CustomListView listView;
	public ProgressBar progressBar;
}
