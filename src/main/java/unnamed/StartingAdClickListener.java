package unnamed;

import android.view.View;

import galmevel.support.ad.StartingAdView;

public final class StartingAdClickListener implements View.OnClickListener {
    final StartingAdView adView;

    public StartingAdClickListener(StartingAdView adView) {
        this.adView = adView;
    }

    @Override
    public final void onClick(View view) {
        // The ad's link is not opened; StartingAdView.canClick is still asked when a listener and an
        // ad item exist.
        if (this.adView.listener != null && this.adView.adItem != null && StartingAdView.canClick(this.adView)) {
        }

    }
}
