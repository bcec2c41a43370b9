/*
 * Stores a finished adapter's items in the fragment cache under its search key, skipping a null
 * adapter or null items, and always returns false.
 */
package unnamed;

import galmevel.fragments.TVFragment;

/**
 * Keeps a loaded channel list in the fragment's cache under its group's api, which the loader
 * left as the adapter's search key.
 */
public final class TVChannelCallback implements ResultCallback {
	final TVFragment fragment;

	public TVChannelCallback(TVFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onResult(ListAdapterBase adapter) {
		if (adapter != null && adapter.getItems() != null) {
			TVFragment.getCache(fragment).put(adapter.getSearchKey(), adapter.getItems());
		}
		return false;
	}
}
