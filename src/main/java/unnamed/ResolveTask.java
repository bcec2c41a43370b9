/*
 * Finds this device's local address off the UI thread and stores it as the NetworkDevice's
 * endpoint, together with a fixed group address. For Wi-Fi it reads the address from WifiManager;
 * for other network types, or when that address is 0, it scans eth0 and wlan0. initialized ends up
 * true only if an endpoint exists.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

final class ResolveTask extends AsyncTask<Integer, Void, Void>
{
	final NetworkDevice device;

	ResolveTask(NetworkDevice device)
	{
		this.device = device;
	}

	@Override
	protected final Void doInBackground(final Integer... params)
	{
		// params[0] must hold the network type; SocketTransport.connect passes one.
		return resolveAddress(params);
	}

	@Override
	protected final void onPostExecute(final Void result)
	{
		super.onPostExecute(result);

		// Runs on the UI thread; after a successful resolve, setEnabled reapplies the wanted
		// enabled state when it differs from the active one.
		if (this.device.initialized)
		{
			if (this.device.enabled != this.device.active)
			{
				this.device.setEnabled(this.device.enabled);
			}
		}
	}

	private Void resolveAddress(final Integer... networkType)
	{
		// Stays false while resolving, and an exception below leaves it false.
		this.device.initialized = false;

		try
		{
			if (networkType[0] == ConnectivityManager.TYPE_WIFI)
			{
				final WifiManager manager = (WifiManager) this.device.context.getSystemService(Context.WIFI_SERVICE);
				final WifiInfo wifiInfo = manager.getConnectionInfo();
				// For example, 0x0101A8C0 gives the bytes C0, A8, 01, 01, which is 192.168.1.1.
				int ipAddress = wifiInfo.getIpAddress();

				if (ipAddress != 0)
				{
					// WifiInfo reports the address in little-endian order
					final byte[] bytes =
					{ (byte) ipAddress, (byte) (ipAddress >> 8), (byte) (ipAddress >> 16), (byte) (ipAddress >> 24) };

					this.device.endpoint = new Endpoint(InetAddress.getByAddress(bytes), -1);
				}
			}

			// An endpoint left by an earlier run is not cleared, so it also skips the scan.
			if (this.device.endpoint == null)
			{
				final Enumeration<NetworkInterface> interfaceEnum = NetworkInterface.getNetworkInterfaces();

				while (interfaceEnum.hasMoreElements())
				{
					final NetworkInterface iface = interfaceEnum.nextElement();

					if (!iface.getName().toLowerCase().equals("eth0") && !iface.getName().toLowerCase().equals("wlan0"))
					{
						continue;
					}

					final Enumeration<InetAddress> inetAddrEnum = iface.getInetAddresses();

					while (inetAddrEnum.hasMoreElements())
					{
						final InetAddress inetAddr = inetAddrEnum.nextElement();

						if (!inetAddr.isLoopbackAddress() && !inetAddr.getHostAddress().toString().contains("::"))
						{
							this.device.endpoint = new Endpoint(inetAddr, -1);
							break;
						}
					}

					if (this.device.endpoint != null)
					{
						break;
					}
				}
			}

			this.device.group = InetAddress.getByName("239.255.255.250");

			if (this.device.endpoint != null)
			{
				this.device.initialized = true;
			}
			else
			{
				this.device.initialized = false;
			}
		}
		catch (final UnknownHostException e)
		{
		}
		catch (final SocketException e)
		{
		}

		return (null);
	}
}
