/*
 * Runs on AdManager's handler thread: fetches ad data, resets and applies AdSettings when data
 * arrives, then clears reporting so sendStatistics can post again.
 */
package unnamed;

import android.content.Context;

final class StatisticsTask implements Runnable {
    public final void run() {
        Context context = AdManager.instance.context;

        try {
            AdData data = AdApi.requestAdData(context, AdManager.getAdCache());
            if (data != null) {
                AdSettings.getInstance().reset();
                AdSettings.getInstance().apply(data);
            }

            AdManager.instance.reporting = false;
        } catch (AdException e) {
        }

    }
}
