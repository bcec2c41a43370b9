/*
 * Runs a GET on the URL through HttpExecutor and decodes the body as UTF-8 JSON. Every failure
 * collapses into a null result.
 */
package unnamed;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a URL and parses its body as a JSON object.
 */
public final class ApiClient {

	/**
	 * Returns null for a non-200 status, no body or a body that is not a JSON object.
	 */
	public static JSONObject fetchJson(String url) {
		HttpResponse response = HttpExecutor.execute(new HttpRequest(url, HttpRequest.GET));
		if (response.statusCode == HttpURLConnection.HTTP_OK && response.body != null) {
			try {
				// JSONException covers a body that is not a JSON object. The encoding exception
				// has to be caught because the String constructor declares it.
				return new JSONObject(new String(response.body, "UTF-8"));
			} catch (JSONException e) {
			} catch (java.io.UnsupportedEncodingException e) {
			}
		}
		return null;
	}
}
