/*
 * Holds a group's display name, image and api path, and can write a JSON string of the name and
 * path.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A named group of items; groupId is the api path that lists its items.
 */
public class ChannelGroupBase {
	public String name;
	public String imageUrl;
	public String groupId;

	/**
	 * The JSON form {"name":..,"api":..} that VideoFragment reads back from its arguments.
	 */
	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("name", name);
			json.put("api", groupId);
		} catch (JSONException e) {
		}
		return json.toString();
	}
}
