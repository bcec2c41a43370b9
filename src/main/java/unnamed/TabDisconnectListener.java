/*
 * On disconnect, posts itself to the fragment's root view so that run, which clears the subject
 * icon, executes on that view's thread.
 */
package unnamed;

import galmevel.fragments.TabFragment;

/**
 * The disconnect may be reported on the network thread, so the menu icon is cleared on the menu's
 * own thread.
 */
public final class TabDisconnectListener implements DataObserver, Runnable {
	final TabFragment fragment;

	public TabDisconnectListener(TabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onDisconnected() {
		// The same instance is posted each time, so repeated disconnects just clear the icon
		// again.
		TabFragment.getRootView(fragment).post(this);
	}

	@Override
	public final void run() {
		TabFragment.getSubjectIcon(fragment).setSelected(false);
	}
}
