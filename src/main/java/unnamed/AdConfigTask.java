package unnamed;

import android.os.AsyncTask;

import galmevel.support.ad.AdView;

/**
 * Stores params[0] as the ad request content and saves that request to the ad cache. The byte
 * argument only selects the public constructor.
 */
public final class AdConfigTask extends AsyncTask {
    final AdView adView;

    private AdConfigTask(AdView adView) {
        this.adView = adView;
    }

    public AdConfigTask(AdView adView, byte ignored) {
        this(adView);
    }

    protected final Object doInBackground(Object[] params) {
        // Must be executed with String arguments, because params is cast to String[].
        String[] load = (String[]) params;
        // A null or empty first string leaves the request untouched and saves nothing.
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
