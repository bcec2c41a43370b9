/*
 * Stand-in for the ad SDK, which is not rebuilt: only the members the app calls. No ad is served
 * and nothing is reported anywhere.
 */
package unnamed;

import android.content.Context;

public final class AdSettings {
    private static final AdSettings instance = new AdSettings();
    /** The ad set last applied by StatisticsTask. */
    public AdData data;

    public static AdSettings getInstance() {
        return instance;
    }

    void init(Context context) {
    }

    void release() {
    }

    void reset() {
        data = null;
    }

    void apply(AdData data) {
        this.data = data;
    }
}
