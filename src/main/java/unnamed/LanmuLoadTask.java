/*
 * Loads the Lanmu groups in the background. doInBackground fetches the /templates/recomm/lanmu
 * tabs, and onPostExecute, on the UI thread, hands a non-empty list to the grid's
 * LanmuGridAdapter; a null or empty result leaves the grid unchanged.
 */
package unnamed;

import android.os.AsyncTask;

import galmevel.fragments.LanmuFragment;

import java.util.ArrayList;

public final class LanmuLoadTask extends AsyncTask {
	final LanmuFragment fragment;

	private LanmuLoadTask(LanmuFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public LanmuLoadTask(LanmuFragment fragment, byte unused) {
		this(fragment);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return ResponseParser.getTabs("/templates/recomm/lanmu", AppContext.getContext());
	}

	@Override
	protected final void onPostExecute(Object result) {
		ArrayList groups = (ArrayList) result;
		if (groups != null && groups.size() > 0)
			((LanmuGridAdapter) LanmuFragment.getGridView(fragment).getAdapter()).setItems(groups);
	}
}
