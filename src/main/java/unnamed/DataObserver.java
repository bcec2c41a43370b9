/*
 * A one-method disconnect callback; any view changes made in it must move to the UI thread.
 */
package unnamed;

/**
 * Told by TvController when the TV is disconnected, by the user or by the TV. May be called on
 * the network thread.
 */
public interface DataObserver {
	void onDisconnected();
}
