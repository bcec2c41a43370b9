/*
 * Turns a channel's videoList JSON into a PlaylistResult. parse builds a PlayInfo for each array
 * entry with a non-null url, rate defaulting to 0 through optInt; any JSON error discards
 * everything gathered. Every path ends in clip, which adds the clip link only when no stream was
 * found.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a channel's playlist, its videoList: a JSON array of streams such as
 * [{"url":"http://host/a.m3u8","rate":800}]. An entry without a url is skipped. When the playlist
 * is missing or unreadable or gives no stream, the link of the channel's clip is its one stream.
 */
public final class PlaylistParser {
	private PlaylistParser() {
	}

	public static PlaylistResult parse(ChannelInfo channel) {
		PlaylistResult result = new PlaylistResult();
		if (channel.videoList == null) {
			return clip(channel, result);
		}
		try {
			JSONArray list = new JSONArray(channel.videoList);
			for (int i = 0; i < list.length(); i++) {
				JSONObject stream = list.getJSONObject(i);
				if (stream.isNull("url")) {
					continue;
				}
				PlayInfo info = new PlayInfo();
				info.url = stream.getString("url");
				info.rate = stream.optInt("rate");
				result.items.add(info);
			}
		} catch (JSONException e) {
			// Clearing means one bad entry also drops the good ones before it, so the clip
			// fallback applies.
			result.items.clear();
		}
		return clip(channel, result);
	}

	private static PlaylistResult clip(ChannelInfo channel, PlaylistResult result) {
		if (result.items.isEmpty() && channel.detail != null && channel.detail.clipLink != null) {
			PlayInfo info = new PlayInfo();
			info.url = channel.detail.clipLink;
			result.items.add(info);
		}
		return result;
	}
}
