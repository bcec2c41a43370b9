/*
 * TCP transport on top of NetworkDevice with one outgoing link, made by connectTo, and one
 * incoming link, set by AcceptHandler on the server socket that getPort opens. Both links carry
 * delimiter-ended messages, and a ReceiveThread reads each link and reports data and disconnects
 * through its handlers. connect starts ResolveTask, and send needs the initialized flag that task
 * sets.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public final class SocketTransport extends NetworkDevice
{
	private ServerSocket serverSocket;

	/**
	 * Cleared together with connectedPeer by DisconnectHandler when the outgoing ReceiveThread
	 * ends.
	 */
	Socket connectSocket;
	Transport connectedPeer;

	/**
	 * Replaced by AcceptHandler on each new accept.
	 */
	Socket incomingSocket;
	Transport incomingPeer;

	protected SocketTransport(final Context context)
	{
		super(context);
	}

	protected SocketTransport(InetAddress address, int port)
	{
		super(address, port);
	}

	@Override
	public final boolean connectTo(Transport device)
	{
		if (this.unicastSocket == null)
		{
			throw (new IllegalStateException("connect. socket is not established."));
		}

		// Reused while connected; a socket a failed attempt left unconnected, or one closed for a
		// dropped peer, is replaced by a fresh one.
		if ((this.connectSocket == null) || !this.connectSocket.isConnected() || this.connectSocket.isClosed())
		{
			this.connectSocket = new Socket();
		}

		// The peer must be a SocketTransport with an endpoint.
		final SocketTransport socketDevice = (SocketTransport) device;
		final InetSocketAddress socketAddress = new InetSocketAddress(socketDevice.endpoint.address,
			socketDevice.endpoint.port);

		try
		{
			// With no timeout, this blocks until the connection is made or fails.
			this.connectSocket.connect(socketAddress);

			// The first frame names this transport; the other side's IncomingMessageHandler
			// ignores a peer's data until this connect command arrives.
			final Command command = new Command("connect");
			command.argument = this.getName();

			final OutputStream output = this.connectSocket.getOutputStream();

			final byte[] delim = "|*-_-*|".getBytes();
			final byte[] commandBytes = command.toString().getBytes();
			final byte[] buffer = new byte[commandBytes.length + delim.length];

			for (int i = 0; i < commandBytes.length; i++)
			{
				buffer[i] = commandBytes[i];
			}

			for (int i = 0; i < delim.length; i++)
			{
				buffer[commandBytes.length + i] = delim[i];
			}

			output.write(buffer);
			output.flush();
		}
		catch (final IOException e)
		{
			// On failure, connectedPeer stays as it was and no ReceiveThread starts.
			return (false);
		}
		// Set before the thread starts, because send finds the socket by this reference.
		this.connectedPeer = device;
		final ConnectionMessageHandler messageHandler = new ConnectionMessageHandler(this);
		final DisconnectHandler disconnectHandler = new DisconnectHandler(this);

		new ReceiveThread(this.connectSocket, this.connectedPeer, messageHandler, disconnectHandler).start();

		return (true);
	}

	@Override
	public final void send(byte[] data, Transport device)
	{
		Socket socket;

		if (!this.initialized)
		{
			throw (new IllegalStateException("send. connection init failed."));
		}
		else
		{
			// The socket is chosen by reference, not equals, so a copy with the same endpoint
			// throws IllegalArgumentException.
			if (device == this.connectedPeer)
			{
				socket = this.connectSocket;
			}
			else if (device == this.incomingPeer)
			{
				socket = this.incomingSocket;
			}
			else
			{
				throw (new IllegalArgumentException("does not connect to " + device.toString()
					+ " current connection " + this.connectedPeer + " " + this.incomingPeer));
			}
		}

		if ((data == null) || (data.length == 0))
		{
			throw (new IllegalArgumentException("sending data is null."));
		}

		try
		{
			if (!socket.isConnected())
			{
				throw (new IllegalStateException("does not connect to " + device.toString()));
			}

			OutputStream output = socket.getOutputStream();

			// Each message is terminated by the delimiter
			final byte[] delim = "|*-_-*|".getBytes();
			// For example, 3 data bytes become 10: the data followed by the 7 delimiter bytes.
			final byte[] buffer = new byte[data.length + delim.length];

			for (int i = 0; i < data.length; i++)
			{
				buffer[i] = data[i];
			}

			for (int i = 0; i < delim.length; i++)
			{
				buffer[data.length + i] = delim[i];
			}

			output.write(buffer);
			output.flush();
		}
		catch (final IOException e)
		{
		}
	}

	/**
	 * Returns true once ResolveTask has started, before the address is known; while that task
	 * runs, initialized is false and send throws IllegalStateException. No active network, or any
	 * exception, gives false.
	 */
	@Override
	public final synchronized boolean connect()
	{
		boolean result;

		try
		{
			final ConnectivityManager connManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();

			if (activeNetwork == null)
			{
				result = false;
			}
			else
			{
				new ResolveTask(this).execute(activeNetwork.getType());

				result = true;
			}
		}
		catch (final Exception e)
		{
			result = false;
		}

		return (result);
	}

	@Override
	public final synchronized boolean disconnect()
	{
		super.disconnect();

		// Ends the outgoing link; does nothing when connectedPeer is null.
		this.onDisconnected(this.connectedPeer);

		if (this.incomingSocket != null)
		{
			if (this.incomingSocket.isConnected())
			{
				try
				{
					this.incomingSocket.close();
				}
				catch (final IOException e)
				{
				}
			}

			this.incomingSocket = null;
			this.incomingPeer = null;
		}

		// Closing the server socket makes a blocked accept throw, so AcceptThread stops on its
		// next pass.
		if ((this.serverSocket != null) && !this.serverSocket.isClosed())
		{
			try
			{
				this.serverSocket.close();
			}
			catch (final IOException e)
			{
			}
		}

		return (true);
	}

	@Override
	public final void onDisconnected(Transport device)
	{
		// Acts only for the current outgoing peer, compared by endpoint through equals.
		if ((device == null) || !device.equals(this.connectedPeer))
		{
			return;
		}

		if ((this.connectSocket != null) && this.connectSocket.isConnected())
		{
			try
			{
				// The disconnect command goes out through send before both directions are shut and
				// the socket is closed.
				this.send(new Command("disconnect").toString().getBytes(), device);

				this.connectSocket.shutdownInput();
				this.connectSocket.shutdownOutput();
				this.connectSocket.close();
			}
			catch (final IOException e)
			{
			}
		}
	}

	@Override
	protected final int getPort()
	{
		try
		{
			// Each call opens a new server socket and a new AcceptThread; bind(null) picks a free
			// port on a local address.
			this.serverSocket = new ServerSocket();
			this.serverSocket.bind(null);

			new AcceptThread(this.serverSocket, new AcceptHandler(this)).start();

			return (this.serverSocket.getLocalPort());
		}
		catch (final IOException e)
		{
			return (-1);
		}
	}

	@Override
	public final boolean equals(Object object)
	{
		if (object == this)
		{
			return (true);
		}
		else
		{
			return ((object instanceof SocketTransport) && ((NetworkDevice) object).endpoint.equals(this.endpoint));
		}
	}

	/**
	 * Builds peers of this type, which is the type connectTo casts its argument to.
	 */
	@Override
	protected final NetworkDevice createDevice(InetAddress address, int port)
	{
		return (new SocketTransport(address, port));
	}
}
