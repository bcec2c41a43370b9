/*
 * Unsubscribes the remote on this worker thread, then posts DisconnectDoneRunnable so the list
 * redraws on the UI thread.
 */
package unnamed;

import galmevel.connect.example.Controller;

public final class DisconnectThread extends Thread
{
	final Controller controller;
	final Remote device;

	public DisconnectThread(final Controller controller, final Remote device)
	{
		this.controller = controller;
		this.device = device;
	}

	@Override
	public final void run()
	{
		Controller.getClient(this.controller).unsubscribe(this.device);
		this.controller.runOnUiThread(new DisconnectDoneRunnable(this));
	}
}
