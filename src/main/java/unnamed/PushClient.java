/*
 * Holds the settings and state of a long-poll push connection. These are the server address, the
 * client id, a query string built once from app and device info, a request sequence counter and
 * the handler that receives response bodies. start creates and starts a single PushPollThread,
 * which reads these fields on every request. stop clears the thread's running flag and drops the
 * thread. parseMessage turns a response body into a PushMessage for PushMessageHandler.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushClient {
    public String clientId;
    public String userAgent = "galmevel";
    public PushMessageHandler handler;
    /**
     * Milliseconds the poll thread sleeps after a 200 or 304 response; 0 means it polls again at
     * once.
     */
    public int retryDelay;
    /**
     * Appended to each request path; the poll thread wraps it back to 0 at Integer.MAX_VALUE.
     */
    int sequence = 0;
    /**
     * Computed only once, in the constructor. setLevel still takes effect because the level goes
     * into the request path, not this string.
     */
    String queryString;
    String serverUrl;
    AppInfo appInfo;
    DeviceInfo deviceInfo;
    private PushPollThread pollThread;

    public PushClient(String server, AppInfo appInfo, DeviceInfo deviceInfo) {
        this.serverUrl = server;
        this.queryString = buildQuery(appInfo, deviceInfo);
        this.appInfo = appInfo;
        this.deviceInfo = deviceInfo;
        this.retryDelay = 0;
    }

    private static String buildQuery(AppInfo appInfo, DeviceInfo deviceInfo) {
        Map<String, Object> parameters = new HashMap<>();

        // HashMap iteration order decides the order of the parameters in the query.
        parameters.put("uuid", deviceInfo.uuid);
        parameters.put("dmodel", deviceInfo.model);
        parameters.put("appver", appInfo.version);
        parameters.put("osver", deviceInfo.osVersion);
        parameters.put("platform", "android");
        parameters.put("manufacturer", deviceInfo.manufacturer);
        parameters.put("resolution", deviceInfo.resolution);
        parameters.put("reslevel", deviceInfo.reslevel);

        StringBuilder urlParameters = new StringBuilder("?");
        //遍历参数的map，如果有中文，保存到url中需要用UTF-8,指定是UTF-8格式保存到url中
        Set<Map.Entry<String, Object>> entrys = parameters.entrySet();
        try {
            for (Map.Entry<String, Object> parameter : entrys) {
                urlParameters.append(parameter.getKey()).append("=");
                if (parameter.getValue() != null) {
                    // Each value is cast to String, so every info field used here must be a String
                    // or null; null is sent as the literal UNKNOWN.
                    urlParameters.append(URLEncoder.encode((String) parameter.getValue(), "UTF-8")).append("&");
                } else {
                    urlParameters.append("UNKNOWN&");
                }
            }
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        // Remove last ampersand
        urlParameters.deleteCharAt(urlParameters.length() - 1);
        return urlParameters.toString();
    }

    public final void setLevel(int level) {
        this.appInfo.level = level;
    }

    public final void start() {
        if (this.serverUrl == null) throw new IllegalStateException("unknown server address.");

        // After stop, pollThread is null, so start builds a fresh thread. A second start while
        // running does nothing, because the thread is no longer NEW.
        if (this.pollThread == null) this.pollThread = new PushPollThread(this);
        if (this.pollThread.getState() == Thread.State.NEW) {
            // The Handler is created on the calling thread, so start must be called on a thread
            // that has a Looper.
            if (this.handler == null) this.handler = new PushMessageHandler();
            this.pollThread.start();
        }
    }

    public final void stop() {
        if (pollThread != null) {
            // The loop checks this flag only between requests, so a request or sleep already in
            // progress still finishes.
            pollThread.running = false;
            pollThread = null;
        }
    }

    static PushMessage parseMessage(String jsonString) {
        PushMessage message = new PushMessage();
        if (jsonString != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                message.channel = new ChannelInfo();
                // type and endtime are required. If either is missing, the JSONException is
                // swallowed and a partly filled message is returned with alert still null, so
                // PushMessageHandler drops it.
                message.channel.type = jsonObject.getInt("type");
                message.channel.name = jsonObject.optString("name", null);
                // Type 1 requires an integer id. Any other type requires a url, and its id is
                // optional (0 when absent).
                if (message.channel.type == 1) {
                    message.channel.id = jsonObject.getInt("id");
                } else {
                    message.channel.id = jsonObject.optInt("id");
                    message.channel.link.url = jsonObject.getString("url");
                }

                message.endTime = jsonObject.getLong("endtime");
                // endtime arrives in seconds and is scaled to milliseconds for comparison with
                // System.currentTimeMillis; for example, 1700000000 becomes 1700000000000.
                message.endTime *= 1000;
                JSONObject data = jsonObject.optJSONObject("apps");
                if (data != null) {
                    // alert is read only from the nested apps object; without that object it stays
                    // null.
                    message.alert = data.getString("alert");
                }
            } catch (JSONException ignored) {
            }
        }
        return message;
    }
}
