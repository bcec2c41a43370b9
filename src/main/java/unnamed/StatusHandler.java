package unnamed;

/**
 * Handler of a Remote's status changes; Remote holds one but calls nothing on it.
 */
public interface StatusHandler {
}
