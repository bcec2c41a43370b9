/*
 * Receives the bytes of each delimiter-split message and the transport it came from.
 */
package unnamed;

interface MessageListener
{
	void onMessage(byte[] data, Transport sender);
}
