/*
 * Click handler shared by every Lanmu grid cell. The cell's tag holds its ChannelGroupBase, which
 * is logged and passed as a string under the key VideoFragment to a new VideoFragment, shown in
 * view_content through the adapter's fragment manager.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import galmevel.fragments.VideoFragment;
import galmevel.player.lite.R;

final class LanmuItemClickListener implements android.view.View.OnClickListener {
	final LanmuGridAdapter adapter;

	LanmuItemClickListener(LanmuGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		ChannelGroupBase group = (ChannelGroupBase) view.getTag();
		VideoFragment fragment = new VideoFragment();

		Bundle bundle = new Bundle();
		Log.i("HomeFragment", "tag = " + group.toString());
		bundle.putString("VideoFragment", group.toString());
		FragmentSwitcher.showFragment(adapter.fragment.getFragmentManager(), R.id.view_content, fragment, bundle);
	}

}
