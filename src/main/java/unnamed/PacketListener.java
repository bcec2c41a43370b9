/*
 * Receives each datagram with its sender's address and port.
 */
package unnamed;

import java.net.InetAddress;

interface PacketListener
{
	void onPacket(InetAddress address, int port, byte[] data);
}
