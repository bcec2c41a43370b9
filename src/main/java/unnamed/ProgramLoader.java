/*
 * Coordinates page and EPG loads for an adapter view. setListView takes the view's ListAdapterBase
 * as the target. loadPage starts a PageLoadTask unless one for the same key is still running, and
 * loadEpg replaces any EpgLoadTask already running. setListView must come before loadPage, since
 * PageLoadTask writes to adapter.allLoaded in the background without checking it.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.AdapterView;

import java.util.ArrayList;

public final class ProgramLoader
{
	private PageLoadTask loadTask;
	private EpgLoadTask epgTask;
	
	private AdapterView listView;
	int pageNumber = 1;
	String query = null;
	public AppSettings settings;
	
	ListAdapterBase adapter;
	public FilterTask task;

	public final void setListView(AdapterView windowList) {
		listView=windowList;
		if (listView!=null) adapter=(ListAdapterBase)listView.getAdapter();
	}

	public final void finishLoading()
	{
		if (adapter!=null) adapter.markFinished();
	}
	
	public final void loadPage(final int size, final String key, ResultCallback callback)
	{
		// A new task starts when none exists, when the key differs, or when the last task has
		// finished. For example, calling twice with key "7" while the first is running does
		// nothing.
		if (loadTask==null || !loadTask.getPageKey().equals(key) || loadTask.getStatus()==AsyncTask.Status.FINISHED) {
			// A cancelled AsyncTask skips onPostExecute, so the old key's page is not appended.
			if (loadTask!=null) loadTask.cancel(true);
			loadTask=new PageLoadTask(this, callback, size);
			loadTask.execute(key);
		}
	}

	public final void loadEpg(final ArrayList<ProgramItem> programList)
	{
		if (epgTask!=null) epgTask.cancel(true);
		epgTask=new EpgLoadTask(this);
		epgTask.execute(programList);
	}
}
