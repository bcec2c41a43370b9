/*
 * Callback that receives the newly current page view and its index. TVViewSwitchListener
 * implements it to refresh channels.
 */
package unnamed;

import android.view.View;

/**
 * Told by a ViewFlow which page became the current one.
 */
public interface ViewSwitchCallback {
	public void onViewSwitched(View view, int position);
}
