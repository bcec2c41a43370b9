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
        // Acts only when a listener and an ad item exist and StartingAdView.canClick allows it.
        if (this.adView.listener != null && this.adView.adItem != null && StartingAdView.canClick(this.adView)) {
            VisibilityListener visibilitylistener = this.adView.listener;
            // adItem is cast to AdItem, so a clickable view must hold one.
            String link = ((AdItem) this.adView.adItem).link;
        }

    }
}
