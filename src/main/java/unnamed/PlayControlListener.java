/*
 * Handles the play control button according to the activity's panel state. State 1 stops playback
 * and moves to 3. States 2 and 3 send the current channel's URL again and return to 1. Stopping
 * first ends an active chat through the chat button and disables that button; playing enables it
 * again.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import galmevel.player.lite.ControllerActivity;
import galmevel.player.lite.R;

public final class PlayControlListener implements View.OnClickListener {
    final ControllerActivity activity;
    final ImageView imageView;

    public PlayControlListener(ControllerActivity activity, ImageView imageView)
    {
        this.activity = activity;
        this.imageView = imageView;
    }

    public final void onClick(View view) {
        switch (ControllerActivity.getPanelState(this.activity))
        {
            // Any other panel state ignores the click.
            default:
                return;
            case 1:
                // An active chat is ended through the chat button's own click handler before the
                // stop is sent.
                if (ControllerActivity.getDevice(this.activity).state.chatting)
                    ControllerActivity.getChatButton(this.activity).performClick();
                TvController tv = ControllerActivity.getDevice(this.activity);
                if (tv.isConnected())
                    tv.manager.sendAction(Action.create("stop"), tv.getFirstDevice());
                // The panel becomes stopped even when the device is not connected and no stop was
                // sent.
                ControllerActivity.setPanelState(this.activity, 3);
                this.imageView.setImageResource(R.drawable.play);
                ControllerActivity.getChatButton(this.activity).setEnabled(false);
                ControllerActivity.getChatButton(this.activity).setTextColor(Color.GRAY);
                return;
            case 2:
                ControllerActivity.getChatButton(this.activity).setEnabled(true);
                ControllerActivity.getChatButton(this.activity).setTextColor(Color.WHITE);

                // Playback restarts by sending the channel's stored url, stream type and id
                // through playUrl.
                ControllerActivity.getDevice(this.activity).playUrl(
                        ControllerActivity.getChannel(this.activity).playInfo.url,
                    ControllerActivity.getChannel(this.activity).streamType,
                        ControllerActivity.getChannel(this.activity).id);

                ControllerActivity.setPanelState(this.activity, 1);
                this.imageView.setImageResource(R.drawable.pause);
                return;
            case 3:
                ControllerActivity.getChatButton(this.activity).setEnabled(true);
                ControllerActivity.getChatButton(this.activity).setTextColor(Color.WHITE);
                ControllerActivity.getDevice(this.activity).playUrl(
                        ControllerActivity.getChannel(this.activity).playInfo.url,
                    ControllerActivity.getChannel(this.activity).streamType,
                        ControllerActivity.getChannel(this.activity).id);

                ControllerActivity.setPanelState(this.activity, 1);
                // Same replay as state 2; the two cases differ only in the icon left showing, stop
                // here and pause there.
                this.imageView.setImageResource(R.drawable.stop);
                return;
        }
    }
}
