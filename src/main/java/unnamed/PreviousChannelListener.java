/*
 * Steps back to the previous channel in the activity's list, wrapping from index 0 to the last
 * entry. It saves the index in the static lastChannelIndex, makes that entry the current channel
 * and runs a ChannelLoadTask to resolve and play it.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import galmevel.player.lite.ControllerActivity;

public final class PreviousChannelListener implements View.OnClickListener {
    final ControllerActivity activity;

    public PreviousChannelListener(ControllerActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        Log.i("ControllerActivity", "previous onClick" );

	    // E.g. with 4 channels, index 2 becomes 1 and index 0 wraps to 3.
	    if (ControllerActivity.getChannelIndex(activity) > 0)
            ControllerActivity.previousChannelIndex(activity);
        else
            ControllerActivity.setChannelIndex(activity, ControllerActivity.getChannels(activity).size() - 1);
        ControllerActivity.lastChannelIndex = ControllerActivity.getChannelIndex(activity);
        ControllerActivity.setChannel(activity, (ChannelInfo)ControllerActivity.getChannels(activity).get(ControllerActivity.getChannelIndex(activity)));
        new ChannelLoadTask(activity, (byte)0).execute(new Void[0]);
    }
}
