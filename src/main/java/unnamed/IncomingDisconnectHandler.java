/*
 * Forwards the end of the incoming link to the owner transport's disconnect listener; unlike
 * DisconnectHandler, it leaves the incoming fields set.
 */
package unnamed;

final class IncomingDisconnectHandler implements PeerDisconnectListener
{
	final AcceptHandler owner;

	IncomingDisconnectHandler(final AcceptHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onDisconnected(Transport device)
	{
		if (this.owner.owner.disconnectListener != null)
		{
			this.owner.owner.disconnectListener.onDisconnected(device);
		}
	}
}
