package unnamed;

/**
 * ContentItem with a name, id and type.
 */
public final class Program extends ContentItem {
	public String name;
	public int id;
	public int type;
}
