/*
 * Result hook for the home gallery's adapter: it makes the gallery's hosting MainActivity visible,
 * sizes the image control to the adapter's item count, and returns false.
 */
package unnamed;

import galmevel.fragments.HomeFragment;
import galmevel.player.lite.MainActivity;

public final class RecommLoadCallback implements ResultCallback {
	final HomeFragment fragment;

	public RecommLoadCallback(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onResult(ListAdapterBase adapter) {
		((MainActivity) HomeFragment.getGallery(fragment).getContext()).setVisible(true);
		HomeFragment.getImageControl(fragment).setCount(adapter.getCount());
		return false;
	}
}
