/*
 * A pair of callbacks that a TvController listener implements to follow the connection.
 */
package unnamed;

/**
 * Told by TvController once a TV is connected; refresh brings the listener's views in step with
 * the connection.
 */
public interface ConnectedListener {
	void onConnected();

	void refresh();
}
