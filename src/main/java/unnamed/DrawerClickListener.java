/*
 * Passes a tap on a drawer row's more button, with the tapped view, to the drawer's more listener
 * if one is set.
 */
package unnamed;

import android.view.View;

import galmevel.customview.CustomDrawer;

final class DrawerClickListener implements View.OnClickListener
{
	final DrawerAdapter adapter;
	
	DrawerClickListener(DrawerAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View view) {
		if (CustomDrawer.getMoreListener(adapter.drawer) != null) CustomDrawer.getMoreListener(adapter.drawer).onMoreClick(view);
	}
}
