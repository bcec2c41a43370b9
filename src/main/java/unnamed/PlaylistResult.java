/*
 * Filled by PlaylistParser.parse, which adds PlayInfo entries to items and never sets extra.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The streams (PlayInfo) a channel's playlist offers, in playlist order, and the playlist's extra
 * data, which stays null when it gives none.
 */
public final class PlaylistResult {
	public final ArrayList items = new ArrayList();
	public ProgramExtra extra;
}
