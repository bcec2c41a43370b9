/*
 * Background task that takes the first string passed to execute and, when it is non-empty, writes
 * it into the AdView's request content. It then saves that request through AdCache, but only if
 * AdManager currently has a cache.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.Arrays;

import galmevel.support.ad.AdView;

public final class AdConfigTask extends AsyncTask {
    final AdView adView;

    private AdConfigTask(AdView adView) {
        this.adView = adView;
    }

    /**
     * The byte argument is never read; it only selects this public constructor.
     */
    public AdConfigTask(AdView adView, byte ignored) {
        this(adView);
    }

    protected final Object doInBackground(Object[] params) {
        // execute("...") on this raw task passes an Object[], so the strings are copied into a String[].
        String[] load = Arrays.copyOf(params, params.length, String[].class);
        if (load[0] != null && load[0].length() > 0) {
            AdView.getAdRequest(this.adView).content = load[0];
            if (AdManager.getAdCache() != null) {
                AdManager.getAdCache();
                AdCache.saveRequest(AdView.getAdRequest(this.adView));
            }
        }

        return null;
    }
}
