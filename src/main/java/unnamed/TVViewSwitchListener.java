/*
 * When a flow page becomes current, this stores that page as the fragment's current view and then
 * refreshes its channel list. The position argument is not used.
 */
package unnamed;

import android.view.View;

import galmevel.fragments.TVFragment;

/**
 * Shows the channels of the group whose page became current.
 */
public final class TVViewSwitchListener implements ViewSwitchCallback {
	final TVFragment fragment;

	public TVViewSwitchListener(TVFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onViewSwitched(View view, int position) {
		TVFragment.setCurrentView(fragment, view);
		// This runs after setCurrentView, so the refresh happens once the new page has been
		// recorded.
		TVFragment.refreshChannelList(fragment);
	}
}
