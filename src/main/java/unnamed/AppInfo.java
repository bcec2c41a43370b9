/*
 * Plain holder for app details that DeviceInfo.loadAppInfo fills in; state stays -1 unless the
 * package lookup succeeds, and deviceType is never set there, so it stays 0.
 */
package unnamed;

public final class AppInfo {
    public int state = -1;
    public int count = 0;
    public boolean ready = false;
    public String version;
    /** 包名 */
    public String packageName;
    public int deviceType;
    public int level;
}
