/*
 * Handles a home screen "more" click. The clicked view's tag must be a ChannelGroupBase; its
 * string form is passed under the key VideoFragment to a new VideoFragment, which replaces the
 * view_content container through FragmentSwitcher.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import galmevel.fragments.HomeFragment;
import galmevel.fragments.VideoFragment;
import galmevel.player.lite.R;

public final class HomeMoreListener implements ViewClickListener {
	final HomeFragment homeFragment;

	public HomeMoreListener(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public final void onMoreClick(View view) {
		ChannelGroupBase group = (ChannelGroupBase) view.getTag();
		VideoFragment videoFragment = new VideoFragment();
		Bundle args = new Bundle();
		args.putString("VideoFragment", group.toString());
		FragmentSwitcher.showFragment(homeFragment.getFragmentManager(), R.id.view_content, videoFragment, args);
	}
}
