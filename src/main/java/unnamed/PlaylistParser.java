package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a channel's playlist, its videoList: a JSON array of streams such as
 * [{"url":"http://host/a.m3u8","rate":800}]. A missing or unreadable playlist gives no streams;
 * so does an entry without a url.
 */
public final class PlaylistParser {
	private PlaylistParser() {
	}

	public static PlaylistResult parse(Channel2 channel) {
		PlaylistResult result = new PlaylistResult();
		if (channel.videoList == null) {
			return result;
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
			result.items.clear();
		}
		return result;
	}
}
