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

	/**
	 * The byte argument is ignored.
	 */
	public RecommendLoadTask(HomeFragment fragment, byte byte0) {
		this(fragment);
	}

	@Override
	protected final Object doInBackground(Object[] aobj) {
		// Runs off the main thread; the result is an ArrayList of groups, or null.
		return EpgFetcher.getTabs("/templates/recomm/tuijian", AppContext.getContext());
	}

	@Override
	protected final void onPostExecute(Object obj) {
		// Runs on the UI thread. A null or empty result leaves the drawer unchanged.
		ArrayList arraylist = (ArrayList) obj;
		if (arraylist != null && arraylist.size() > 0) {
			ArrayList arraylist1 = new ArrayList();
			for (int i = 0; i < arraylist.size(); i++) {
				// Each group is wrapped in a DrawerEntry before it reaches the adapter.
				DrawerEntry d = new DrawerEntry();
				d.group = (ChannelGroupBase) arraylist.get(i);
				arraylist1.add(d);
			}

			((DrawerAdapter) HomeFragment.getListView(fragment).getAdapter()).setItems(arraylist1);
		}
	}
}
