/*
 * Stand-in for the ad SDK, which is not rebuilt: only the members the app calls. No ad is served
 * and nothing is reported anywhere.
 */
package unnamed;

public final class AppConfig {
    public String clientVersion;
    public int versionCode;
    public String packageName;
    public String dataDir;
    public String appName;
    public String versionName;
}
