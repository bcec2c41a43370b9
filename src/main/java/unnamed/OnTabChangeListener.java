/*
 * Single callback taking the selected tab's position.
 */
package unnamed;

/**
 * Told by TabFragment which tab was selected.
 */
public interface OnTabChangeListener {
	void navigateTo(int position);
}
