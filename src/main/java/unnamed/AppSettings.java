/*
 * Wraps the application context with its language and can start playback of a channel in an
 * external video player.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import galmevel.player.lite.R;

import java.util.Locale;

/**
 * The application's settings over its context. The loaders hand it to the API calls as their
 * executor.
 */
public class AppSettings extends ContextWrapper implements HttpExecutor {
	/**
	 * Captured once when the object is built; later locale changes are not picked up.
	 */
	public String language = Locale.getDefault().getLanguage();

	public AppSettings(Context context) {
		super(context);
	}

	/**
	 * The application's settings (AppContext).
	 */
	public static AppSettings getSettings() {
		return AppContext.getSettings();
	}

	/**
	 * Plays a channel on the phone: its stream goes to a video player with a view intent, and the
	 * channel is recorded as recently played. The stream is its play url, else the best one of its
	 * playlist.
	 */
	public static void playChannel(Activity activity, ChannelInfo channel) {
		String url = channel.playInfo != null ? channel.playInfo.url : null;
		if (url == null) {
			// The first playlist item starts as the best, and a later one replaces it only if
			// isBetterThan says so. For example, if B beats A and C does not beat B, B's url is
			// used.
			PlaylistResult playlist = PlaylistParser.parse(channel);
			PlayInfo best = null;
			for (int i = 0; i < playlist.items.size(); i++)
				if (best == null || ((PlayInfo) playlist.items.get(i)).isBetterThan(best))
					best = (PlayInfo) playlist.items.get(i);
			if (best != null)
				url = best.url;
		}
		if (url == null) {
			Toast.makeText(activity, R.string.emptyChannel, Toast.LENGTH_SHORT).show();
			return;
		}
		if (channel.playInfo == null)
			channel.playInfo = new PlayInfo();
		// The chosen url is stored on the channel, so later plays use it without parsing the
		// playlist again.
		channel.playInfo.url = url;
		// The play time is recorded before the player starts.
		DatabaseManager.getInstance().setChannelTime(channel, System.currentTimeMillis());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(url), "video/*");
		activity.startActivity(intent);
	}
}
