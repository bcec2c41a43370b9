/*
 * Passes each message from the outgoing link's ReceiveThread to the owner's data listener, if one
 * is set, as (device, data).
 */
package unnamed;

final class ConnectionMessageHandler implements MessageListener
{
	final SocketTransport owner;

	ConnectionMessageHandler(final SocketTransport owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onMessage(byte[] data, Transport device)
	{
		if (this.owner.dataListener != null)
		{
			this.owner.dataListener.onData(device, data);
		}
	}

}
