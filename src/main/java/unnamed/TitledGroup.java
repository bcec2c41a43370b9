/*
 * A ChannelGroupBase that adds a title string.
 */
package unnamed;

public final class TitledGroup extends ChannelGroupBase {
    public String title;
}
