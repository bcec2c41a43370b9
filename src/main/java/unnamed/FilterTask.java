/*
 * Builds a list from locally stored channels, chosen by the code in params[0], and hands it to the
 * loader's adapter. Codes 1 and 4 read favourites, 2 and 5 read recents, and 3 loads nothing. Each
 * ChannelInfo is copied into a ProgramItem and filtered by type. onPostExecute then starts an EPG
 * fetch and appends the list.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.ArrayList;

public final class FilterTask extends AsyncTask<Integer, Integer, ArrayList<ProgramItem>> {
    private ResultCallback callback = null;

	final ProgramLoader owner;

    public FilterTask(final ProgramLoader loader) {
        super();
        owner=loader;
    }

    @Override
    protected final ArrayList<ProgramItem> doInBackground(final Integer... params) {
        ArrayList<ChannelInfo> results = null;
        final ArrayList<ProgramItem> searchResultItems = new ArrayList<ProgramItem>();
        if (params[0] == 1 || params[0] == 4) results = AppContext.getFavorites();
        else if (params[0] == 2 || params[0] == 5) results = AppContext.getRecent();
        else if (params[0] == 3) {} // records: nothing is loaded here
        // Code 3, or any other code, leaves results null. The task then returns null, and
        // onPostExecute only reaches the callback step.
        if (results == null) return null;
        for (final ChannelInfo p : results) {
            final ProgramItem item = new ProgramItem();
            item.copyFrom(p);
            // Codes 4 and 5 keep types 0 and 4, and codes 1 and 2 keep type 1. For example, code 2
            // over recents of types 1, 0, 1 gives two items.
            if (params[0] == 4 || params[0] == 5) {
                if (item.type == 0 || item.type == 4) searchResultItems.add(item);
            } else if (params[0] == 1 || params[0] == 2) if (item.type == 1) searchResultItems.add(item);
        }
        return searchResultItems;
    }

    @Override
    protected final void onPostExecute(final ArrayList<ProgramItem> result) {
        super.onPostExecute(result);
        if (result != null) {
            // Unlike PageLoadTask, this starts the EPG fetch whatever the item types are.
            owner.loadEpg(result);
            if (owner.adapter != null) {
                // Appends to the adapter's existing list in place, so a second run adds its items
                // after those of the first.
                if (owner.adapter.getItems() != null) owner.adapter.getItems().addAll(result);
                else owner.adapter.setItems(result);
                owner.adapter.notifyDataSetChanged();
            }
        }
        if (callback != null) callback.onResult(owner.adapter);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
