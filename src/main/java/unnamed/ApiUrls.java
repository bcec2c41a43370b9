/*
 * Holds the app's service endpoint URLs as static strings and resolves API addresses through a
 * lookup cached in the "getapiurl" shared preferences. The static block fixes the constant
 * endpoints when the class loads. init must run before the getters for the list, passport, CMS and
 * blog URLs return anything but null, because it builds those from hostSuffix and the publish id.
 * init also empties the preference cache, so after it each resolveApiUrl call queries an address
 * once and reuses the stored answer until the next init.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiUrls {
	private static String apiUrl = "http://cms.player-service.example/apiv3/api.php";
	private static String passportApiUrl = "https://passport.player-service.example/api.php";
	private static String videoEpgUrl = "http://cms.player-service.example/apiv3/web/videoepg";
	private static String liveCastUrl = "http://cms.player-service.example/apiv3/web/livecast";
	private static String channelsUrl = "https://api.player-service.example/channels";
	/**
	 * When non-null, getAdUrl returns this instead of adUrl; the static block sets it to null.
	 */
	private static String adUrlOverride;
	private static final String[] types = { "1", "2" };
	private static String cplistUrl;
	private static String confUrl;
	private static String allLiveListUrl;
	private static String aboutUrl;
	private static String adviceUrl;
	private static String epgUrl;
	private static String passportUrl;
	private static String cmsApiUrl;
	private static String sUrl;
	private static String blogUrl;
	private static String testUrl;
	private static String adUrl;
	private static String publishId;
	private static String versionsUrl;
	private static String thirdLoginUrl;
	private static String blankUrl;
	private static String channelsJsonUrl;
	private static String programmesJsonUrl;
	/**
	 * Inserted right after the host prefix in every URL that init formats; with the empty default,
	 * "cms%s.live-service.example" becomes "cms.live-service.example".
	 */
	private static String hostSuffix;
	private static int version;

	static {
		hostSuffix = "";
		version = 0;

		apiUrl = "http://cms.player-service.example/apiv3/api.php";
		passportApiUrl = "https://passport.player-service.example/api.php";
		videoEpgUrl = "http://cms.player-service.example/apiv3/web/videoepg";
		liveCastUrl = "http://cms.player-service.example/apiv3/web/livecast";
		channelsUrl = "https://api.player-service.example/channels";
		versionsUrl = "https://api.player-service.example/versions/";
		adUrlOverride = null;
		channelsJsonUrl = "https://api.player-service.example/channels.json";
		programmesJsonUrl = "https://api.player-service.example/programmes.json";
	}

	public static void init(Context context) {
		publishId = String.valueOf(ChannelProvider.getPublishId());
		cplistUrl = String.format("http://cms%1$s.live-service.example/publish/%2$s/8/cn/cplist.xml",
				hostSuffix, publishId);
		confUrl = String.format("http://cms%1$s.live-service.example/publish/%2$s/8/cn/conf.xml",
				hostSuffix, publishId);
		allLiveListUrl = String.format(
				"http://cms%1$s.live-service.example/publish/%2$s/8/cn/AllLiveList.xml", hostSuffix,
				publishId);
		aboutUrl = String.format(
				"http://cms%1$s.live-service.example/Portal/index.php/Guestbook/aboutus", hostSuffix);
		adviceUrl =  String.format(
				"http://cms%1$s.live-service.example/Portal/index.php/Guestbook/advice", hostSuffix);
		epgUrl = String.format("http://cms%s.live-service.example/publish/epg/", hostSuffix);
		passportUrl = String.format("https://passport%s.player-service.example/api.php", hostSuffix);
		cmsApiUrl = String.format("http://cms%s.live-service.example/Portal/api.php", hostSuffix);
		sUrl = "http://s.player-service.example/api.php";
		blogUrl = "http://s.player-service.example/Blog/api.php";
		testUrl = "http://172.17.1.13/cms/Portal/api.php";
		adUrl = "http://ad.player-service.example/ad/Adv/api.php";
		thirdLoginUrl = String.format("https://passport%s.player-service.example/thirdlogin.php", hostSuffix);
		blankUrl = String.format("https://passport%s.player-service.example/blank.html", hostSuffix);
		// Empties the resolveApiUrl cache. commit writes synchronously, so the cache is already
		// empty on disk when init returns.
		SharedPreferences preferences = context.getSharedPreferences("getapiurl", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.clear();
		edit.commit();
		return;
	}

	/**
	 * A null argument is ignored and the current value stays; setPassportApiUrl follows the same
	 * rule.
	 */
	public static void setApiUrl(String apiUrl) {
		if (apiUrl != null) {
			ApiUrls.apiUrl = apiUrl;
		}
	}

	public static void setPassportApiUrl(String url) {
		if (url != null) {
			passportApiUrl = url;
		}
	}

	public static String getPassportApiUrl() {
		return passportApiUrl;
	}

	public static String getAllLiveListUrl() {
		return allLiveListUrl;
	}

	public static String getPassportUrl() {
		return passportUrl;
	}

	public static String getCmsApiUrl() {
		return cmsApiUrl;
	}

	public static String getBlogUrl() {
		return blogUrl;
	}

	public static String getAdUrl() {
		return adUrlOverride == null ? adUrl : adUrlOverride;
	}

	public static String getChannelsUrl() {
		return channelsUrl;
	}

	public static String getChannelsJsonUrl() {
		return channelsJsonUrl;
	}

	public static String getProgrammesJsonUrl() {
		return programmesJsonUrl;
	}

	/**
	 * 把所有需要获取api地址的接口，查询站点去查找新api地址
	 */
	public static String resolveApiUrl(String api) {
		JSONObject respJson;
		// newapi starts as api, so if there is no Context both the cache and the network are
		// skipped and api comes back unchanged. api must be non-null, because toString() is called
		// on it.
		String newapi = api.toString();
		
		// cache
		Context context = AppContext.getContext();
		if (context != null) {
			SharedPreferences preferences = context.getSharedPreferences("getapiurl", Context.MODE_PRIVATE);
			// The cache is keyed by the original URL; a miss yields null and triggers the fetch
			// below.
			newapi = preferences.getString(newapi, null);
		}
		
		if (newapi == null) {
			// The api URL itself is queried. If no JSON comes back, newapi stays equal to api.
			respJson = ApiClient.fetchJson(api.toString());
			newapi = api.toString();
			if (respJson != null) {
				try {
					// A replacement is accepted only when "ret" equals "ok" in any letter case and
					// "newapi" is non-empty. A missing "ret" throws JSONException, which also
					// falls back to api.
					if (respJson.getString("ret").equalsIgnoreCase("ok")) {
						newapi = respJson.optString("newapi");
						if (TextUtils.isEmpty(newapi))
							newapi = api;
					} else {
						newapi = api;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					newapi = api;
				}
			}
			// save
			api = api.toString();
			context = AppContext.getContext();
			if (context != null) {
				SharedPreferences preferences = context.getSharedPreferences("getapiurl", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = preferences.edit();
				edit.putString(api, newapi);
				edit.commit();
			}
		}		
		return newapi;
	}
}
