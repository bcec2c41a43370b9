/*
 * Sets the fragment's subject icon to selected or not, from the app service's connection state, on
 * connect and on every refresh call.
 */
package unnamed;

import galmevel.fragments.TabFragment;

/**
 * Shows the menu's TV icon selected while a TV is connected.
 */
public final class TabConnectedListener implements ConnectedListener {
	final TabFragment fragment;

	public TabConnectedListener(TabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onConnected() {
		refresh();
	}

	@Override
	public final void refresh() {
		// The state is read here instead of assumed true, so a refresh while disconnected clears
		// the icon.
		TabFragment.getSubjectIcon(fragment).setSelected(TabFragment.getAppService(fragment).isConnected());
	}
}
