/*
 * Accepts connections in a loop, passes each socket to the listener and sleeps 2 s between passes,
 * until the server socket is null or closed or a non-IO exception occurs.
 */
package unnamed;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

final class AcceptThread extends Thread
{
	private ServerSocket serverSocket;
	private AcceptListener listener;
	private boolean running;

	AcceptThread(final ServerSocket serverSocket, final AcceptListener listener)
	{
		this.serverSocket = serverSocket;
		this.running = true;
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		super.run();

		while (this.running)
		{
			try
			{
				if ((this.serverSocket != null) && !this.serverSocket.isClosed())
				{
					// Closing the server socket makes accept throw, which is caught; the next pass
					// then stops the loop.
					Socket socket = this.serverSocket.accept();
					this.listener.onAccept(socket);
				}
				else
				{
					this.running = false;
				}
			}
			catch (final IOException e)
			{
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
			}
			catch (final InterruptedException e)
			{
			}
		}
	}
}
