/*
 * Copies the device state into the controller screen. It stores the device volume in the activity
 * and moves the bar and label to it. It picks the mute and zoom icons from the muted and
 * fullScreen flags. It only reads the state and sends nothing to the device.
 */
package unnamed;

import android.util.Log;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import galmevel.player.lite.ControllerActivity;
import galmevel.player.lite.R;

public final class VolumeUpdater implements Runnable {
    final ControllerActivity activity;
    final SeekBar seekBar;
    final TextView volumeText;
    final ImageView muteIcon;
    final ImageView zoomIcon;

    public VolumeUpdater(ControllerActivity activity, SeekBar seekBar, TextView volumeText, ImageView muteIcon, ImageView zoomIcon)
    {
        this.activity = activity;
        this.seekBar = seekBar;
        this.volumeText = volumeText;
        this.muteIcon = muteIcon;
        this.zoomIcon = zoomIcon;
    }



    public final void run() {
        Log.i("ControllerActivity", "[run] getVolumn: " + ControllerActivity.getDevice(this.activity).state.volume + " getMuteState: " + ControllerActivity.getDevice(activity).state.muted + " getScreenState: " + ControllerActivity.getDevice(activity).state.fullScreen);

        // The activity's volume is overwritten first, so the bar read back from it matches the
        // device value.
        ControllerActivity.setVolume(this.activity, ControllerActivity.getDevice(this.activity).state.volume);
        this.seekBar.setProgress(ControllerActivity.getVolume(this.activity));
        this.volumeText.setText(String.valueOf(ControllerActivity.getDevice(activity).state.volume));
        if (ControllerActivity.getDevice(activity).state.muted)
            this.muteIcon.setImageResource(R.drawable.sound_image_disable);
        else {
            this.muteIcon.setImageResource(R.drawable.sound_image_enable);
        }
        // Full screen shows zoom_in and normal size shows zoom_out, the same pairing
        // ZoomClickListener sets.
        if (ControllerActivity.getDevice(activity).state.fullScreen) {
            this.zoomIcon.setImageResource(R.drawable.zoom_in);
        } else{
        this.zoomIcon.setImageResource(R.drawable.zoom_out);
        }
    }
}
