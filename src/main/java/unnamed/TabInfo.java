/*
 * Adds the templates API's per-tab fields to the group data inherited from ChannelGroupBase. It
 * has public fields only and no logic.
 */
package unnamed;

/**
 * A group as the templates API lists it.
 */
public class TabInfo extends ChannelGroupBase {
	public int tabId;
	public String tabDesc;
	public String timestamp;
	public int tabletType;
	public String type;
	public String contentPictures;
	public String price;
}
