/*
 * One drawer group with its lazily loaded items and a flag that blocks repeated loads.
 */
package unnamed;

import java.util.ArrayList;

public final class DrawerEntry
{
	public ChannelGroupBase group;
	public boolean loading = false;
	public ArrayList items;
}
