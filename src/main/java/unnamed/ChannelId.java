/*
 * Stores a key given at construction; the holder cannot be changed from outside.
 */
package unnamed;

/**
 * Holds a key; value starts null.
 */
public final class ChannelId {
	private String key;
	private String value;

	public ChannelId(String key) {
		this.key = key;
		value = null;
	}
}
