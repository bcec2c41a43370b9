/*
 * Toggles the device between full screen and original size, choosing by the device state's
 * fullScreen flag. The command and the flag change happen only when connected, but the icon
 * changes anyway, so without a connection the icon can disagree with the unchanged flag.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import galmevel.player.lite.ControllerActivity;
import galmevel.player.lite.R;

public final class ZoomClickListener implements View.OnClickListener {
    final ControllerActivity activity;
    final ImageView icon;

    public ZoomClickListener(ControllerActivity activity, ImageView icon)
    {
        this.activity = activity;
        this.icon = icon;
    }

    public final void onClick(View view) {

        if (ControllerActivity.getDevice(activity).state.fullScreen) {

            TvController tv = ControllerActivity.getDevice(this.activity);
            if (tv.isConnected()) {
                tv.manager.sendAction(Action.create("origin"), tv.getFirstDevice());
                // The flag is flipped locally right after sending, without any reply from the
                // device.
                tv.state.fullScreen = false;

            }

            this.icon.setImageResource(R.drawable.zoom_out);
        } else {
            TvController tv = ControllerActivity.getDevice(this.activity);
            if (tv.isConnected()) {
                tv.manager.sendAction(Action.create("full_screen"), tv.getFirstDevice());
                tv.state.fullScreen = true;
            }

            this.icon.setImageResource(R.drawable.zoom_in);
        }
    }
}
