/*
 * Stand-in for the ad SDK, which is not rebuilt: only the members the app calls. No ad is served
 * and nothing is reported anywhere.
 */
package unnamed;

/** An ad set; the stand-in's is always empty. */
public final class AdData {
}
