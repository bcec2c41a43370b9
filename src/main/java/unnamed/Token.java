package unnamed;

/**
 * Holds a key; value starts null.
 */
public final class Token {
	private String key;
	private String value;

	public Token(String key) {
		this.key = key;
		value = null;
	}
}
