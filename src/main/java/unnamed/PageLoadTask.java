/*
 * Fetches one page of videos for a key in the background and appends it to the loader's adapter.
 * doInBackground reads owner.pageNumber and pageSize, calls ResponseParser.getPagedVideos, and
 * sets allLoaded from whether the page came back full. onPostExecute fetches EPG for type-1 pages,
 * appends the page and then calls the callback.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.ArrayList;

final class PageLoadTask extends AsyncTask<String, Integer, ArrayList<ProgramItem>>
{
	final ProgramLoader owner;
	private ResultCallback callback;
	private String pageKey = "";
	private int pageSize = 20;

	PageLoadTask(ProgramLoader loader, ResultCallback callback, int size) {
		owner=loader;
		this.callback=callback;
		pageSize=size;
	}

	protected final ArrayList<ProgramItem> doInBackground(final String[] params) {
		// Kept so that ProgramLoader can tell whether a running task serves the same key.
		pageKey = params[0];
		final ArrayList<ProgramItem> results = ResponseParser.getPagedVideos(pageKey, owner.pageNumber, pageSize, owner.settings);
		// With pageSize 20, 20 rows advance pageNumber and leave allLoaded false, which adds
		// GridAdapter's progress row; 15 rows keep the page.
		if (results==null || results.size()<pageSize) owner.adapter.allLoaded=true;
		else {
			owner.pageNumber++;
			owner.adapter.allLoaded=false;
		}
		return results;
	}

	protected final void onPostExecute(final ArrayList<ProgramItem> result) {
		if (result!=null && result.size()>0) {
			// Only the first item's type decides whether EPG is fetched for the whole page.
			if (result.get(0).type==1) owner.loadEpg(result);
			if (owner.adapter!=null){
				owner.adapter.setSearchKey(pageKey);
				if (owner.adapter.getItems()!=null) owner.adapter.getItems().addAll(result);
				else owner.adapter.setItems(result);
				owner.adapter.notifyDataSetChanged();
			}
		}
		// The callback runs even for a null or empty page, which lets ItemLoadCallback reset its
		// entry.
		if (callback!=null) callback.onResult(owner.adapter);
	}

	protected final void onPreExecute() {
		super.onPreExecute();
	}
	
	public final String getPageKey() {
		return pageKey;
	}

}
