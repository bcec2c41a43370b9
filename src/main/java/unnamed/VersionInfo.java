/*
 * Public fields only, with no logic. The ids and isUpdate are ints, and the rest are strings,
 * including createTime.
 */
package unnamed;

/**
 * The update server's answer about the newest app version; downloadUrl is its "appSource".
 */
public final class VersionInfo {
	public int id;
	public int appId;
	public String appVersion;
	public String description;
	public int isUpdate;
	public String createTime;
	public String appOs;
	public String updateMessage;
	public String downloadUrl;
}
