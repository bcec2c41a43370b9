/*
 * Replaces a container's content with a fragment, puts the change on the back stack, and tags it
 * by the resulting stack depth.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public final class FragmentSwitcher {
	public static void showFragment(FragmentManager fm, int containerViewId, Fragment fragment, Bundle args) {
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragment.setArguments(args);
		// The tag is "tag" plus the depth after this push: with two entries already stacked, it
		// becomes tag3.
		fragmentTransaction.replace(containerViewId, fragment, "tag" + (fm.getBackStackEntryCount() + 1));
		fragmentTransaction.addToBackStack(null);
		try {
			// Lets the switch commit even after the host has saved its state; any exception is
			// printed and the switch is dropped.
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
