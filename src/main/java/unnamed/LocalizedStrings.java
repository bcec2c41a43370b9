/*
 * The arrays start empty, so they must be assigned before any index is read from them.
 */
package unnamed;

/**
 * The texts ResourceLoader.getLocalizedString looks up by key, one array a language; the same key
 * indexes the same text in each.
 */
public final class LocalizedStrings {
	public static String[] english = {};
	public static String[] simplified = {};
	public static String[] traditional = {};
}
