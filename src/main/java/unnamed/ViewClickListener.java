/*
 * One-method callback for a drawer group's more button. Implementations read the group from
 * view.getTag().
 */
package unnamed;

import android.view.View;

/**
 * Receives the clicks on a drawer group's more button; the view's tag holds the group.
 */
public interface ViewClickListener {
	public void onMoreClick(View view);
}
