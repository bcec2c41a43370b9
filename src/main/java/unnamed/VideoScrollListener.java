/*
 * Pages the video grid: when scrolling reaches the end, it asks the grid's loader for 20 more
 * items under the adapter's current search key.
 */
package unnamed;

import android.widget.AbsListView;

import galmevel.fragments.VideoFragment;

/**
 * Asks for the next page when the grid is scrolled to its last row while more pages may follow
 * (allLoaded false: the last page was full and the progress row shows). The loader sets allLoaded
 * before it hands over the page, so nothing is asked before the first page is there.
 */
public final class VideoScrollListener implements AbsListView.OnScrollListener {
	final VideoFragment fragment;

	public VideoScrollListener(VideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		ListAdapterBase adapter = (ListAdapterBase) VideoFragment.getGridView(fragment).getAdapter();
		// onScroll fires on every scroll step, so the item and allLoaded guards stop requests
		// while nothing is loaded or everything already is. Example: with 8 rows in total, the
		// first visible at 5 and 3 visible, 5 + 3 >= 8, so a page is requested.
		if (adapter != null && adapter.getItems() != null && !adapter.allLoaded && firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Passing the adapter's search key makes the next page continue the same query.
			VideoFragment.getGridView(fragment).getLoader().loadPage(20, adapter.getSearchKey(), null);
		}
	}
}
