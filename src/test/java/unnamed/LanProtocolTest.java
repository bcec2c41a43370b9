/*
 * Checks the text form of the LAN messages with plain JUnit. Action lines are round-tripped
 * through toString and parse, responses carry their type and a link back to their action, and
 * unknown names and malformed lines are rejected. Command lines are parsed, and ReceiveThread
 * splits a socket stream on its delimiter. The last two tests use loopback sockets: one feeds a
 * receiver several framed messages in one write, the other shows that SocketTransport.connectTo
 * can succeed after a refused attempt.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The text the LAN library sends: Action and Command lines, and the delimiter framing of the
 * socket stream.
 */
public class LanProtocolTest {

	@Test
	public void actionSurvivesItsOwnTextWithInternedName() {
		Action sent = Action.create("view");
		// Spaces, & and = in the argument come back unchanged through the line format.
		sent.strArg = "http://player.example?test=1&test2=2 with spaces";
		sent.data = "{\"url\":\"http://a/b.m3u8\",\"type\":10,\"seek\":-1}";
		// With setIntArg(0), an intArg line is written even for zero, as the toString check below
		// shows.
		sent.setIntArg(0);

		Action got = Action.parse(sent.toString());

		// Known names come back as the library's literal, so the == comparisons of Remote,
		// Channel and TvController hold for parsed actions.
		assertSame("view", got.name);
		assertEquals(sent.strArg, got.strArg);
		assertEquals(sent.data, got.data);
		assertEquals(0, got.intArg);
		assertTrue(got.toString().contains("\nintArg 0"));
		// No response was set, and parsing adds none.
		assertNull(got.response);
	}

	@Test
	public void responsesTravelWithTheirTypeAndBelongToTheirAction() {
		Action request = Action.create("full_screen");
		// createResponse ties the TypedValue to its request through the action field.
		TypedValue flag = request.createResponse(true);
		assertSame(request, flag.action);

		Action answer = Action.fromName("full_screen_response");
		answer.response = flag;
		Action got = Action.parse(answer.toString());
		assertSame("full_screen_response", got.name);
		// The BOOLEAN type survives the text form, and the parsed response points at the parsed
		// action, not the original.
		assertEquals(TypedValue.BOOLEAN, got.response.type);
		assertEquals(Boolean.TRUE, got.response.getValue());
		assertSame(got, got.response.action);

		// Written by hand: response type 2 with value 49 parses to an Integer.
		Action volume = Action.parse("get_volumn_response\nresponseType 2\nresponseValue 49");
		assertEquals(Integer.valueOf(49), volume.response.getValue());

		// ActionSendClickListener relies on setFlag giving the action its response.
		Action check = Action.create("check_full_screen");
		check.setFlag(false);
		assertEquals(Boolean.FALSE, check.response.getValue());
	}

	@Test
	public void malformedActionsAreRejected() {
		// fromName returns null for an unknown name, while parse and create throw
		// IllegalArgumentException.
		assertNull(Action.fromName("rewind"));
		expectRejected("rewind");
		// A key with no value, a line starting with a space and a non-numeric intArg are each
		// rejected.
		expectRejected("pause\nstrArg");
		expectRejected("pause\n strArg x");
		expectRejected("set_volumn\nintArg loud");
		try {
			Action.create("rewind");
			fail("unknown name created");
		} catch (IllegalArgumentException expected) {
		}
	}

	private static void expectRejected(String raw) {
		try {
			Action.parse(raw);
			fail("parsed: " + raw);
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void commandParsesKnownCommandsOnly() {
		// Unknown keys such as name are skipped, and strArg keeps all the text after its first
		// space.
		Command reply = new Command("search_response\nstrArg TV-1 [10.0.0.2]\nintArg 5000\nname ignored");
		assertSame("search_response", reply.command);
		assertEquals("TV-1 [10.0.0.2]", reply.argument);
		assertTrue(reply.hasNumber);
		assertEquals(5000, reply.number);
		// Commands compare by content, so a Command parsed from toString equals the one it came
		// from.
		assertEquals(reply, new Command(reply.toString()));

		// A non-numeric intArg is no error for Command; hasNumber simply stays false.
		Command noPort = new Command("search_response\nintArg none");
		assertFalse(noPort.hasNumber);

		// An unknown command word, a key without value and a leading space each throw.
		for (String raw : new String[] { "searching\nstrArg x", "connect\nstrArg", "connect\n strArg x" }) {
			try {
				new Command(raw);
				fail("parsed: " + raw);
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test(timeout = 20000)
	public void severalMessagesInOneReadAreSplitUpToTheDisconnect() throws Exception {
		// Port 0 takes any free port on loopback, with a backlog of one for the single client.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
		Socket accepted = server.accept();

		// The message runs past the first 628-byte read, which ends inside a character.
		String chat = "message\nstrArg hi there " + "笑".repeat(300);
		OutputStream out = client.getOutputStream();
		// Four messages framed by the delimiter in one write; reading ends at "disconnect", so
		// "stop" is never delivered.
		out.write(("pause|*-_-*|" + chat + "|*-_-*|disconnect|*-_-*|stop|*-_-*|").getBytes());
		out.flush();

		final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
		final CountDownLatch ended = new CountDownLatch(1);
		ReceiveThread receiver = new ReceiveThread(accepted, null, new MessageListener() {
			@Override
			public void onMessage(byte[] data, Transport sender) {
				messages.add(new String(data));
			}
		}, new PeerDisconnectListener() {
			@Override
			public void onDisconnected(Transport device) {
				ended.countDown();
			}
		});
		receiver.start();

		assertTrue(ended.await(10, TimeUnit.SECONDS));
		// Only the two messages before "disconnect" are passed to the listener.
		assertEquals(2, messages.size());
		assertEquals("pause", messages.get(0));
		assertEquals(chat, messages.get(1));
		receiver.join(5000);
		// When it stops, the receiver closes the socket it was given.
		assertTrue(accepted.isClosed());
		client.close();
		server.close();
	}

	@Test(timeout = 20000)
	public void aFailedConnectLeavesTheNextOneFree() throws Exception {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		ServerSocket tv = new ServerSocket(0, 1, loopback);
		SocketTransport tvPeer = new SocketTransport(loopback, tv.getLocalPort());
		// With the server closed, nothing listens on the port, so the first connectTo is refused.
		tv.close();
		// The phone side as ResolveTask and a search leave it.
		SocketTransport phone = new SocketTransport(loopback, 0);
		phone.initialized = true;
		phone.openUnicast();
		assertFalse(phone.connectTo(tvPeer));

		// The TV is up again: the next attempt connects.
		tv = new ServerSocket(tvPeer.endpoint.port, 1, loopback);
		assertTrue(phone.connectTo(tvPeer));
		// The pending connection is accepted and closed so the phone's disconnect does not leave a
		// peer waiting.
		tv.accept().close();
		phone.disconnect();
		tv.close();
	}
}
