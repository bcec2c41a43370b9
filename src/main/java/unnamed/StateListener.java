package unnamed;

/**
 * Listener of TvController's connect results; the tasks read it but call nothing on it.
 */
public interface StateListener {
}
