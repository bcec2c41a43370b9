/*
 * Fills in the current and next programme entries for a list of ProgramItem in the background,
 * then redraws the loader's adapter. The background step collects the ids and sends them, with the
 * channel settings, to ApiRequester.requestCurrentEpgs. It then reads each id's entry from the
 * response. Items are changed in place, so the adapter shows the new data once
 * notifyDataSetChanged runs on the UI thread.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class EpgLoadTask extends AsyncTask<ArrayList<ProgramItem>, Void, Void>
{
	final ProgramLoader owner;

	EpgLoadTask(ProgramLoader loader) {
		owner=loader;
	}

	protected final Void doInBackground(final ArrayList<ProgramItem>... params) {
		return applyEpgData(params);
	}

	protected final void onPostExecute(final Void result) {
		super.onPostExecute(result);
		// Runs on the UI thread and does nothing if the loader has no adapter.
		if (owner.adapter!=null) owner.adapter.notifyDataSetChanged();
	}

	/**
	 * Only the first list in params is used.
	 */
	private static Void applyEpgData(final ArrayList<ProgramItem>... params) {
		final ArrayList<ProgramItem> programList = params[0];
		final AppSettings settings = AppContext.getChannelSettings();
		final int[] ids = new int[programList.size()];
		int i = 0, n = programList.size();
		while (i < n) {
			ids[i] = programList.get(i).id;
			i++;
		}
		JSONObject response = ApiRequester.requestCurrentEpgs(ids, settings);
		try {
			// The per-id map may sit under rows. Without rows, the top-level object is searched
			// instead.
			if (response!=null && !response.isNull("rows")) response=response.getJSONObject("rows");
			if (response!=null) {
				for (final ProgramItem p : programList) {
					// Ids are looked up as string keys: id 42 reads the key "42". A missing or
					// null entry leaves that item unchanged.
					if (!response.isNull(String.valueOf(p.id))) {
						final JSONObject obj = response.getJSONObject(String.valueOf(p.id));
						JSONObject child = obj.optJSONObject("current");
						if (child != null) {
							final ContentItem current = new ContentItem();
                            current.title = child.getString("epgName");
                            // startTime is stored in duration and endTime in publishTime, each
                            // scaled by 1000, so 5 becomes 5000.
                            current.duration = child.getLong("startTime") * 1000;
							current.publishTime = child.getLong("endTime") * 1000;
							// optInt yields 0 when showId is absent, so a missing showId does not
							// stop the parse.
							current.version = child.optInt("showId");
							p.currentEpg = current;
						}
						child = obj.optJSONObject("next");
						if (child != null) {
							final ContentItem next = new ContentItem();
                            next.title = child.getString("epgName");
                            next.duration = child.getLong("startTime") * 1000;
							next.publishTime = child.getLong("endTime") * 1000;
							next.version = child.optInt("showId");
							p.nextEpg = next;
						}
					}
				}
			}
		} catch (final JSONException ignored) {
		}
		return null;
	}
}
