/*
 * Shows the message as a short toast with the device as its Context; post it to the UI thread.
 */
package unnamed;

import android.widget.Toast;

import galmevel.connect.example.Device;

public final class ToastRunnable implements Runnable
{
	final Device device;
	final String message;

	public ToastRunnable(final Device device, final String message)
	{
		this.device = device;
		this.message = message;
	}

	@Override
	public final void run()
	{
		Toast.makeText(this.device, this.message, Toast.LENGTH_SHORT).show();
	}
}
