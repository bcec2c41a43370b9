/*
 * A Remote that also tracks two lists: sessions found by searching its transport, and
 * subscriptions to peers it connected to. connect creates both lists, so it must run before
 * subscribe, unsubscribe or onDisconnected, and before getSessions unless refreshSessions ran
 * first. Incoming bytes first go through Remote.onData, which may answer them as a request. If
 * messageListener is set, the bytes are then parsed into an Action, and only the listed reply
 * names plus "message" are delivered. When the transport reports a disconnect, the matching
 * subscription is dropped and listener is told.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

public final class Channel extends Remote {
    /**
     * Null until connect; holds one entry per successful subscribe, and duplicates are allowed.
     */
    private ArrayList<Subscription> subscriptions;
    /**
     * Null until connect or refreshSessions; holds the results of the last search.
     */
    private ArrayList<Remote> sessions;

    public DeviceListener listener;

    public ActionListener messageListener;

    public Channel(Context ctx, String name) {
        super(ctx, name);
        // Remote.reset clears initialized here, so a later connect passes false to
        // device.setEnabled.
        reset();
    }

    public Channel(Transport transport) {
        super(transport);
    }

    public final boolean connect() {
        super.connect();

        // Lists are created even when super.connect returned false, and the method reports true
        // regardless.
        subscriptions = new ArrayList<Subscription>();
        sessions = new ArrayList<Remote>();
        return true;
    }

    public final boolean disconnect() {
        // Each subscription is torn down through unsubscribe so the transport hears of it, then
        // both lists are emptied before Remote.disconnect closes the device.
        if (subscriptions != null) {
            // unsubscribe 会修改 subscriptions，因此遍历副本
            for (Subscription s : new ArrayList<Subscription>(subscriptions)) {
                unsubscribe(s.remote);
            }

            subscriptions.clear();
        }

        if (sessions != null) {
            sessions.clear();
        }

        // Remote.disconnect clears channel and resets connected, and always returns true.
        return super.disconnect();
    }

    /**
     * Copies the current sessions into a fresh array; sessions is null before connect or
     * refreshSessions, so calling earlier throws NullPointerException.
     */
    public final Remote[] getSessions() {
        int size = sessions.size();
        Remote[] r = new Remote[size];

        for (int i = 0; i < size; i++) {
            r[i] = sessions.get(i);
        }

        return r;
    }

    public final Remote[] getSubscribers() {
        // Unlike getSessions, this tolerates a null list and returns an empty array before
        // connect.
        int size = (subscriptions != null) ? subscriptions.size() : 0;
        Remote[] r = new Remote[size];

        for (int i = 0; i < size; i++) {
            r[i] = subscriptions.get(i).remote;
        }

        return r;
    }

    /**
     * Sends the Action's toString bytes to the remote's transport; connected is set only by a
     * successful connect.
     */
    public final void sendAction(Action act, Remote remote) {
        if (!connected) {
            throw new IllegalStateException("the device is not ready.");
        }

        device.send(act.toString().getBytes(), remote.device);
    }

    public final ArrayList<Remote> refreshSessions() {

        // A new list replaces the old one, so a list returned by an earlier call stays unchanged.
        sessions = new ArrayList<Remote>();

        try {
            // With NetworkDevice, search blocks about two seconds while replies arrive, and it
            // throws IllegalStateException before initialization; that case yields an empty list.
            ArrayList<Transport> devices = device.search();

            for (Transport d : devices) {
                sessions.add(new Remote(d));
            }
        } catch (IllegalStateException e) {
        }

        return sessions;
    }

    public final boolean subscribe(Remote remote) {
        // A subscription is recorded only when connectTo reports success; subscribing the same
        // remote twice adds two entries.
        boolean subscribed = device.connectTo(remote.device);

        if (subscribed) {
            subscriptions.add(new Subscription(this, remote));
        }

        return subscribed;
    }

    /**
     * unsubscribe from remote.
     * 
     * @param remote
     */
    public final void unsubscribe(Remote remote) {
        // The transport is told first, even when no subscription matches.
        device.onDisconnected(remote.device);

        Subscription s = null;

        // Matches by Remote.equals, which compares transports; s is reset after each miss, so it
        // is non-null only on a match, and only the first match is removed.
        for (Iterator<Subscription> i = subscriptions.iterator(); i.hasNext();) {
            s = i.next();

            if (s.remote.equals(remote)) {
                break;
            }

            s = null;
        }

        if (s != null)
            subscriptions.remove(s);
    }

    @Override
    public final void onData(Transport from, byte[] data) {
        // Remote.onData runs first and may send a response if the data is a request from the
        // current channel.
        super.onData(from, data);

        if (messageListener != null) {
            // Bytes are decoded with the platform charset and trimmed before parsing.
            Action act = Action.parse(new String(data).trim());
            
            // Any name outside this set is dropped without notifying the listener.
            boolean deliver = act.name == "pause_response"
                    || act.name == "play_response"
                    || act.name == "full_screen_response"
                    || act.name == "mute_response"
                    || act.name == "unmute_response"
                    || act.name == "get_volumn_response"
                    || act.name == "origin_response"
                    || act.name == "check_full_screen_response"
                    || act.name == "connect_response"
                    || act.name == "start_chat_response"
                    || act.name == "stop_chat_response"
                    || act.name == "message";
                    
            if (deliver) {
            	// Reply names are turned back into request names, so for example "mute_response"
            	// reaches the listener as "mute"; "message" passes through unchanged.
            	if(act.name=="full_screen_response"){
            		//全屏切换
            		act.name="full_screen";
            	}else if(act.name=="mute_response"){
            		//静音
            		act.name="mute";
            	}else if(act.name=="unmute_response"){
            		//非静音
            		act.name="unmute";
            	}else if(act.name=="pause_response"){
            		//暂停
            		act.name="pause";
            	}else if(act.name=="play_response"){
            		//播放
            		act.name="play";
            	}else if(act.name=="get_volumn_response"){
            		//获取音量
            		act.name="get_volumn";
            	}else if(act.name=="origin_response"){
            		//回原
            		act.name="origin";
            	}else if(act.name=="check_full_screen_response"){
            		//查询是否全屏
            		act.name="check_full_screen";
            	}else if(act.name=="connect_response"){
            		//连接成功
            		act.name="connect";
            	}else if(act.name=="start_chat_response"){
            		//开始语音聊天
            		act.name="start_chat";
            	}else if(act.name=="stop_chat_response"){
            		//结束语音聊天
            		act.name="stop_chat";
            	}
                deliver = true;
            }

            if (deliver) {
                messageListener.onAction(act);
            }
        }
    }

    /**
     * 订阅者断开连接时移除其订阅
     * 
     * @param from
     */
    @Override
    public final void onDisconnected(Transport from) {

        // Overrides Remote.onDisconnected without calling it, so channel and previousChannel are
        // not cleared here; the lookup uses the same null-on-miss pattern as unsubscribe.
        Subscription s = null;

        for (Iterator<Subscription> i = subscriptions.iterator(); i.hasNext();) {
            s = i.next();

            if (s.remote.device.equals(from)) {
                break;
            }

            s = null;
        }

        // The listener is told only about transports that had a subscription; other disconnects
        // are ignored.
        if (s != null) {
            subscriptions.remove(s);

            if (listener != null) {
                listener.onDeviceDisconnected(s.remote);
            }
        }
    }
}
