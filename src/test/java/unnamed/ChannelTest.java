/*
 * Tests Channel's subscription bookkeeping and Remote's endpoint equality against a
 * RecordingTransport double, and compares the enabled state and search results of a controlled
 * Remote with those of a controlling Channel. Each test builds its own Channel and assigns a
 * RecordingTransport to its device field before connect, so every call the channel makes lands in
 * the double's fields. The lists then show what was dropped, sent or found. Peers are Remotes over
 * SocketTransports to one fixed host, told apart only by port.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.net.InetAddress;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Channel's subscription bookkeeping, equality of peers by endpoint, and what a disabled device
 * does. The channel's transport is replaced by a recording one, so no socket is opened.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
	/** Test double of the transport: records what the channel asks of it. */
	static final class RecordingTransport extends Transport {
		/**
		 * Stays null until setEnabled is called, so a test can tell "never set" from an explicit
		 * false.
		 */
		Boolean enabled;
		/**
		 * The answer connectTo gives; a test sets it false to make the next subscribe fail.
		 */
		boolean accept = true;
		/**
		 * Every transport the channel reported as dropped, in order; its size counts the
		 * disconnections made by unsubscribe and disconnect.
		 */
		ArrayList<Transport> dropped = new ArrayList<Transport>();
		ArrayList<String> sent = new ArrayList<String>();
		/**
		 * Returned as is by search; a test adds SocketTransports to it to stand for devices found
		 * on the network.
		 */
		ArrayList found = new ArrayList();

		@Override
		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		@Override
		public synchronized void send(byte[] packet, Transport to) {
			sent.add(new String(packet));
		}

		@Override
		public boolean connect() {
			return true;
		}

		@Override
		public boolean connectTo(Transport transport) {
			return accept;
		}

		@Override
		public void onDisconnected(Transport transport) {
			dropped.add(transport);
		}

		@Override
		public boolean disconnect() {
			return true;
		}

		@Override
		public ArrayList search() {
			return found;
		}
	}

	private Context context;
	private InetAddress lan;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// A numeric literal, so getByName parses it without any name lookup.
		lan = InetAddress.getByName("10.213.7.2");
	}

	/**
	 * Each call builds a new Remote and a new SocketTransport, so two calls with the same port
	 * give distinct objects that only equality can match.
	 */
	private Remote peer(int port) {
		return new Remote(new SocketTransport(lan, port));
	}

	@Test
	public void subscriptionsFollowSubscribeUnsubscribeAndDrops() {
		Channel channel = new Channel(context, "controller");
		RecordingTransport transport = new RecordingTransport();
		// The double must be in place before connect, because connect is the call that works on
		// the device.
		channel.device = transport;
		final ArrayList<Remote> told = new ArrayList<Remote>();
		channel.listener = new DeviceListener() {
			@Override
			public void onDeviceDisconnected(Remote device) {
				told.add(device);
			}
		};
		// Even before connect, getSubscribers returns an empty array, not null.
		assertEquals(0, channel.getSubscribers().length);
		channel.connect();

		Remote tv = peer(5000);
		Remote box = peer(5001);
		assertTrue(channel.subscribe(tv));
		// With connectTo refusing, subscribe returns false and the peer is not recorded.
		transport.accept = false;
		assertFalse(channel.subscribe(box));
		assertArrayEquals(new Remote[] { tv }, channel.getSubscribers());

		transport.accept = true;
		channel.subscribe(box);
		// A peer found again by a later search is another object at the same endpoint: it is the
		// same subscription.
		channel.unsubscribe(peer(5000));
		assertArrayEquals(new Remote[] { box }, channel.getSubscribers());
		// Only tv was dropped, and the listener stays silent because the drop was requested rather
		// than reported.
		assertEquals(1, transport.dropped.size());
		assertTrue(told.isEmpty());

		// A drop reported by the transport removes the subscription and tells the listener once.
		channel.onDisconnected(new SocketTransport(lan, 5009));
		assertTrue(told.isEmpty());
		channel.onDisconnected(new SocketTransport(lan, 5001));
		assertEquals(0, channel.getSubscribers().length);
		assertEquals(1, told.size());
		// The listener receives the stored subscriber object, not a Remote built around the
		// transport passed in.
		assertSame(box, told.get(0));

		channel.subscribe(tv);
		channel.subscribe(box);
		// disconnect drops both subscriptions made just above: 1 earlier drop + 2 = 3.
		channel.disconnect();
		assertEquals(0, channel.getSubscribers().length);
		assertEquals(3, transport.dropped.size());
	}

	@Test
	public void peersAreEqualByEndpoint() throws Exception {
		assertEquals(peer(5000), peer(5000));
		assertNotEquals(peer(5000), peer(5001));
		// The same port on another host is another endpoint, so host and port both count for
		// equality.
		assertNotEquals(peer(5000), new Remote(new SocketTransport(InetAddress.getByName("10.213.7.3"), 5000)));
	}

	@Test
	public void disabledDevicesNeitherConnectNorAnswerSearches() {
		// A peer found by search is disabled: it can only be subscribed to, never connected.
		try {
			peer(5000).connect();
			fail("a found device connected");
		} catch (UnsupportedOperationException expected) {
		}

		// The controlled side enables its transport; a channel is reset first, so its transport
		// stays disabled and does not answer searches.
		Remote tv = new Remote(context, "tv");
		RecordingTransport tvTransport = new RecordingTransport();
		tv.device = tvTransport;
		// A Remote built from a context and a name turns its transport on when it connects.
		tv.connect();
		assertEquals(Boolean.TRUE, tvTransport.enabled);

		Channel channel = new Channel(context, "controller");
		RecordingTransport transport = new RecordingTransport();
		channel.device = transport;
		try {
			// sendAction before connect throws IllegalStateException, so connect must come first.
			channel.sendAction(Action.create("pause"), tv);
			fail("sent before connect");
		} catch (IllegalStateException expected) {
		}
		channel.connect();
		// setEnabled(false) was actually called, since enabled is FALSE and not null.
		assertEquals(Boolean.FALSE, transport.enabled);

		// Found devices come back wrapped; a transport that is not ready yields none.
		transport.found.add(new SocketTransport(lan, 5000));
		// refreshSessions wraps each found transport in a Remote, and the wrapper keeps the
		// endpoint, so it equals peer(5000).
		assertEquals(peer(5000), channel.refreshSessions().get(0));
		// The empty result is a list of size 0, not null.
		assertEquals(0, new Channel(context, "other").refreshSessions().size());
	}
}
