/*
 * Routes each request by splitting its path on slashes and testing the known path shapes in turn.
 * A path that matches none gets 404, and JSON errors from the data are rethrown as IOException.
 * Tabs and channels are found by scanning the data's arrays for a matching id, and an item id is
 * looked up first as a channel, then as a video. Pages count from 1, so page 2 with pageSize 20
 * lists items 20 to 39. A programme starts at local midnight of its day plus its schedule entry's
 * HH:MM time, in seconds, so "06:30" starts 23400 seconds after midnight; the day's last programme
 * runs to the end of the day.
 */
package galmevel.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the content API: templates (top recommendations, recommended groups, columns, live
 * groups), a group's items page by page, the current and next programme of channels, and the
 * programmes of a channel for given days. Everything is computed from the "templates", "tabs",
 * "videos", "channels" and "schedules" keys of the data file; image URLs point at this server's
 * /img path.
 */
final class ContentHandler implements HttpHandler {
    private final StubServer server;

    ContentHandler(StubServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            answer(exchange);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void answer(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        Map<String, List<String>> query = StubServer.query(exchange);
        String[] parts = path.split("/");
        if (path.equals("/templates/recomm/top_recomm")) {
            sendPage(exchange, query, null, server.data.getJSONObject("templates").getJSONArray("top_recomm"));
        } else if (path.startsWith("/templates/recomm/") && server.data.getJSONObject("templates").has(parts[3])) {
            JSONArray rows = new JSONArray();
            JSONArray ids = server.data.getJSONObject("templates").getJSONArray(parts[3]);
            for (int i = 0; i < ids.length(); i++)
                rows.put(tabRow(findTab(ids.getInt(i))));
            StubServer.sendJson(exchange, new JSONObject().put("ret", "ok").put("rows", rows));
        } else if (parts.length == 4 && parts[1].equals("tabs") && parts[3].equals("videos") && findTab(Integer.parseInt(parts[2])) != null) {
            JSONObject tab = findTab(Integer.parseInt(parts[2]));
            sendPage(exchange, query, String.valueOf(tab.getInt("tabId")), tab.getJSONArray("items"));
        } else if (path.equals("/currentepgs/")) {
            sendCurrent(exchange, query.getOrDefault("vids[]", new ArrayList<String>()));
        } else if (parts.length == 4 && parts[1].equals("channels") && parts[3].equals("epgs") && findChannel(Integer.parseInt(parts[2])) != null) {
            List<String> days = new ArrayList<String>();
            days.addAll(query.getOrDefault("startdate", new ArrayList<String>()));
            days.addAll(query.getOrDefault("Startdate_In[]", new ArrayList<String>()));
            JSONObject channel = findChannel(Integer.parseInt(parts[2]));
            JSONArray epgs = new JSONArray();
            for (String day : days) {
                try {
                    for (JSONObject epg : programmes(channel, new SimpleDateFormat("yy/MM/dd").parse(day).getTime()))
                        epgs.put(epg);
                } catch (ParseException e) {
                    StubServer.send(exchange, 400, "text/plain", ("bad date " + day).getBytes());
                    return;
                }
            }
            StubServer.sendJson(exchange, new JSONObject().put("ret", "ok").put("rows", new JSONObject().put(parts[2], epgs)));
        } else {
            StubServer.send(exchange, 404, "text/plain", null);
        }
    }

    /** Rows (page-1)*pageSize up to page*pageSize of the items, with the total and the tab id. */
    private void sendPage(HttpExchange exchange, Map<String, List<String>> query, String tabId, JSONArray ids) throws IOException, JSONException {
        int page = Integer.parseInt(query.getOrDefault("page", List.of("1")).get(0));
        int pageSize = Integer.parseInt(query.getOrDefault("pageSize", List.of("20")).get(0));
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * pageSize; i < Math.min(ids.length(), page * pageSize); i++)
            rows.put(itemRow(ids.getInt(i)));
        JSONObject answer = new JSONObject().put("ret", "ok").put("total", ids.length()).put("page", page).put("rows", rows);
        if (tabId != null)
            answer.put("tabId", tabId);
        StubServer.sendJson(exchange, answer);
    }

    private JSONObject tabRow(JSONObject tab) throws JSONException {
        int id = tab.getInt("tabId");
        JSONObject row = new JSONObject().put("tabId", id).put("tabName", tab.getString("tabName"))
                .put("image", server.url() + "/img/tab/" + id + ".png").put("api", "/tabs/" + id + "/videos")
                .put("type", "list").put("timestamp", "1780000000");
        if (tab.has("tabDesc"))
            row.put("tabDesc", tab.getString("tabDesc"));
        if (tab.has("price"))
            row.put("price", tab.getString("price"));
        return row;
    }

    /** A video as the API lists it, or a channel as a live item (playType 1) whose clip is its live stream. */
    private JSONObject itemRow(int id) throws JSONException {
        JSONObject channel = findChannel(id);
        if (channel != null)
            return new JSONObject().put("videoId", id).put("videoName", channel.getString("name")).put("playType", 1)
                    .put("image", server.url() + "/img/channel/" + id + ".png")
                    .put("movieClips", new JSONArray().put(new JSONObject().put("link", server.url() + "/live/" + id + ".m3u8")));
        JSONArray videos = server.data.getJSONArray("videos");
        for (int i = 0; i < videos.length(); i++) {
            JSONObject video = videos.getJSONObject(i);
            if (video.getInt("videoId") == id) {
                JSONObject row = new JSONObject(video.toString()).put("playType", 0)
                        .put("image", server.url() + "/img/video/" + id + ".png")
                        .put("contentPictrues", server.url() + "/img/wide/" + id + ".png");
                row.put("movieClips", new JSONArray().put(new JSONObject().put("id", String.valueOf(id))
                        .put("name", video.getString("videoName")).put("link", server.url() + "/media/" + id + ".m3u8")
                        .put("imageurl", server.url() + "/img/clip/" + id + ".png")));
                return row;
            }
        }
        throw new IllegalStateException("no video or channel " + id);
    }

    /** The channel's current and next programme at the present time, keyed by channel id. */
    private void sendCurrent(HttpExchange exchange, List<String> ids) throws IOException, JSONException {
        JSONObject rows = new JSONObject();
        long now = System.currentTimeMillis() / 1000;
        for (String id : ids) {
            JSONObject channel = findChannel(Integer.parseInt(id));
            if (channel == null)
                continue;
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            List<JSONObject> list = programmes(channel, today.getTimeInMillis());
            today.add(Calendar.DAY_OF_MONTH, 1);
            list.addAll(programmes(channel, today.getTimeInMillis()));
            for (int i = 0; i < list.size() - 1; i++) {
                if (list.get(i).getLong("startTime") <= now && now < list.get(i).getLong("endTime")) {
                    rows.put(id, new JSONObject().put("current", list.get(i)).put("next", list.get(i + 1)));
                    break;
                }
            }
        }
        StubServer.sendJson(exchange, new JSONObject().put("ret", "ok").put("rows", rows));
    }

    /** The day's programmes from the channel's schedule, times in seconds; each ends where the next starts. */
    private List<JSONObject> programmes(JSONObject channel, long dayStart) throws JSONException {
        JSONArray schedule = server.data.getJSONObject("schedules").getJSONArray(channel.getString("schedule"));
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < schedule.length(); i++) {
            long start = dayStart / 1000 + minutes(schedule.getJSONObject(i).getString("start")) * 60;
            long end = i + 1 < schedule.length() ? dayStart / 1000 + minutes(schedule.getJSONObject(i + 1).getString("start")) * 60
                    : dayStart / 1000 + 86400;
            list.add(new JSONObject().put("epgId", (int) ((channel.getInt("id") * 100000L + start / 60) % Integer.MAX_VALUE))
                    .put("epgName", schedule.getJSONObject(i).getString("name")).put("startTime", start).put("endTime", end)
                    .put("showId", i + 1).put("videoId", channel.getInt("id")));
        }
        return list;
    }

    private static long minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3));
    }

    private JSONObject findTab(int id) throws JSONException {
        JSONArray tabs = server.data.getJSONArray("tabs");
        for (int i = 0; i < tabs.length(); i++)
            if (tabs.getJSONObject(i).getInt("tabId") == id)
                return tabs.getJSONObject(i);
        return null;
    }

    private JSONObject findChannel(int id) throws JSONException {
        JSONArray channels = server.data.getJSONArray("channels");
        for (int i = 0; i < channels.length(); i++)
            if (channels.getJSONObject(i).getInt("id") == id)
                return channels.getJSONObject(i);
        return null;
    }
}
