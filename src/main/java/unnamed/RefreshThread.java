/*
 * Loads sessions from the client on this thread, stores them as the controller's devices, then
 * posts the list redraw to the UI thread.
 */
package unnamed;

import galmevel.connect.example.Controller;

final class RefreshThread extends Thread
{
	final RefreshClickListener listener;

	RefreshThread(final RefreshClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		Controller.setDevices(this.listener.controller, Controller.getClient(this.listener.controller).refreshSessions());
		this.listener.controller.runOnUiThread(new RefreshAdapterRunnable(this));
	}
}
