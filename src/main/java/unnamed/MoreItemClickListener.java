/*
 * Routes a tap in the More screen's list by the string resource id stored as the tapped item. The
 * update-check label starts a VersionCheckTask; the favorites and record labels both open
 * FavoritesActivity; the about label opens AboutUsActivity; any other id does nothing.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import galmevel.fragments.MoreFragment;
import galmevel.player.lite.AboutUsActivity;
import galmevel.player.lite.FavoritesActivity;
import galmevel.player.lite.R;

public final class MoreItemClickListener implements AdapterView.OnItemClickListener {
	final MoreFragment fragment;

	public MoreItemClickListener(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Items must be Integer resource ids; a null item would throw when unboxed.
		int labelId = (Integer) adapterView.getItemAtPosition(position);
		switch (labelId) {
		case R.string.checkUpdate: {
			new VersionCheckTask(fragment, (byte) 0).execute(new Void[0]);
			break;
		}
		case R.string.label_setting_fav:
		case R.string.label_setting_record: {
			// Both labels share this branch and differ only in the label string sent in the bundle
			// under FavoritesActivity, which is itself wrapped in the intent under the same key.
			Bundle bundle = new Bundle();
			bundle.putString("FavoritesActivity", fragment.getString(labelId));
			Intent intent = new Intent(MoreFragment.getHostContext(fragment), FavoritesActivity.class);
			intent.putExtra("FavoritesActivity", bundle);
			MoreFragment.getHostContext(fragment).startActivity(intent);
			break;
		}
		case R.string.aboutUs: {
			MoreFragment.getHostContext(fragment).startActivity(new Intent(MoreFragment.getHostContext(fragment), AboutUsActivity.class));
			break;
		}
		default:
			break;
		}
	}
}
