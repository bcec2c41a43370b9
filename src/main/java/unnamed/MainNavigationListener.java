/*
 * On a tab change, pops every fragment off MainActivity's back stack and then switches to the
 * chosen tab.
 */
package unnamed;

import android.support.v4.app.FragmentManager;

import galmevel.player.lite.MainActivity;

public final class MainNavigationListener implements OnTabChangeListener {
	final MainActivity activity;

	public MainNavigationListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void navigateTo(int position) {
		FragmentManager fm = MainActivity.getFragmentManagerOf(activity);
		// popBackStackImmediate runs synchronously, so the count drops on each pass.
		while (fm.getBackStackEntryCount() > 0) {
			//将栈中的fragment全部清除
			fm.popBackStackImmediate();
		}

		MainActivity.switchTab(activity, position);
	}
}
