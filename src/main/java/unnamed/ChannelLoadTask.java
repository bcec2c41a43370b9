/*
 * Looks up a playable URL for the activity's current channel on a background thread, then updates
 * the controller screen and asks the device to play it. doInBackground writes its result into the
 * shared channel object from getChannel. For one channel that is a fixed URL and stream type; for
 * the rest it is the best playlist entry. onPostExecute reads that same object back, resets the
 * play panel, and calls playUrl. It also keeps the accelerometer shake listener registered only
 * while one specific channel id is current. If no URL was found, it closes the activity.
 * Next/previous channel listeners set the channel before executing this task.
 */
package unnamed;

import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import galmevel.player.lite.ControllerActivity;
import galmevel.player.lite.R;

public final class ChannelLoadTask extends AsyncTask<Void, Void, Void> {
    final ControllerActivity activity;

    private ChannelLoadTask(ControllerActivity activity)
    {
        super();
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; it only gives this public constructor a signature distinct
     * from the private one.
     */
    public ChannelLoadTask(ControllerActivity activity, byte unused)
    {
        this(activity);
    }

    protected final Void doInBackground(Void[] params) {
        // A channel matching either the fixed id or the fixed name skips playlist parsing entirely
        // and gets a hardcoded URL and stream type.
        if ((ControllerActivity.getChannel(activity).id == 7361) || (ControllerActivity.getChannel(activity).name.equals("KFC ad"))) {
            ControllerActivity.getChannel(this.activity).playInfo.url = "http://203.0.113.10/v4/index_128k.m3u8";
            ControllerActivity.getChannel(this.activity).streamType = 10;
        } else {
            PlayInfo bestPlayInfo;
            ChannelInfo channel = ControllerActivity.getChannel(activity);
            PlaylistResult result = PlaylistParser.parse(channel);

            // The parser's extra is copied to the channel even when no playable item is chosen
            // below.
            ControllerActivity.getChannel(activity).extra = result.extra;
            bestPlayInfo = null;
            // Takes the first item, then replaces it with each later item that isBetterThan the
            // current best, so ties keep the earlier item; an empty list leaves bestPlayInfo null.
            for (int i=0; i<result.items.size(); i++) {
                if(bestPlayInfo == null || ((PlayInfo)result.items.get(i)).isBetterThan(bestPlayInfo))
                    bestPlayInfo = (PlayInfo)result.items.get(i);
            }

            // With no items, the channel's previous url is left as it was, possibly null, which
            // onPostExecute treats as an empty channel.
            if(bestPlayInfo != null) {
                ControllerActivity.getChannel(activity).playInfo.url = bestPlayInfo.url;
            }
        }

        return null;
    }
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        Log.i("ControllerActivity", "mChannelList.size()=" + ControllerActivity.getChannels(activity).size() + " mCurChannelIndex=" + ControllerActivity.getChannelIndex(activity) + "\n mCurChannel=" + ControllerActivity.getChannel(activity).playInfo.url);

        // A new channel is now playing, so stopped (3) or paused (2) panels return to state 1. The
        // icon becomes stop from state 3 and pause from state 2, the same pairing
        // PlayControlListener sets.
        if ((ControllerActivity.getPanelState(this.activity) == 3) || (ControllerActivity.getPanelState(this.activity) == 2)) {
            if (ControllerActivity.getPanelState(this.activity) == 3)
                ((ImageView)this.activity.findViewById(R.id.play_control)).setImageResource(R.drawable.stop);
            else {
                ((ImageView)this.activity.findViewById(R.id.play_control)).setImageResource(R.drawable.pause);
            }
            ControllerActivity.setPanelState(this.activity, 1);
        }
        ControllerActivity.getChatButton(this.activity).setEnabled(true);
        ControllerActivity.getChatButton(this.activity).setTextColor(Color.WHITE);
        if (ControllerActivity.getChannel(this.activity).playInfo.url != null) {

            TvController tv = ControllerActivity.getDevice(this.activity);
            // loaded is marked only when connected, but playUrl below is called either way.
            if (tv.isConnected())
                tv.state.loaded = true;

            ControllerActivity.getDevice(this.activity).playUrl(
                    ControllerActivity.getChannel(this.activity).playInfo.url,
                ControllerActivity.getChannel(this.activity).streamType,
                    ControllerActivity.getChannel(this.activity).id);

            // Only this channel id gets a shake listener; the null check prevents a second
            // registration when the same channel loads again.
            if (ControllerActivity.getChannel(this.activity).id == 5042) {
                if(ControllerActivity.getSensorListener(this.activity) == null) {
                    SensorManager sensorManager = (SensorManager)this.activity.getSystemService("sensor");
                    ControllerActivity.setSensorListener(this.activity, new ShakeListener(activity));
                    sensorManager.registerListener(ControllerActivity.getSensorListener(this.activity), sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
                }
            } else {
                // Any other channel unregisters and clears the listener so accelerometer events
                // stop arriving.
                if (ControllerActivity.getSensorListener(this.activity) != null)
                {
                    ((SensorManager)this.activity.getSystemService("sensor")).unregisterListener(ControllerActivity.getSensorListener(this.activity));
                    ControllerActivity.setSensorListener(this.activity, null);
                }
            }
        } else {
            // A null url means nothing playable was found: a short toast is shown, the static
            // lastChannelIndex is cleared to -1 and the activity finishes.
            Toast.makeText(this.activity, R.string.emptyChannel, Toast.LENGTH_SHORT).show();
            ControllerActivity.lastChannelIndex = -1;
            this.activity.finish();
        }
    }
}
