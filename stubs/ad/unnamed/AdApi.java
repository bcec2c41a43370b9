/*
 * Stand-in for the ad SDK, which is not rebuilt: only the members the app calls. No ad is served
 * and nothing is reported anywhere.
 */
package unnamed;

import android.content.Context;

final class AdApi {
    /** Sends nothing and answers with an empty ad set. */
    static AdData requestAdData(Context context, AdCache cache) throws AdException {
        return new AdData();
    }

    /** Sends nothing. */
    static void report(AdCache cache, String adId, String operation, String description, String slotId,
            String param, String adDescription, Context context) {
    }
}
