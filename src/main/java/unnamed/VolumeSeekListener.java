/*
 * Keeps the volume bar and the device in step. The label follows every progress change, while the
 * activity's volume is stored and sent to the device only when the user releases the bar.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import galmevel.player.lite.ControllerActivity;

public final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ControllerActivity activity;
    final TextView volumeText;

    public VolumeSeekListener(ControllerActivity activity, TextView volumeText)
    {
        this.activity = activity;
        this.volumeText = volumeText;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.volumeText.setText(String.valueOf(progress));
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        ControllerActivity.setVolume(this.activity, seekBar.getProgress());

        TvController tv = ControllerActivity.getDevice(this.activity);
        int volume = ControllerActivity.getVolume(this.activity);
        // When not connected, the new volume is still kept in the activity, but nothing is sent.
        if (tv.isConnected()) {
            Action action = Action.create("set_volumn");
            action.setValue(volume);
            tv.manager.sendAction(action, tv.getFirstDevice());
        }
    }
}
