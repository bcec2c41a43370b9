/*
 * Keeps the home fragment's image control and name label in step with the spinner. The selected
 * position goes to the image control, and the selected item, which must be a ProgramItem, supplies
 * the name text.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import galmevel.fragments.HomeFragment;

public final class HomeSpinnerListener implements AdapterView.OnItemSelectedListener {
	final HomeFragment fragment;

	public HomeSpinnerListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		HomeFragment.getImageControl(fragment).setSelectIndex(position);
		ProgramItem p = (ProgramItem) parent.getItemAtPosition(position);
		HomeFragment.getNameText(fragment).setText(p.name);
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
	}
}
