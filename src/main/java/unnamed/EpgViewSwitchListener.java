package unnamed;

import android.util.Log;
import android.view.View;

import galmevel.player.lite.EPGActivity;

public final class EpgViewSwitchListener implements ViewSwitchCallback {
    final EPGActivity activity;

    public EpgViewSwitchListener(EPGActivity paramEPGActivity)
    {
        this.activity = paramEPGActivity;
    }

    @Override
    public final void onViewSwitched(View paramView, int paramInt) {
        Log.i("EPGFragment", "mViewSwitchListener.onSwitched() position=" + paramInt);
        EPGActivity.setCurrentDay(this.activity, paramInt);
        EPGActivity.loadEpgForDate(this.activity, EPGActivity.getWeekDates(this.activity)[paramInt]);
    }
}
