/*
 * Fetches API responses through ApiRequester and maps them onto model objects: paged videos with
 * their first clip, channel programme guides, the upgrade record and tab lists. Each public method
 * takes the response object, null when the request failed, pulls out its rows and hands them to a
 * private parse method that builds one object per entry. The per-entry parsers wrap each row in
 * its own try, so one bad row is skipped while the rest are still read.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that turn API JSON responses into model objects. A failed request or malformed
 * JSON gives an empty list, or null from getAppVersion, and never throws.
 */
public final class ResponseParser {
    
    /**
     * 获取分页的视频信息
     * 
     * @param path 请求地址
     * @param page 请求页码
     * @param pageSize 每页最大条数
     * @param executor HTTP请求处理器
     * @return ArrayList<Channel> 视频对象集合
     */
    public static ArrayList<ProgramItem> getPagedVideos(String path, int page, int pageSize, HttpExecutor executor) {
        // tabId stays null when the response has no "tabId" key. Videos then keep whatever tabId
        // parseVideos gave them.
        String tabId = null;
        JSONArray rows = null;
        // A null result (no executor, non-200 status or bad JSON) leaves rows null, which
        // parseVideos turns into an empty list.
        JSONObject obj = ApiRequester.requestPage(path, page, pageSize, executor);
        if (obj != null) {
            try {
                // A missing "rows" throws here, so tabId is not read either and the page yields no
                // videos.
                rows = obj.getJSONArray("rows");
                if (obj.has("tabId")){
                	tabId = obj.getString("tabId");
                }
            } catch (JSONException e) {
            }
        }
        // The list holds ProgramItem entries. A per-item tabId set during parsing takes precedence
        // over the page-level tabId below.
        ArrayList<ProgramItem> videos = parseVideos(rows); // 解析JSON对象
        for(ProgramItem video : videos) {
        	// Only empty slots get the page-level tabId. An item's own tabId, set when it carries
        	// "isCharge", is kept.
        	if (video.tabId == null){
        		video.tabId = tabId;
        	}
        }
        return videos;
    }
    
    /**
     * 解析JSON对象
     * 
     * @param videos JSONArray数组
     * @return ArrayList<Channel> 视频对象集合
     */
    private static ArrayList<ProgramItem> parseVideos(JSONArray videos) {
        // Each row is parsed inside its own try, so a failed row is skipped and the loop goes on
        // with the next index.
        ArrayList<ProgramItem> v = new ArrayList<ProgramItem>();
        if (videos != null) {
            int length = videos.length();
            for (int i = 0; i < length; i++) {
                try {
					JSONObject video = videos.getJSONObject(i);
					ProgramItem video_simple_info = new ProgramItem();
					// detail is created before any reads so the detail fields below can be
					// assigned without null checks.
					video_simple_info.detail = new VideoDetail();

					// videoId, videoName and playType are read with throwing getters: a missing or
					// non-numeric value skips the whole row. Every other key is optional and
					// guarded by isNull.
					video_simple_info.id = video.getInt("videoId");
					video_simple_info.name = video.getString("videoName");
					// isNull is true both for a missing key and for JSON null, so either case
					// leaves the field at its default.
					if (!video.isNull("image"))
						video_simple_info.logoUrl = video.getString("image");

					video_simple_info.type = video.getInt("playType");

					// The isNull guard covers only absence; a createTime that is present but not a
					// number still throws and skips the row.
					if (!video.isNull("createTime"))
						video_simple_info.createTime = video.getLong("createTime");

					if (!video.isNull("videoIdentifying"))
						video_simple_info.videoIdentifying = video
								.getString("videoIdentifying");

					// The JSON key is read as spelled here, "contentPictrues", and maps to
					// imageUrl. Changing the key string would stop the field from being
					// read.
					if (!video.isNull("contentPictrues"))
						video_simple_info.imageUrl = video.getString("contentPictrues");

					if (!video.isNull("record")) {
						video_simple_info.record = video.getString("record");
					}

					if (!video.isNull("shareUrl"))
						video_simple_info.shareUrl = video.getString("shareUrl");

					if (!video.isNull("cpId"))
						video_simple_info.cpId = video.getInt("cpId");

					if (!video.isNull("cpName"))
						video_simple_info.cpName = video.getString("cpName");

					if (!video.isNull("actor"))
						video_simple_info.detail.actor = video.getString("actor");

					if (!video.isNull("director"))
						video_simple_info.detail.director = video.getString("director");

					if (!video.isNull("videosize"))
						video_simple_info.detail.videoSize = video.getString("videosize");

					if (!video.isNull("description"))
						video_simple_info.detail.description = video.getString("description");

					JSONObject movieClip = null;
					// Only the first clip is used. An empty movieClips array throws at index 0 and
					// drops the whole row.
					if (!video.isNull("movieClips")) {
						// A movieClips value that is present but not an array also throws here and
						// skips the row.
						movieClip = video.getJSONArray("movieClips")
								.getJSONObject(0);
					}

					// Each clip field is copied only when present and non-null, so absent ones
					// keep VideoDetail's defaults.
					if (movieClip != null) {
						if (!movieClip.isNull("link")) {
							video_simple_info.detail.clipLink = movieClip.getString("link");
						}

						if (!movieClip.isNull("name")) {
							video_simple_info.detail.clipName = movieClip.getString("name");
						}

						if (!movieClip.isNull("imageurl")) {
							video_simple_info.detail.clipImageUrl = movieClip
									.getString("imageurl");
						}

						if (!movieClip.isNull("id")) {
							video_simple_info.detail.clipId = movieClip.getString("id");
						}
					}
					// The mere presence of "isCharge" marks the item not free, whatever its value.
					// Only such items take a per-item tabId.
					if (video.has("isCharge")) {
						video_simple_info.free = false;
						if (video.has("tabId")) {
							video_simple_info.tabId = video.getString("tabId");
						}
					}
					// A row is added only after all its required reads succeed, so a partially
					// parsed row never reaches the list.
					v.add(video_simple_info);
				} catch (JSONException ignored) {
				}
            }
        }
        return v;
    }
    

    /**
     * 解析JSON对象
     * @param epgs JSONArray数组
     * @return ArrayList<Program> 节目对象集合
     */
    private static ArrayList<Program> parseEpgs(JSONArray epgs) {
        // One try per entry, as in parseVideos, so an entry lacking epgId, epgName, startTime or
        // endTime is skipped alone.
        ArrayList<Program> e = new ArrayList<Program>();
        if (epgs != null) {
            int length = epgs.length();
            for (int i = 0; i < length; i++) {
                try {
                    JSONObject epg = epgs.getJSONObject(i);
                    Program epg_item = new Program();
                    epg_item.id = epg.getInt("epgId");
                    epg_item.name = epg.getString("epgName");
                    // Times arrive in seconds and are stored in milliseconds, e.g. 3600 becomes
                    // 3600000.
                    epg_item.startTime = epg.getLong("startTime") * 1000;
                    epg_item.endTime = epg.getLong("endTime") * 1000;
                    // videoId and showId fall back to 0 when absent or not numeric, so they never
                    // skip an entry.
                    epg_item.videoId = epg.optInt("videoId");
                    epg_item.showId = epg.optInt("showId");
                    e.add(epg_item);
                } catch (JSONException ignored) {
                }
            }
        }
        return e;
    }

    /**
     * 获取频道节目单
     * @param id 准备获取的频道
     * @param time 日期（多天的则是日期集合）
     * @param executor Http请求处理器
     * @return ArrayList<ChannelEpg> 节目单集合
     */
    public static ArrayList<ChannelEpg> getEpgs(int id, ArrayList<String> time, HttpExecutor executor) {
        // The response's rows object maps each channel key to that channel's programme array.
        JSONObject channel_epgs = ApiRequester.requestEpgs(id, time, executor);
        ArrayList<ChannelEpg> epgs = new ArrayList<ChannelEpg>();
        if (channel_epgs != null) {
            try {
                // A missing or non-object rows throws straight to the catch, and the list comes
                // back empty.
                JSONObject v = channel_epgs.getJSONObject("rows");
                Iterator<String> iter = v.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    ChannelEpg channelEpg = new ChannelEpg();
                    // The key string becomes the ChannelId unchanged.
                    channelEpg.channelId = new ChannelId(key);
                    // A key whose value is not an array throws, ending the loop with the channels
                    // collected so far.
                    channelEpg.epgs = parseEpgs(v.getJSONArray(key));
                    epgs.add(channelEpg);
                }
            } catch (JSONException ignored) {
            }
        }
        return epgs;
    }
    
    /**
     * 版本检测
     * 
     * @param context 上下文根实体
     * @param executor Http请求处理器
     * @return VersionInfo 版本信息
     */
    public static VersionInfo getAppVersion(Context context, HttpExecutor executor) {
        // The app's own package name is looked up so that its installed versionName can be read.
        String packageName = context.getApplicationInfo().packageName;
        String versionName = null;
        VersionInfo appVersionInfo = null;
        try {
            // A NameNotFoundException here skips the upgrade request entirely.
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            // The installed versionName is sent unchanged; requestUpgrade appends the "a" suffix.
            JSONObject upgrade = ApiRequester.requestUpgrade(versionName, executor); // 检测更新
            if (upgrade != null) {
                appVersionInfo = new VersionInfo();
                appVersionInfo.id = upgrade.getInt("id");
                appVersionInfo.appId = upgrade.getInt("appId");
                appVersionInfo.appVersion = upgrade.getString("appVersion");
                appVersionInfo.description = upgrade.getString("description");
                appVersionInfo.isUpdate = upgrade.getInt("isUpdate");
                appVersionInfo.createTime = upgrade.getString("createTime");
                appVersionInfo.appOs = upgrade.getString("appOs");
                // updateMessage and appSource fall back to an empty string when absent, so these
                // two reads never throw.
                appVersionInfo.updateMessage = upgrade.optString("updateMessage");
                appVersionInfo.downloadUrl = upgrade.optString("appSource");
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (JSONException e) {
        }
        // Null when the package lookup fails or requestUpgrade returns null.
        return appVersionInfo;
    }


    /**
     * 获取固定目录信息
     * @param api api地址
     * @param executor Http请求处理器
     * @return ArrayList<TabInfo> 目录信息集合
     */
    public static final ArrayList<TabInfo> getTabs(String api, HttpExecutor executor) {
        // A null response or a missing rows array leaves v null, which parseTabs turns into an
        // empty list.
        JSONObject obj = ApiRequester.requestPath(api, executor);
        JSONArray v = null;
        if (obj != null) {
            try {
                v = obj.getJSONArray("rows");
            } catch (JSONException e) {
            }
        }
        return parseTabs(v);
    }

    /**
     * 解析JSONArray对象
     * @param tabs JSONArray数组
     * @return ArrayList<TabInfo> 目录信息集合
     */
    private static ArrayList<TabInfo> parseTabs(JSONArray tabs) {
        // Every field is read with an opt getter, so a row fails only when the entry is not an
        // object; missing keys give 0 or an empty string.
        ArrayList<TabInfo> t = new ArrayList<TabInfo>();
        if (tabs != null) {
            int length = tabs.length();
            for (int i = 0; i < length; i++) {
                try {
                    JSONObject tab = tabs.getJSONObject(i);
                    TabInfo tab_sample_info = new TabInfo();
                    tab_sample_info.tabId = tab.optInt("tabId");
                    tab_sample_info.name = tab.optString("tabName");
                    tab_sample_info.tabDesc = tab.optString("tabDesc");
                    tab_sample_info.imageUrl = tab.optString("image");
                    tab_sample_info.timestamp = tab.optString("timestamp");
                    tab_sample_info.tabletType = tab.optInt("tabletType");
                    tab_sample_info.type = tab.optString("type");
                    // The "api" key fills groupId and "tabName" fills name, so field and key names
                    // differ here.
                    tab_sample_info.groupId = tab.optString("api");
                    // Uses the same "contentPictrues" key spelling as parseVideos.
                    tab_sample_info.contentPictures = tab.optString("contentPictrues");
                    // price keeps its field default unless the key is present.
                    if (tab.has("price")) {
                    	tab_sample_info.price = tab.optString("price");
                    }
                    t.add(tab_sample_info);
                } catch (JSONException e) {
                }
            }
        }
        return t;
    }
}
