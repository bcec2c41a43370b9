/*
 * Serializable pair of int codes, source and type, for a program. The SOURCE_ constants list
 * values for source and the TYPE_ constants list values for type. The CP_TYPE_ values are defined
 * here, but no field in this class holds them.
 */
package unnamed;

import java.io.Serializable;

public final class ProgramInfo implements Serializable {
	public static final int SOURCE_CMS = 1;
	public static final int SOURCE_CMS_EXTERNAL = 2;
	public static final int SOURCE_AD = 3;
	public static final int SOURCE_THIRDPARTY = 4;

	public static final int CP_TYPE_LOCAL = 1;
	public static final int CP_TYPE_NORMAL = 2;
	public static final int CP_TYPE_RECOMMENDED = 3;

	public static final int TYPE_CAT = 3;
	public static final int TYPE_LUNBO = 10;
	public static final int TYPE_HTML = 11;
	public static final int TYPE_LIVE_VIDEO = 1;
	public static final int TYPE_LIVE_AUDIO = 2;
	public static final int TYPE_VOD_VIDEO = 0;
	public static final int TYPE_VOD_VIDEO_H264VIDEO = 4;
	public static final int TYPE_LIVE_CNTV = 1001;

	public int source;
	public int type;
}
