/*
 * Turns a click on one of the four bottom-menu layouts into a TabFragment tab constant and asks
 * the fragment to select that tab.
 */
package unnamed;

import android.view.View;

import galmevel.fragments.TabFragment;
import galmevel.player.lite.R;

/**
 * Selects the tab whose layout was clicked in the bottom menu.
 */
public final class TabClickListener implements View.OnClickListener {
	final TabFragment fragment;

	public TabClickListener(TabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// Column selects TAB_CHANNEL and live selects TAB_RECORD. Any other view id matches no
		// case, so the click selects nothing.
		switch (view.getId()) {
		case R.id.layout_menu_home:
			fragment.selectTab(TabFragment.TAB_HOME);
			break;
		case R.id.layout_menu_column:
			fragment.selectTab(TabFragment.TAB_CHANNEL);
			break;
		case R.id.layout_menu_live:
			fragment.selectTab(TabFragment.TAB_RECORD);
			break;
		case R.id.layout_menu_setting:
			fragment.selectTab(TabFragment.TAB_SETTINGS);
			break;
		}
	}
}
