package unnamed;

/**
 * Called once a receive loop ends, before its socket is closed.
 */
interface DisconnectListener2
{
	void onDisconnected(Device2 device);
}
