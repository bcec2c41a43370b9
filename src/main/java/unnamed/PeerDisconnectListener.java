/*
 * Single callback given the Transport whose receive loop ended.
 */
package unnamed;

/**
 * Called once a receive loop ends, before its socket is closed.
 */
interface PeerDisconnectListener
{
	void onDisconnected(Transport device);
}
