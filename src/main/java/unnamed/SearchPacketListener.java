/*
 * Handles packets on the multicast socket. Each "search" is answered with a "search_response"
 * whose strArg is the device name plus local IP and whose intArg is the port, sent back to the
 * packet's source address.
 */
package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;

final class SearchPacketListener implements PacketListener {
    final NetworkDevice device;

    SearchPacketListener(NetworkDevice device) {
        this.device = device;
    }

    @Override
    public final void onPacket(InetAddress host, int port, byte[] msg) {
        Command cmd = new Command(new String(msg).trim());

        // The == check matches because Command always assigns string literals.
        if (cmd.command == "search") {
            // The reply goes out on the multicast socket, so it is sent even if this fails.
            try {
                device.openUnicast();
            } catch (IOException e) {
            }

            cmd = new Command("search_response");
            // For a device named "box", strArg becomes "box [" plus the local IP plus "]".
            cmd.argument = device.name + " [" + device.endpoint.address.getHostAddress() + "]";

            // A port below 1024 is replaced by getPort() and stored back, so later replies reuse
            // it.
            if (device.endpoint.port < 1024) {
                device.endpoint.port = device.getPort();
            }

            cmd.hasNumber = true;
            cmd.number = device.endpoint.port;

            byte[] data = cmd.toString().getBytes();

            try {
                // The reply goes to the sender's host and port, which is the searcher's unicast
                // socket.
                device.multicastSocket.send(new DatagramPacket(data, data.length, host, port));
            } catch (IOException e) {
            }
        }
    }
}
