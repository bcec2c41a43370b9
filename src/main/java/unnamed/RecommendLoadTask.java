/*
 * Loads the tuijian template tabs off the UI thread. When the result is non-empty, each
 * ChannelGroupBase is wrapped in its own DrawerEntry, in the same order, and these entries replace
 * the items of the home list's DrawerAdapter. A null or empty result leaves the list untouched.
 */
package unnamed;

import android.os.AsyncTask;

import galmevel.fragments.HomeFragment;

import java.util.ArrayList;

public final class RecommendLoadTask extends AsyncTask {
	final HomeFragment fragment;

	private RecommendLoadTask(HomeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public RecommendLoadTask(HomeFragment fragment, byte unused) {
		this(fragment);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return ResponseParser.getTabs("/templates/recomm/tuijian", AppContext.getContext());
	}

	@Override
	protected final void onPostExecute(Object result) {
		ArrayList groups = (ArrayList) result;
		if (groups != null && groups.size() > 0) {
			ArrayList entries = new ArrayList();
			for (int i = 0; i < groups.size(); i++) {
				DrawerEntry entry = new DrawerEntry();
				entry.group = (ChannelGroupBase) groups.get(i);
				entries.add(entry);
			}

			((DrawerAdapter) HomeFragment.getListView(fragment).getAdapter()).setItems(entries);
		}
	}
}
