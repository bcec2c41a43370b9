/*
 * Background task that reports an event for the AdView's current ad through AdApi.report. It
 * passes the first string given to execute along with the ad id, slot id, description and the
 * view's context. It does nothing when AdManager has no cache or the ad has no id.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Arrays;

import galmevel.support.ad.AdView;

public final class AdReportTask extends AsyncTask {
    final AdView adView;

    private AdReportTask(AdView adView) {
        this.adView = adView;
    }

    public AdReportTask(AdView adView, byte ignored) {
        this(adView);
    }

    protected final Object doInBackground(Object[] params) {
        // execute("...") on this raw task passes an Object[], so the strings are copied into a String[].
        String[] args = Arrays.copyOf(params, params.length, String[].class);
        if (AdManager.getAdCache() != null && this.adView.adInfo.adId != null) {
            // With click info, the operation and description come from it via String.valueOf;
            // without it, both are sent as "0".
            if (this.adView.clickInfo != null) {
                AdCache adcache = AdManager.getAdCache();
                String adId = this.adView.adInfo.adId;
                String oper = String.valueOf(this.adView.clickInfo.operation);
                String desc1 = String.valueOf(this.adView.clickInfo.description);
                String slotId = this.adView.adInfo.slotId;
                // execute must be given at least one string, or this index throws.
                String s = args[0];
                String desc = this.adView.adInfo.description;
                AdApi.report(adcache, adId, oper, desc1, slotId, s, desc, this.adView.getContext());
            } else {
                AdCache adCache = AdManager.getAdCache();
                String adId = this.adView.adInfo.adId;
                String oper = "0";
                String desc1 = "0";
                String slotId = this.adView.adInfo.slotId;
                String s = args[0];
                String desc = this.adView.adInfo.description;
                AdApi.report(adCache, adId, oper, desc1, slotId, s, desc, this.adView.getContext());
            }
        }

        return null;
    }
}
