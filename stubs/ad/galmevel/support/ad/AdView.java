/*
 * Stand-in for the ad SDK, which is not rebuilt: only the members the app calls. No ad is served
 * and nothing is reported anywhere.
 */
package galmevel.support.ad;

import android.content.Context;
import android.widget.FrameLayout;

import unnamed.AdItem;

/** An ad slot; it stays empty. */
public class AdView extends FrameLayout {
    public AdItem adInfo = new AdItem();
    public ClickInfo clickInfo;
    private final AdRequest adRequest = new AdRequest();

    public AdView(Context context) {
        super(context);
    }

    public static AdRequest getAdRequest(AdView view) {
        return view.adRequest;
    }

    public static final class AdRequest {
        public String content;
    }

    public static final class ClickInfo {
        public int operation;
        public String description;
    }
}
