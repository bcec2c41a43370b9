package unnamed;

import java.util.ArrayList;

/**
 * hasMore starts true, and items stays null until assigned.
 */
public final class Payload {
	public Token token;
	public ArrayList items;
	public boolean hasMore = true;
}
