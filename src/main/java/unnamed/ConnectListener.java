package unnamed;

/**
 * 有外部连接进入时的监听接口
 */
public interface ConnectListener {
    /**
     * Called once the incoming peer has named itself with a connect command.
     */
    void onConnected(Transport transport);
}
