/*
 * Click listener that finishes the given EPG activity when its view is clicked.
 */
package unnamed;

import android.view.View;

import galmevel.player.lite.EPGActivity;

public final class CloseClickListener implements View.OnClickListener {
    final EPGActivity activity;

    public CloseClickListener(EPGActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
