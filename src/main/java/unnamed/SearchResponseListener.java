/*
 * Runs on the unicast receiver thread. Each "search_response" becomes a NetworkDevice built from
 * the sender's address and the intArg port, named by strArg and appended to foundDevices, which
 * search clears beforehand and copies afterwards.
 */
package unnamed;

import java.net.InetAddress;
import java.util.ArrayList;

final class SearchResponseListener implements PacketListener {
    final NetworkDevice device;

    SearchResponseListener(NetworkDevice device) {
        this.device = device;
    }

    @Override
    public final void onPacket(InetAddress address, int port, byte[] data) {
        String text = new String(data).trim();
        Command cmd = null;

        // Packets that are not valid commands are ignored.
        try {
            cmd = new Command(text);

            if (cmd.command == "search_response") {
                if (device.foundDevices == null) {
                    device.foundDevices = new ArrayList();
                }

                synchronized (device.foundDevices) {
                    // The port comes from intArg and is 0 if the reply had none; a device that
                    // answers twice is added twice.
                    NetworkDevice transport = device.createDevice(address, cmd.number);

                    transport.setName(cmd.argument);
                    
                    device.foundDevices.add(transport);
                }
            }
        } catch (IllegalArgumentException e) {
        }
    }
}
