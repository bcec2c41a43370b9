/*
 * Value type holding an IP address and port; toString gives "host-port", for example
 * "<host>-5000", and equals compares both parts.
 */
package unnamed;

import java.net.InetAddress;

public final class Endpoint extends AddressBase {
    InetAddress address;
    int port;

    Endpoint(InetAddress address, int port) {
        this.address = address;
        this.port = port;
    }

    /**
     * {@inheritDoc}
     */
    public final String toString() {
        return address.getHostAddress() + "-" + port;
    }

    /**
     * {@inheritDoc}
     */
    public final boolean equals(Object obj) {
        return this == obj || ((obj instanceof Endpoint) && ((Endpoint) obj).address.equals(address) && ((Endpoint) obj).port == port);
    }
}
