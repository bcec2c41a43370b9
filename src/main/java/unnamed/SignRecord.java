/*
 * Plain mutable holder, one public field per signature column.
 */
package unnamed;

/**
 * A video's signature row (sign_vid, sign_uid, sign_name, sign_duration, sign_sign).
 */
public final class SignRecord {
	public int videoId;
	public int userId;
	public String name;
	public long duration;
	public String sign;
}
