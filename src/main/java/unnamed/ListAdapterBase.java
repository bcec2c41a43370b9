/*
 * Common base for the list, grid and gallery adapters. It holds the context, the image loader from
 * the application's getRepository, the paging flags and an optional selection map. Subclasses
 * supply the list through setItems and getItems, which the load tasks and click listeners call
 * without knowing the concrete adapter.
 */
package unnamed;

import android.content.Context;
import android.widget.BaseAdapter;

import galmevel.player.lite.GalmevelApplication;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ListAdapterBase extends BaseAdapter {
    /**
     * These match the source codes that FilterTask reads from params[0].
     */
    public static final int DATA_FROM_FAV = 1, DATA_FROM_RECENT = 2, DATA_FROM_RECORD = 3, DATA_FROM_FAV_VOD = 4, DATA_FROM_RECENT_VOD = 5;
	protected boolean loading = false, finished = false;
	protected Context context;
	protected ImageHelper imageLoader;
	protected HashMap selectedItems;
	/**
	 * True by default, so a grid shows no progress row until a page load sets it to false.
	 */
	public boolean allLoaded = true;
	private String searchKey = "";

	public ListAdapterBase(Context context) {
		this.context=context;
		// The application context must be a GalmevelApplication.
		this.imageLoader=((GalmevelApplication)context.getApplicationContext()).getRepository();
	}

	public final String getSearchKey() {
		return searchKey;
	}

	public final void setSearchKey(String value) {
		searchKey=value;
	}

	/**
	 * ProgramLoader.finishLoading calls this.
	 */
	public final void markFinished() {
		finished = true;
		notifyDataSetChanged();
	}

    public final void toggleSelection(int position) {
        if (selectedItems != null) {
            // Keyed by boxed position, and items must be ChannelInfo. Does nothing while
            // selectedItems is null.
            if (!selectedItems.containsKey(position)) selectedItems.put(position, ((ChannelInfo) getItem(position)));
            else selectedItems.remove(position);
            notifyDataSetChanged();
        }
    }

    public abstract void setItems(ArrayList items);

    public abstract ArrayList getItems();

    @Override
    public abstract int getCount();

    @Override
    public abstract Object getItem(int position);
}
