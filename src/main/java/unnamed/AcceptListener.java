/*
 * Callback that receives each socket the server socket accepts.
 */
package unnamed;

import java.net.Socket;

interface AcceptListener
{
	void onAccept(Socket incomingConnection);
}
