/*
 * Serializable plain data holder for a content entry's title, times, image, versions, video type
 * and favorite flag; Program extends it.
 */
package unnamed;

import java.io.Serializable;

public class ContentItem implements Serializable {
	public String title;
	public long publishTime;
	public long duration;
	public String imageUrl;
	public int version;
	public int loadingVersion;
	public int videoType;
	public boolean favorite;
}
