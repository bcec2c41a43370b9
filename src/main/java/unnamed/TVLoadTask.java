/*
 * Runs getTabs for the live template path off the main thread with AppContext.getContext() as the
 * executor, then hands a non-empty result to the fragment's pager adapter and selects page 0.
 */
package unnamed;

import android.os.AsyncTask;

import galmevel.fragments.TVFragment;

import java.util.ArrayList;

/**
 * Loads the live channel groups, makes them the fragment's pages and opens the first one.
 */
public final class TVLoadTask extends AsyncTask<Void, Void, ArrayList<TabInfo>> {
	final TVFragment fragment;

	public TVLoadTask(TVFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final ArrayList<TabInfo> doInBackground(Void... params) {
		return ResponseParser.getTabs("/templates/recomm/live", AppContext.getContext());
	}

	/**
	 * An empty result leaves the pages as they are.
	 */
	@Override
	protected final void onPostExecute(ArrayList<TabInfo> groups) {
		// getTabs always returns a list, possibly empty, so size() needs no null check.
		if (groups.size() > 0) {
			TVFragment.getAdapter(fragment).setGroups(groups);
			TVFragment.getViewFlow(fragment).setSelection(0);
		}
	}
}
