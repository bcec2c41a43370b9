/*
 * Serializable, so it can be stored whole in an Intent or Bundle. Every field is a String, and the
 * class has no behavior.
 */
package unnamed;

import java.io.Serializable;

/**
 * Descriptive fields of a video and its first clip, all null when the response leaves them out.
 */
public class VideoDetail implements Serializable {
	public String actor;
	public String director;
	public String videoSize;
	public String description;
	public String clipLink;
	public String clipName;
	public String clipImageUrl;
	public String clipId;
}
