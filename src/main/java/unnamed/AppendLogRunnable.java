/*
 * Appends the text on a new line to the device's status view; it reads and writes a view, so it
 * must run on the UI thread.
 */
package unnamed;

import galmevel.connect.example.Device;

public final class AppendLogRunnable implements Runnable
{
	final Device device;
	final String text;

	public AppendLogRunnable(final Device device, final String text)
	{
		this.device = device;
		this.text = text;
	}

	@Override
	public final void run()
	{
		String log = Device.getStatusView(this.device).getText().toString() + "\n";
		Device.getStatusView(this.device).setText(log + this.text);
	}
}
