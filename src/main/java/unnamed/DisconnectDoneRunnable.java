/*
 * Posted by DisconnectThread to the UI thread after it unsubscribes the device, so the device list
 * redraws with the new state.
 */
package unnamed;

import android.widget.BaseAdapter;

import galmevel.connect.example.Controller;

final class DisconnectDoneRunnable implements Runnable
{
	final DisconnectThread task;

	DisconnectDoneRunnable(final DisconnectThread task)
	{
		this.task = task;
	}

	@Override
	public final void run()
	{
		((BaseAdapter) Controller.getListView(this.task.controller).getAdapter()).notifyDataSetChanged();
	}
}
