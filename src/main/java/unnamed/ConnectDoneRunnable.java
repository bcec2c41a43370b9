/*
 * Redraws the device list for a ControllerConnectThread's controller; the task is kept only to
 * reach that controller.
 */
package unnamed;

import android.widget.BaseAdapter;

import galmevel.connect.example.Controller;

final class ConnectDoneRunnable implements Runnable
{
	final ControllerConnectThread task;

	ConnectDoneRunnable(final ControllerConnectThread task)
	{
		this.task = task;
	}

	@Override
	public final void run()
	{
		((BaseAdapter) Controller.getListView(this.task.controller).getAdapter()).notifyDataSetChanged();
	}
}
