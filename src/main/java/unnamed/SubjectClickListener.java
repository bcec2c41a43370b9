/*
 * Same toggle as the title button, reaching the TvController through TabFragment.getAppService;
 * connect needs an Activity, so the fragment's host context is cast to one.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import galmevel.fragments.TabFragment;

/**
 * The menu's TV icon: disconnects a connected TV, otherwise searches for one.
 */
public final class SubjectClickListener implements View.OnClickListener {
	final TabFragment fragment;

	public SubjectClickListener(TabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		TvController controller = TabFragment.getAppService(fragment);
		if (controller.isConnected()) {
			controller.disconnect();
		} else {
			controller.connect((Activity) TabFragment.getHostContext(fragment));
		}
	}
}
