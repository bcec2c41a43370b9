/*
 * Holds a drawer row's title, more button and grid so that a reused row can be rebound.
 */
package unnamed;

import android.widget.TextView;

import galmevel.customview.CustomGridViewFall;

final class DrawerViewHolder{
	final DrawerAdapter adapter;
	
	DrawerViewHolder(DrawerAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView titleView;
	TextView moreView;
	CustomGridViewFall gridView;
}
