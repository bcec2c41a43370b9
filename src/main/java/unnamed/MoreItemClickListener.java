package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import galmevel.fragments.MoreFragment;
import galmevel.player.lite.AboutUsActivity;
import galmevel.player.lite.FavoritesActivity;
import galmevel.player.lite.R;

/**
 * The list items are string resource ids, and the clicked id selects the action.
 */
public final class MoreItemClickListener implements AdapterView.OnItemClickListener {
	final MoreFragment fragment;

	public MoreItemClickListener(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Unboxing fails if an item is not an Integer.
		int j = (Integer) adapterView.getItemAtPosition(i);
		switch (j) {
		case R.string.checkUpdate: {
			new VersionCheckTask(fragment, (byte) 0).execute(new Void[0]);
			break;
		}
		// Favorites and records both open FavoritesActivity. The label text, in a bundle under the
		// "FavoritesActivity" extra, tells them apart.
		case R.string.label_setting_fav:
		case R.string.label_setting_record: {
			Bundle b = new Bundle();
			b.putString("FavoritesActivity", fragment.getString(j));
			Intent intent1 = new Intent(MoreFragment.getHostContext(fragment), FavoritesActivity.class);
			intent1.putExtra("FavoritesActivity", b);
			MoreFragment.getHostContext(fragment).startActivity(intent1);
			break;
		}
		case R.string.aboutUs: {
			MoreFragment.getHostContext(fragment).startActivity(new Intent(MoreFragment.getHostContext(fragment), AboutUsActivity.class));
			break;
		}
		// Ids not listed here do nothing.
		default:
			break;
		}
	}
}
