/*
 * Blocks on a datagram socket and hands each packet's sender address, port and buffer to the
 * listener, ignoring every exception, until running is cleared.
 */
package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

final class PacketReceiver extends Thread
{
	private PacketListener listener;
	private DatagramSocket socket;
	private int localPort;
	boolean running;

	PacketReceiver(DatagramSocket socket, PacketListener listener)
	{
		this.socket = socket;
		this.localPort = socket.getLocalPort();
		this.running = true;
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		super.run();

		while (this.running)
		{
			// A fresh buffer is made on each pass, so the listener may keep the array; receive
			// cuts off datagrams longer than 628 bytes.
			byte[] buffer = new byte[628];
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);

			try
			{
				this.socket.receive(packet);

				this.listener.onPacket(packet.getAddress(), packet.getPort(), packet.getData());
			}
			catch (final IOException e)
			{
			}
			catch (final Exception e)
			{
			}
		}
	}

	/**
	 * Ends the receive loop after its current pass; closing the socket wakes a blocked receive.
	 */
	static void stop(final PacketReceiver receiver)
	{
		receiver.running = false;
	}
}
