/*
 * Tells the controller's list adapter that its data changed so the device rows redraw; because it
 * touches views, it belongs on the UI thread.
 */
package unnamed;

import android.widget.BaseAdapter;

import galmevel.connect.example.Controller;

public final class AdapterRefreshRunnable implements Runnable
{
	final Controller controller;

	public AdapterRefreshRunnable(final Controller controller)
	{
		this.controller = controller;
	}

	@Override
	public final void run()
	{
		((BaseAdapter) Controller.getListView(this.controller).getAdapter()).notifyDataSetChanged();
	}
}
