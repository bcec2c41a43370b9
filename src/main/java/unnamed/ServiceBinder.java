/*
 * Binder that keeps the DeviceService it was made for in its service field.
 */
package unnamed;

import android.os.Binder;

import galmevel.connect.example.DeviceService;

public final class ServiceBinder extends Binder
{
	final DeviceService service;

	public ServiceBinder(final DeviceService service)
	{
		this.service = service;
	}
}
