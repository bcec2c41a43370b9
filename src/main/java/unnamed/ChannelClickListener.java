/*
 * Opens the programme guide activity for the tapped channel, started from the fragment's host
 * activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import galmevel.fragments.TVFragment;
import galmevel.player.lite.EPGActivity;

/**
 * A live channel row opens the channel's programme guide.
 */
final class ChannelClickListener implements AdapterView.OnItemClickListener {
	final TVFragment fragment;

	ChannelClickListener(TVFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter has to return ChannelInfo items, or the cast throws ClassCastException.
		ChannelInfo channel = (ChannelInfo) parent.getAdapter().getItem(position);
		Intent intent = new Intent(TVFragment.getHostActivity(fragment), EPGActivity.class);
		// The channel travels as a Serializable extra under the key "EPGFragment".
		intent.putExtra("EPGFragment", channel);
		TVFragment.getHostActivity(fragment).startActivity(intent);
	}
}
