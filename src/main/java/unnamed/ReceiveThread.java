package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;

/**
 * Reads delimiter-framed messages from one socket and reports each message, and the final
 * disconnect, to its listeners.
 */
final class ReceiveThread extends Thread
{
	private Socket socket;
	private Transport peer;
	private int localPort;
	private int idleCount;
	private boolean running;
	private MessageListener messageListener;
	private PeerDisconnectListener disconnectListener;

	ReceiveThread(final Socket socket, final Transport peer, final MessageListener messageListener, final PeerDisconnectListener disconnectListener)
	{
		this.socket = socket;
		this.peer = peer;
		this.localPort = socket.getLocalPort();
		this.running = true;
		this.messageListener = messageListener;
		this.disconnectListener = disconnectListener;

		this.idleCount = 0;
	}

	@Override
	public final void run()
	{
		super.run();

		boolean isRemoteDisconnected = false;
		// Text after the last delimiter, kept until the rest of its message arrives.
		String pending = "";

		while (this.running)
		{
			byte[] buffer = new byte[628];
			InputStream input;

			try
			{
				if ((this.socket != null) && this.socket.isConnected() && !this.socket.isClosed())
				{
					input = this.socket.getInputStream();
					// Each pass reads at most 628 bytes and parses them after the kept text.
					int count = input.read(buffer);

					// ISO-8859-1 keeps one char a byte, so a character cut by the read joins up
					// again and each message gets its own bytes back.
					String data = pending + ((count > 0) ? new String(buffer, 0, count, "ISO-8859-1") : "");

					if (count > 0)
					{
						// Split the received text into delimiter-terminated messages
						int delimiterIndex = data.indexOf("|*-_-*|");
						int startIndex = 0;

						// Example: "a|*-_-*|bc|*-_-*|d" yields "a", then "bc", then indexOf returns
						// -1; "d" is kept for the next pass.
						while ((delimiterIndex > 0) && (delimiterIndex < data.length()))
						{
							String value = data.substring(startIndex, delimiterIndex);

							// A "disconnect" message stops the loop; messages after it in the same
							// chunk are not delivered.
							if (value.equals("disconnect"))
							{
								isRemoteDisconnected = true;
								this.running = false;
								break;
							}
							else
							{
								this.messageListener.onMessage(value.getBytes("ISO-8859-1"), this.peer);
							}

							startIndex = delimiterIndex + "|*-_-*|".getBytes().length;
							delimiterIndex = data.indexOf("|*-_-*|", startIndex);
						}
						pending = data.substring(startIndex);
						this.idleCount = 0;
					}
					else
					{
						this.idleCount++;

						// At end of stream read returns -1; 11 empty passes in a row,
						// about 20 s, end the loop.
						if (this.idleCount > 10)
						{
							this.running = false;
						}
					}
				}
				else
				{
					this.running = false;
				}
			}
			catch (final IOException e)
			{
				// Other IO errors are retried on the next pass.
				if (e instanceof SocketException)
				{
					this.running = false;
				}
			}
			catch (final Exception e)
			{
				this.running = false;
			}

			try
			{
				if (this.running)
				{
					Thread.sleep(2000L);
				}
				else
				{
					// Tell the peer we are leaving unless it already said so
					if (!isRemoteDisconnected)
					{
						final OutputStream output = this.socket.getOutputStream();

						final byte[] delim = "|*-_-*|".getBytes();
						final byte[] disconnectBytes = "disconnect".getBytes();
						final byte[] message = new byte[disconnectBytes.length + delim.length];

						for (int i = 0; i < disconnectBytes.length; i++)
						{
							message[i] = disconnectBytes[i];
						}

						for (int i = 0; i < delim.length; i++)
						{
							message[disconnectBytes.length + i] = delim[i];
						}

						output.write(message);
						output.flush();
						output.close();
					}
				}
			}
			catch (final InterruptedException e)
			{
			}
			catch (final IOException e)
			{
			}
			finally
			{
				// Runs every pass but acts only on the last one: notifies the listener, then
				// closes the socket.
				try
				{
					if (!this.running)
					{
						if (this.disconnectListener != null)
						{
							this.disconnectListener.onDisconnected(this.peer);
						}

						this.socket.close();
					}
				}
				catch (IOException e)
				{
				}
			}
		}
	}
}
