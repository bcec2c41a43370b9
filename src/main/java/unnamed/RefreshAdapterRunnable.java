/*
 * Redraws the device list after a RefreshThread has stored new devices; it reaches the controller
 * through the thread's click listener.
 */
package unnamed;

import android.widget.BaseAdapter;

import galmevel.connect.example.Controller;

final class RefreshAdapterRunnable implements Runnable
{
	final RefreshThread worker;

	RefreshAdapterRunnable(final RefreshThread worker)
	{
		this.worker = worker;
	}

	@Override
	public final void run()
	{
		((BaseAdapter) Controller.getListView(this.worker.listener.controller).getAdapter()).notifyDataSetChanged();
	}
}
