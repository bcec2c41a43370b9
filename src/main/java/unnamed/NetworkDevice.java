/*
 * Abstract Transport over UDP, where a subclass supplies the port and creates peer objects.
 * connect checks for an active network and passes its type to ResolveTask. setEnabled(true)
 * records the request, but acts only once initialized is true. It then joins the multicast group
 * on port 4448 and starts a receiver that answers search requests through SearchPacketListener.
 * search sends "search" to the group from a unicast socket opened on first use, whose receiver
 * feeds SearchResponseListener into foundDevices; after two seconds search returns a copy of that
 * list. disconnect turns multicast off and closes the unicast socket.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.ArrayList;

/**
 * 基于网络进行连接。
 * <p>
 * 子类需要实现两个方法
 * <li>{@link #getPort()}，获取端口<br>
 * <li>{@link #createDevice(InetAddress, int)}，新建设备<br>
 * <p>
 * <b>Details</b><br>
 * 设备搜索通过 UDP multicast 进行。<br>
 * 端口为 4448，TTL设为4。<br>
 * <p>
 * <b>实现类</b><br> {@link SocketTransport}
 * 
 *
 */
public abstract class NetworkDevice extends Transport {
    /**
     * 多播
     */
    MulticastSocket multicastSocket;
    /**
     * 单播
     */
    protected DatagramSocket unicastSocket;

    /**
     * Reads the multicast socket; searchThread reads replies arriving on the unicast socket.
     */
    private PacketReceiver receiveThread; // multicastReceiver
    private PacketReceiver searchThread;

    InetAddress group;
    /**
     * 搜索的设备列表
     */
    ArrayList foundDevices;
    /**
     * 本地 网络服务
     */
    Endpoint endpoint;

    /**
     * setEnabled does nothing beyond recording the request while this is false, and search throws.
     */
    protected boolean initialized;
    /**
     * One handler per instance, attached to the unicast socket when openUnicast first creates it.
     */
    PacketListener searchReceiver = new SearchResponseListener(this);

    /**
     * active is whether multicast is actually running; enabled is the last requested state.
     */
    boolean active;
    boolean enabled;
    private WifiManager.MulticastLock multicastLock;

    /**
     * Used for the local device; the address-and-port constructor builds peers found by search and
     * sets only endpoint.
     */
    protected NetworkDevice(Context ctx) {
        super(ctx);
        active = false;
        enabled = false;
    }

    protected NetworkDevice(InetAddress address, int port) {
        endpoint = new Endpoint(address, port);
    }

    /**
     * 新建设备
     */
    protected abstract NetworkDevice createDevice(InetAddress address, int port);

    /**
     * 获取端口
     */
    protected abstract int getPort();

    @Override
    public synchronized boolean connect() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();

            // With no active network this returns false; true only means the task was started, and
            // any exception also gives false.
            if (info == null) {

                return false;
            }

            new ResolveTask(this).execute(info.getType());

            return true;
        } catch (Exception e) {
        }

        return false;
    }

    @Override
    public synchronized boolean disconnect() {
        // Multicast is stopped first, then the search receiver and the unicast socket; nulling the
        // socket makes the next search open a fresh one.
        setEnabled(false);

        if (searchThread != null) {
            PacketReceiver.stop(searchThread);
        }

        if (unicastSocket != null && !unicastSocket.isClosed()) {
            unicastSocket.close();
        }

        unicastSocket = null;
        return true;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // Compares against active rather than enabled. Before initialization only enabled is
        // stored and active stays false, so a later setEnabled(true) still runs once initialized
        // is true.
        if (active != enabled) {
            this.enabled = enabled;

            if (!initialized) {
                return;
            }

            active = enabled;

            if (active) {
                // The Wi-Fi multicast lock is held only while multicast is active, and it is
                // released on every exit path.
                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                multicastLock = wm.createMulticastLock("multicast");
                multicastLock.acquire();

                try {
                    multicastSocket = new MulticastSocket(4448);

                /*
                     * Usually use TTL = 4 for multicast packet. 
                     * Actually TTL has a default value of 1.
                     */
                    multicastSocket.setTimeToLive(4);
                    // Sets a 32 KB receive buffer.
                    multicastSocket.setReceiveBufferSize(1024 * 32);
                    // group must already be set before enabling. On IOException the socket is
                    // closed, the lock released and active cleared, so a later enable tries again.
                    multicastSocket.joinGroup(group);

                    // The receiver starts only after the group is joined, so it never reads before
                    // membership exists.
                    receiveThread = new PacketReceiver(multicastSocket, new SearchPacketListener(this));
                    receiveThread.start();
                } catch (IOException e) {
                    if (multicastSocket != null) {
                        multicastSocket.close();
                        multicastSocket = null;
                    }
                    multicastLock.release();
                    multicastLock = null;
                    active = false;
                }
            } else {
                if (multicastSocket != null) {
                    // The receiver is stopped before the socket leaves the group and closes; a
                    // failure to leave is ignored so closing still happens.
                    PacketReceiver.stop(receiveThread);

                    try {
                        // ip_drop_membership
                        multicastSocket.leaveGroup(group);
                    } catch (IOException e) {
                    }
                    if (!multicastSocket.isClosed()) {
                        multicastSocket.close();
                    }

                    multicastSocket = null;
                }

                if (multicastLock != null) {
                    multicastLock.release();
                    multicastLock = null;
                }
            }
        }
    }

    @Override
    public final ArrayList search() {
        // Called through Channel.refreshSessions, which catches this exception and returns an
        // empty list.
        if (!initialized) {
            throw new IllegalStateException("search. connection init failed.");
        }

        try {
            openUnicast();

            if (foundDevices != null) {
                synchronized (foundDevices) {
                    // Locked because the unicast receiver thread adds replies concurrently.
                    foundDevices.clear();
                }
            }

            byte[] data = "search".toString().getBytes();
            // Sent to the group from the unicast socket, so SearchPacketListener replies to that
            // socket's address and port.
            unicastSocket.send(new DatagramPacket(data, data.length, group, 4448));

            // Replies are gathered during this wait; I/O errors and interrupts end the search
            // quietly with whatever has arrived.
            Thread.sleep(2000);
        } catch (IOException e) {
        } catch (InterruptedException e) {
        }

        ArrayList devices = new ArrayList();

        if (foundDevices != null) {
            synchronized (foundDevices) {
                // The copy is made under the lock, so the caller gets a snapshot that later
                // replies don't change.
                devices = (ArrayList) foundDevices.clone();
            }
        }

        return devices;
    }

    final void openUnicast() throws IOException {
        // Opened once, on first use, and reused until disconnect closes it. A failure reaches the
        // caller: search then returns no devices.
        if (unicastSocket == null) {
            unicastSocket = new MulticastSocket();
            unicastSocket.setReceiveBufferSize(1024 * 32);
            // Replies are handled on this thread by searchReceiver.
            searchThread = new PacketReceiver(unicastSocket, searchReceiver);
            searchThread.start();
        }
    }

    /**
     * Host-port form of endpoint, the same object SearchPacketListener reads.
     */
    public String toString() {
        return endpoint.toString();
    }
}
