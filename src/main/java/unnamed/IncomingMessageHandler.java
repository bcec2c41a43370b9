/*
 * Handles messages from the incoming link. While the peer has no name, only a connect command with
 * a non-empty argument counts: it names the peer and fires the connect listener. Once the peer is
 * named, each message goes to the data listener.
 */
package unnamed;

final class IncomingMessageHandler implements MessageListener
{
	final AcceptHandler owner;

	IncomingMessageHandler(final AcceptHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onMessage(byte[] data, Transport device)
	{
		// An unnamed peer must first identify itself with a connect command
		if (device.getName() == null)
		{
			try
			{
				// A malformed first message throws IllegalArgumentException here and is dropped.
				final Command command = new Command((new String(data)).trim());

				if ((command.command == "connect") && (command.argument != null)
					&& (command.argument.length() > 0))
				{
					device.setName(command.argument);

					if (this.owner.owner.connectListener != null)
					{
						this.owner.owner.connectListener.onConnected(device);
					}
				}
			}
			catch (final IllegalArgumentException e)
			{
			}
		}
		else if (this.owner.owner.dataListener != null)
		{
			this.owner.owner.dataListener.onData(device, data);
		}
	}
}
