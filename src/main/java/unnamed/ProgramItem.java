/*
 * A ChannelInfo with the current and next EPG entries that EpgLoadTask fills in, plus a selected
 * flag.
 */
package unnamed;

public final class ProgramItem extends ChannelInfo {
    public ContentItem currentEpg = null;
    public ContentItem nextEpg = null;
    public boolean selected = true;
}
