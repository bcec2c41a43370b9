/*
 * Serializable content entry extended with a program's name, ids, start, end and reserve times,
 * related video, show and column ids, and a url.
 */
package unnamed;

public final class Program extends ContentItem {
	public String name;
	public int id;
	public int type;
	public long startTime;
	public long endTime;
	public int videoId;
	public int showId;
	public int columnId;
	public long reserveTime;
	public String url;
}
