/*
 * Advances to the next channel in the activity's list, wrapping from the last back to index 0. It
 * saves the index in the static lastChannelIndex, makes that entry the current channel and runs a
 * ChannelLoadTask to resolve and play it.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import galmevel.player.lite.ControllerActivity;

public final class NextChannelListener implements View.OnClickListener {
    final ControllerActivity activity;

    public NextChannelListener(ControllerActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        Log.i("ControllerActivity", "next onClick" );

        // E.g. with 3 channels, index 1 becomes 2 and index 2 wraps to 0.
        if (ControllerActivity.getChannelIndex(this.activity) < ControllerActivity.getChannels(this.activity).size() - 1)
            ControllerActivity.nextChannelIndex(this.activity);
        else
            ControllerActivity.setChannelIndex(this.activity, 0);
        ControllerActivity.lastChannelIndex = ControllerActivity.getChannelIndex(this.activity);
        ControllerActivity.setChannel(this.activity, (ChannelInfo)ControllerActivity.getChannels(this.activity).get(ControllerActivity.getChannelIndex(this.activity)));
        new ChannelLoadTask(this.activity, (byte)0).execute(new Void[0]);
    }
}
