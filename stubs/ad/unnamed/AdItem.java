/*
 * Stand-in for the ad SDK, which is not rebuilt: only the members the app calls. No ad is served
 * and nothing is reported anywhere.
 */
package unnamed;

public final class AdItem {
    public String adId;
    public String slotId;
    public String description;
    public String icon;
    public String link;
}
