/*
 * Stand-in for the ad SDK, which is not rebuilt: only the members the app calls. No ad is served
 * and nothing is reported anywhere.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import galmevel.support.ad.AdView;

public final class AdCache {
    final Object stateLock = new Object();
    final Object pendingLock = new Object();
    final Object cacheLock = new Object();
    boolean released;
    Loader loader;
    HashMap<String, AdItem> pendingAds;
    ArrayList<String> removedAds;
    HashMap<String, AdItem> cachedAds;

    /** Nothing is stored. */
    static void saveRequest(AdView.AdRequest request) {
    }

    static final class Loader {
        void stop() {
        }

        void release() {
        }
    }
}
