/*
 * Base for a device connection. It keeps the state that implementations share: the name sent to
 * peers, the Context, and the data, disconnect, connect and search listeners, held in protected
 * fields for subclasses to use. The setters only store references, so a listener that is replaced
 * or set to null is exactly what the next event sees. Subclasses supply sending, serving,
 * connecting as a client, enabling, disconnecting and searching, and create is the factory that
 * picks the implementation.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * 设备连接类，使用前必须设定以下几个参数
 * <li>{@link #setName(String)} 设定设备名称<br>
 * <li>{@link #setDataListener(DataListener)} 设定数据监听接口<br>
 * <li>{@link #setDisconnectListener(DisconnectListener)} 设定断开连接时的回调接口<br>
 * <li>{@link #setConnectListener(ConnectListener)} 设定有外部连接时的回调接口<br>
 * <li>{@link #setSearchListener(StatusListener)} 设定搜索时的回调接口<br>
 * 
 *
 */
public abstract class Transport {
    /**
     * 数据监听接口
     */
    protected DataListener dataListener;
    /**
     * 当连接断开时的监听接口
     */
    protected DisconnectListener disconnectListener;

    /**
     * 当有新连接进入时的监听接口
     */
    protected ConnectListener connectListener;
    /**
     * 搜索时的监听接口
     */
    protected StatusListener searchListener;

    protected Context context;
    /**
     * Sent to peers inside the search_response argument, so it is the name other devices list.
     */
    protected String name;

    /**
     * context is set only by this constructor. Instances made with the no-arg constructor have a
     * null context.
     */
    protected Transport(Context ctx) {
        this.context = ctx;
    }

    /**
     * Leaves context null. The name and the listeners also stay null until their setters run.
     */
    protected Transport() {
    }

    /**
     * This factory always returns a SocketTransport bound to ctx.
     */
    public static Transport create(Context ctx) {
        return new SocketTransport(ctx);
    }

    public final String getName() {
        // Returns null until setName has been called, because name has no default.
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setDataListener(DataListener listener) {
        this.dataListener = listener;
    }

    public final void setDisconnectListener(DisconnectListener listener) {
        this.disconnectListener = listener;
    }

    public final void setConnectListener(ConnectListener listener) {
        this.connectListener = listener;
    }

    public final void setSearchListener(StatusListener listener) {
        this.searchListener = listener;
    }

    /**
     * 设定连接是否有效
     * <p>
     * disable时不接收数据，不响应search请求。 enable时重新接收。
     * 
     * @param enabled
     */
    public abstract void setEnabled(boolean enabled);

    /**
     * 发数据
     */
    public abstract void send(byte[] packet, Transport to);

    /**
     * 连接设备，作为服务端
     */
    public abstract boolean connect();

    /**
     * 连接设备，作为客户端
     */
    public abstract boolean connectTo(Transport transport);

    /**
     * Called by Channel.unsubscribe before the matching subscription is removed.
     */
    public abstract void onDisconnected(Transport transport);

    /**
     * 断开连接
     */
    public abstract boolean disconnect();

    /**
     * 搜索设备
     */
    public abstract ArrayList search();
}
