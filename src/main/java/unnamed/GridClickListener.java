/*
 * Plays a grid cell's channel. It reads the flat index that GridAdapter stored in the tag and
 * passes it, with the adapter's full list, to playChannel.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import galmevel.player.lite.GalmevelApplication;

final class GridClickListener implements View.OnClickListener
{
	final GridAdapter adapter;

	GridClickListener(GridAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View view) {
		final int index = (Integer) view.getTag();
		((GalmevelApplication) adapter.context.getApplicationContext()).playChannel((Activity) adapter.context, adapter.items, index);
	}
}
