/*
 * Runs when the outgoing link's ReceiveThread ends: it tells the owner's listener, then clears
 * connectSocket and connectedPeer so that connectTo opens a fresh socket.
 */
package unnamed;

final class DisconnectHandler implements PeerDisconnectListener
{
	final SocketTransport owner;

	DisconnectHandler(final SocketTransport owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onDisconnected(Transport device)
	{
		if (this.owner.disconnectListener != null)
		{
			this.owner.disconnectListener.onDisconnected(device);
		}

		this.owner.connectSocket = null;
		this.owner.connectedPeer = null;
	}
}
