package unnamed;

/**
 * 监听订阅的设备断开
 */
public interface DeviceListener {
    /**
     * Channel calls this once the subscription of the dropped device has been removed.
     */
    void onDeviceDisconnected(Remote device);
}
