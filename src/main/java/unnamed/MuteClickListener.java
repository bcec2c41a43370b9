/*
 * Toggles mute on the device from the controller screen, choosing the direction from the device
 * state's muted flag. The command is sent only when connected, but the icon and volume bar change
 * regardless.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import galmevel.player.lite.ControllerActivity;
import galmevel.player.lite.R;

public final class MuteClickListener implements View.OnClickListener {
    final ControllerActivity activity;
    final ImageView icon;
    final SeekBar seekBar;

    public MuteClickListener(ControllerActivity activity, ImageView icon, SeekBar seekBar)
    {
        this.activity = activity;
        this.icon = icon;
        this.seekBar = seekBar;
    }

    public final void onClick(View view) {
        // state.muted is only read here; this listener never writes it.
        if (ControllerActivity.getDevice(this.activity).state.muted) {

            TvController tv = ControllerActivity.getDevice(this.activity);
            if (tv.isConnected())
                tv.manager.sendAction(Action.create("unmute"), tv.getFirstDevice());

            this.icon.setImageResource(R.drawable.sound_image_enable);
            // Restores the bar to the volume kept in the activity, which muting left untouched.
            this.seekBar.setProgress(ControllerActivity.getVolume(this.activity));
            this.seekBar.setEnabled(true);
        } else {
            TvController tv = ControllerActivity.getDevice(this.activity);
            if (tv.isConnected())
                tv.manager.sendAction(Action.create("mute"), tv.getFirstDevice());

            this.icon.setImageResource(R.drawable.sound_image_disable);
            // Muting zeroes and disables the bar without changing the stored volume, so unmuting
            // can restore it.
            this.seekBar.setProgress(0);
            this.seekBar.setEnabled(false);
        }
    }
}
