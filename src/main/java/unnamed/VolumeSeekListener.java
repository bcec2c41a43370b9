package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import galmevel.player.lite.ControllerActivity;

public final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ControllerActivity activity;
    final TextView volumeText;

    public VolumeSeekListener(ControllerActivity paramControllerActivity, TextView paramTextView)
    {
        this.activity = paramControllerActivity;
        this.volumeText = paramTextView;
    }

    /**
     * Only the label follows the drag; the device is told once, on release.
     */
    public final void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean) {
        this.volumeText.setText(String.valueOf(paramInt));
    }

    public final void onStartTrackingTouch(SeekBar paramSeekBar) {
    }

    public final void onStopTrackingTouch(SeekBar paramSeekBar) {
        ControllerActivity.setVolume(this.activity, paramSeekBar.getProgress());

        TvController tv = ControllerActivity.getDevice(this.activity);
        int volume = ControllerActivity.getVolume(this.activity);
        // Without a connection the value is still kept on the activity for the next unmute.
        if (tv.isConnected()) {
            Action action = Action.create("set_volumn");
            action.setValue(volume);
            tv.manager.sendAction(action, tv.getFirstDevice());
        }
    }
}
