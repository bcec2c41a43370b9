/*
 * A one-method byte source keyed by URL; callers must handle a null result.
 */
package unnamed;

/**
 * Gives the bytes behind a URL, or null when they can't be had.
 */
public interface DataSource {
	public byte[] getBytes(String url);
}
