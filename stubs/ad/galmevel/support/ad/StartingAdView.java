/*
 * Stand-in for the ad SDK, which is not rebuilt: only the members the app calls. No ad is served
 * and nothing is reported anywhere.
 */
package galmevel.support.ad;

import android.content.Context;

import unnamed.AdItem;
import unnamed.StartingAdClickListener;
import unnamed.VisibilityListener;

/** The ad shown at start. With no ad to show, it closes as soon as it is attached. */
public class StartingAdView extends AdView {
    public VisibilityListener listener;
    public AdItem adItem;

    public StartingAdView(Context context) {
        super(context);
        setOnClickListener(new StartingAdClickListener(this));
    }

    /** No ad is ever held, so there is nothing to click through to. */
    public static boolean canClick(StartingAdView view) {
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onClose();
        }
    }
}
