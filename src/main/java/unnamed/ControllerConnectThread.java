/*
 * Worker thread that subscribes the Controller's client to one Remote device and then hands
 * control back to the UI thread.
 */
package unnamed;

import android.util.Log;

import galmevel.connect.example.Controller;

/**
 * Connects off the UI thread, logs the result, then redraws the list so the connected marker
 * shows.
 */
public final class ControllerConnectThread extends Thread
{
	final Controller controller;
	final Remote device;

	public ControllerConnectThread(final Controller controller, final Remote device)
	{
		this.controller = controller;
		this.device = device;
	}

	@Override
	public final void run()
	{
		// The subscribe result is only logged; a failed subscribe still leads to the redraw below.
		Log.i("ControllerActivity", "connect result is " + Controller.getClient(this.controller).subscribe(this.device));
		// ConnectDoneRunnable receives this thread, through which it reaches the controller and
		// the device.
		this.controller.runOnUiThread(new ConnectDoneRunnable(this));
	}
}
