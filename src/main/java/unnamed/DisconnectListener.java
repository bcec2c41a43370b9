package unnamed;

/**
 * 用于监听断开连接的接口
 * 
 *
 */
public interface DisconnectListener {
    /**
     * 当有连接断开时被调用
     * 
     * @param sender
     *            引起事件的发送者
     */
    void onDisconnected(Transport sender);
}
