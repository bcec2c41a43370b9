/*
 * Makes each accepted socket the owner's single incoming link: it records the socket with a peer
 * built from its remote address and port, then starts a ReceiveThread whose handlers pass messages
 * and disconnects back to the owner.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;

final class AcceptHandler implements AcceptListener
{
	final SocketTransport owner;

	AcceptHandler(final SocketTransport owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onAccept(Socket socket)
	{
		// Only one incoming connection is kept; drop the previous one
		if ((this.owner.incomingSocket != null) && !this.owner.incomingSocket.isClosed())
		{
			try
			{
				// Goes out through owner.send, which frames the message, and is sent before the
				// socket is closed.
				this.owner.send("disconnect".getBytes(), this.owner.incomingPeer);
				this.owner.incomingSocket.close();
			}
			catch (final IOException e)
			{
			}
			this.owner.incomingPeer = null;
		}

		this.owner.incomingSocket = socket;
		this.owner.incomingPeer = new SocketTransport(socket.getInetAddress(), socket.getPort());

		new ReceiveThread(this.owner.incomingSocket, this.owner.incomingPeer,
			new IncomingMessageHandler(this), new IncomingDisconnectHandler(this)).start();
	}
}
