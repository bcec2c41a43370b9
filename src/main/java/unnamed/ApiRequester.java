/*
 * Builds GET URLs against the resolved API domain, each carrying the app key, runs them through
 * HttpExecutor, and parses the body of a 200 response into a JSONObject. Each method returns null
 * when the executor argument is null, the status is not 200, the body is null, or the body is not
 * valid JSON. The executor argument is only checked for null; the request itself goes through the
 * static HttpExecutor.execute.
 */
package unnamed;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiRequester {
    private static final String APPKEY = "YOUR_APP_KEY";
    private static final String API_DOMAIN = "https://api.streamly.example";

    /**
     * 检测是否有新的版本
     * @param version 当前版本
     * @param executor Http请求处理器
     * @return JSONObject
     */
    public static JSONObject requestUpgrade(String version, HttpExecutor executor) {
        StringBuilder url = new StringBuilder(ApiUrls.resolveApiUrl(API_DOMAIN));
        // Version "2.1" gives "/versions/2.1a/upgrade" followed by the app key, matching the "a"
        // suffix AdManager adds to its client version.
        url.append("/versions/").append(version).append("a").append("/upgrade");
        url.append("?appKey=" + APPKEY);
        HttpRequest request = new HttpRequest(url.toString(), HttpRequest.GET);
        if (executor != null) {
            // The response is read without a null check, so execute is expected to return one.
            HttpResponse response = HttpExecutor.execute(request);
            String json = null;
            // new String(body) decodes the bytes with the platform default charset.
            if (response.statusCode == HttpURLConnection.HTTP_OK && response.body != null) {
                json = new String(response.body);
            }
            if (json != null) {
                try {
                    return new JSONObject(json);
                } catch (JSONException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * 分页加载的条目
     * @param api api地址
     * @param page 页码
     * @param count 该页条目数
     * @param executor Http请求处理器
     * @return JSONObject
     */
    public static JSONObject requestPage(String api, int page, int count, HttpExecutor executor) {
        StringBuilder url = new StringBuilder(ApiUrls.resolveApiUrl(API_DOMAIN));
        url.append(api);
        // api "/channels", page 2 and count 20 give "/channels?appKey=…&page=2&pageSize=20".
        // Because "?" is appended here, api should hold only a path with no query of its own.
        url.append("?appKey=" + APPKEY + "&page=" + page + "&pageSize=" + count);
        HttpRequest request = new HttpRequest(url.toString(), HttpRequest.GET);
        if (executor != null) {
            HttpResponse response = HttpExecutor.execute(request);
            if (response.statusCode == HttpURLConnection.HTTP_OK && response.body != null) {
                String json = new String(response.body);
                try {
                    return new JSONObject(json);
                } catch (JSONException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * 加载固定api
     * @param api api
     * @param executor Http请求处理器
     * @return JSONObject
     */
    public static JSONObject requestPath(String api, HttpExecutor executor) {
        StringBuilder url = new StringBuilder(ApiUrls.resolveApiUrl(API_DOMAIN));
        url.append(api);
        url.append("?appKey=" + APPKEY);
        HttpRequest request = new HttpRequest(url.toString(), HttpRequest.GET);
        if (executor != null) {
            HttpResponse response = HttpExecutor.execute(request);
            if (response.statusCode == HttpURLConnection.HTTP_OK && response.body != null) {
                String json = new String(response.body);
                try {
                    return new JSONObject(json);
                } catch (JSONException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * 获取节目单信息
     * @param channelId 频道Id
     * @param date 日期集合
     * @param executor Http请求处理器
     * @return JSONObject
     */
    public static JSONObject requestEpgs(int channelId, ArrayList<String> date, HttpExecutor executor) {
        // A single date is sent as "&startdate=d", while two or more become repeated
        // "&Startdate_In[]=d" parameters. An empty or null list adds nothing.
        StringBuilder startDate = new StringBuilder();
        if (date != null) {
            if (date.size() == 1) {
                startDate.append("&startdate=").append(date.get(0));
            } else {
                for (String day : date) {
                    startDate.append("&Startdate_In[]=" + day);
                }
            }
        }
        StringBuilder url = new StringBuilder(ApiUrls.resolveApiUrl(API_DOMAIN));
        url.append("/channels/").append(channelId).append("/epgs");
        url.append("?appKey=" + APPKEY).append(startDate);
        HttpRequest request = new HttpRequest(url.toString(), HttpRequest.GET);
        if (executor != null) {
            HttpResponse response = HttpExecutor.execute(request);
            if (response.statusCode == HttpURLConnection.HTTP_OK && response.body != null) {
                String json = new String(response.body);
                try {
                    return new JSONObject(json);
                } catch (JSONException ignored) {
                }
            }
        }
        return null;
    }
    
    /**
     * 获取正在播放的节目单
     * @param ids 频道集合
     * @param executor Http请求处理器
     * @return JSONObject
     */
    public static JSONObject requestCurrentEpgs(int[] ids, HttpExecutor executor) {
    	// Each id adds "&vids[]=id", so ids {5, 9} give
    	// "/currentepgs/?appKey=…&vids[]=5&vids[]=9". Null or empty ids send only the key.
    	StringBuilder channelIds = new StringBuilder();
    	if(ids != null) {
    		for(int id : ids) {
    			channelIds.append("&vids[]=" + String.valueOf(id));
    		}
    	}
    	StringBuilder url = new StringBuilder(ApiUrls.resolveApiUrl(API_DOMAIN));
    	url.append("/currentepgs/");
    	url.append("?appKey=" + APPKEY).append(channelIds);
        HttpRequest request = new HttpRequest(url.toString(), HttpRequest.GET);
        if (executor != null) {
            HttpResponse response = HttpExecutor.execute(request);
            if (response.statusCode == HttpURLConnection.HTTP_OK && response.body != null) {
                String json = new String(response.body);
                try {
                    return new JSONObject(json);
                } catch (JSONException ignored) {
                }
            }
        }
        return null;
    }
}
