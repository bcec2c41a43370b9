/*
 * Links a grid load back to its DrawerEntry. A non-empty result is stored on the entry and marks
 * the grid complete. An empty result clears loading, so the next bind tries again.
 */
package unnamed;

import java.util.ArrayList;

final class ItemLoadCallback implements ResultCallback
{
	final DrawerAdapter adapter;
	final DrawerEntry entry;

	ItemLoadCallback(DrawerAdapter adapter, DrawerEntry entry) {
		this.adapter = adapter;
		this.entry = entry;
	}

	public final boolean onResult(ListAdapterBase adapterBase) {
		ArrayList items = adapterBase.getItems();
		if ((items != null) && (items.size() > 0)) {
			adapterBase.allLoaded = true;
			entry.items = items;
		}else{
			entry.loading = false;
		}
		return false;
	}
}
