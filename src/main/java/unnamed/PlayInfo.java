/*
 * Serializable stream entry; isBetterThan compares only rate, so between two 800 streams neither
 * wins.
 */
package unnamed;

import java.io.Serializable;

/**
 * One stream of a channel: its address and its bit rate in kbit/s.
 */
public final class PlayInfo implements Serializable {
	public String url;
	public int rate;

	/**
	 * A higher bit rate is better; an equal one is not.
	 */
	public final boolean isBetterThan(PlayInfo other) {
		return rate > other.rate;
	}
}
