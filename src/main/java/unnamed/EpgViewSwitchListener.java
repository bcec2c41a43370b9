/*
 * When the paging view switches pages, records the new position as the activity's current day and
 * asks the activity to load programs for the week date at that position.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import galmevel.player.lite.EPGActivity;

public final class EpgViewSwitchListener implements ViewSwitchCallback {
    final EPGActivity activity;

    public EpgViewSwitchListener(EPGActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onViewSwitched(View view, int position) {
        Log.i("EPGFragment", "mViewSwitchListener.onSwitched() position=" + position);
        EPGActivity.setCurrentDay(this.activity, position);
        EPGActivity.loadEpgForDate(this.activity, EPGActivity.getWeekDates(this.activity)[position]);
    }
}
