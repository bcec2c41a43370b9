package unnamed;

import android.view.View;

import galmevel.player.lite.EPGActivity;

public final class CloseClickListener implements View.OnClickListener {
    final EPGActivity activity;

    public CloseClickListener(EPGActivity paramEPGActivity)
    {
        this.activity = paramEPGActivity;
    }

    /**
     * Finishes the EPG screen; nothing is saved or cancelled first.
     */
    public final void onClick(View paramView) {
        this.activity.finish();
    }
}
